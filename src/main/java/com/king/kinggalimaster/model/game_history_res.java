package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of r_history.php: the results of a month.
 */
public class game_history_res {

    @SerializedName("data")
    @Expose
    private List<Game_data> data;

    public List<Game_data> getData() {
        return data;
    }
}
