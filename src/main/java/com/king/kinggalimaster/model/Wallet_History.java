package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of add_withdrawal_history.php: the money added and withdrawn.
 */
public class Wallet_History {

    @SerializedName("data")
    @Expose
    private List<Statement_data> data;

    public List<Statement_data> getData() {
        return data;
    }
}
