/*
 * One Gson-mapped row type shared by the game, result and bet replies. Each reply fills only the
 * fields it sends, so the rest stay null. Every value, hours and points included, is kept as a
 * String, and callers must parse it.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One game row: a game (with its hours), a declared result (with its date) or a bet (number, points, date).
 */
public class Game_data {

    @SerializedName("g_id")
    @Expose
    private String g_id;

    @SerializedName("g_name")
    @Expose
    private String g_name;

    @SerializedName("open")
    @Expose
    private String open;

    @SerializedName("close")
    @Expose
    private String close;

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * The chosen number and the points staked on it, both as text such as "42" and "100".
     */
    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("points")
    @Expose
    private String points;

    public String getG_id() {
        return g_id;
    }

    public String getG_name() {
        return g_name;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public String getResult() {
        return result;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    public String getPoints() {
        return points;
    }
}
