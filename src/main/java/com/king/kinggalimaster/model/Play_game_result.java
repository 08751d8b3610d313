/*
 * Gson fills the list from "data", one Game_data per game; a reply without that key leaves the
 * list null.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of game.php: the games.
 */
public class Play_game_result {

    @SerializedName("data")
    @Expose
    private List<Game_data> data;

    public List<Game_data> getData() {
        return data;
    }
}
