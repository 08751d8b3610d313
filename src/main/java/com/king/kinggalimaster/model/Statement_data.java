/*
 * One Gson-mapped row of the wallet history reply; date, amount and type all stay Strings as sent.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wallet movement: its date, amount and kind (Add or Withdraw).
 */
public class Statement_data {

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * The amount is text, so it must be parsed before it is added or compared.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("type")
    @Expose
    private String type;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
