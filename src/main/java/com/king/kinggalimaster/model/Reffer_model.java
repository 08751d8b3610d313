package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of register.php to a referral check: "success" with the id of the player who owns the code.
 */
public class Reffer_model {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("parent_id")
    @Expose
    private String parentId;

    public String getRes() {
        return res;
    }

    public String getParentId() {
        return parentId;
    }
}
