package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of profile_view.php: the player in the first "data" row.
 */
public class Profile_data {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("data")
    @Expose
    private List<Register_data> data;

    public String getRes() {
        return res;
    }

    public List<Register_data> getData() {
        return data;
    }
}
