/*
 * Gson shape of the login.php and register.php replies: a res status string, a msg text and a list
 * of Register_data records, each field bound to its JSON key.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Register_Result {

    @SerializedName("res")
    @Expose
    private String res;
    @SerializedName("data")
    @Expose
    private List<Register_data> data = null;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public List<Register_data> getData() {
        return data;
    }

    public void setData(List<Register_data> data) {
        this.data = data;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
