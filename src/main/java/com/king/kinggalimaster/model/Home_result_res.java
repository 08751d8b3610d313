/*
 * Gson fills the list from the reply's "data" array, one Game_data per game; a reply without that
 * key leaves it null.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of home_result.php: each game's latest result.
 */
public class Home_result_res {

    @SerializedName("data")
    @Expose
    private List<Game_data> data;

    public List<Game_data> getData() {
        return data;
    }
}
