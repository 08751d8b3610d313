package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of wallet_check_withdrawal.php: the app settings in the first "data" row.
 */
public class CheckWinWalletModule {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("data")
    @Expose
    private List<MessageModule> data;

    public String getRes() {
        return res;
    }

    public List<MessageModule> getData() {
        return data;
    }
}
