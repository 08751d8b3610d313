package com.king.kinggalimaster.halper.api;

/** Scripts called through Api, relative to APIClient.baseUrl(). */
public class ServerUrl {
    public static final String UpdateDeviceToken = "update_device_token.php";
}
