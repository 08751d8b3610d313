/*
 * Gson fills the reply's "res" status and the earned "commission" into this object, both as text,
 * and it has getters only.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of commssion.php: the commission the player has earned.
 */
public class Commission_data {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("commission")
    @Expose
    private String commission;

    public String getRes() {
        return res;
    }

    public String getCommission() {
        return commission;
    }
}
