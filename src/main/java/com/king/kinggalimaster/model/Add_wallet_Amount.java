package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the scripts that move money or change data: "result" is "success" or not, "msg" says why.
 */
public class Add_wallet_Amount {

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
