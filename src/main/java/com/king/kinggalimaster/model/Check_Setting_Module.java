package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of setting.php: "success" while the game takes bets, else "msg" says why not.
 */
public class Check_Setting_Module {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
