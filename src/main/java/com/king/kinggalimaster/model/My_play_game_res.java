/*
 * Gson fills the list from the reply's "data" array, one Game_data per bet; it stays null if the
 * key is missing.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of play_game_history.php: the player's bets.
 */
public class My_play_game_res {

    @SerializedName("data")
    @Expose
    private List<Game_data> data;

    public List<Game_data> getData() {
        return data;
    }
}
