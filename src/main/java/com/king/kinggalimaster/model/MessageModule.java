/*
 * Gson fills each field from the JSON key named in its annotation. There are no setters, so values
 * come only from a parsed reply, and a key the reply omits stays null. The limits arrive as text,
 * so a caller comparing amounts must parse them and handle null or non-numeric values.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * App settings: help number, texts shown on the screens and the amount limits (as Strings).
 */
public class MessageModule {

    @SerializedName("whats_app")
    @Expose
    private String whats_app;

    @SerializedName("home_page")
    @Expose
    private String home_page;

    @SerializedName("add_money_des")
    @Expose
    private String add_money_des;

    @SerializedName("withdraw")
    @Expose
    private String withdraw;

    @SerializedName("terms")
    @Expose
    private String terms;

    @SerializedName("offer")
    @Expose
    private String offer;

    @SerializedName("notice")
    @Expose
    private String notice;

    @SerializedName("add_money")
    @Expose
    private String add_money;

    /**
     * The Java name differs from the JSON key: the reply's "with_money" lands here.
     */
    @SerializedName("with_money")
    @Expose
    private String with_money_string;

    /**
     * Likewise filled from "max_with_money", not from a key named after the field.
     */
    @SerializedName("max_with_money")
    @Expose
    private String max_with_money_string;

    public String getWhats_app() {
        return whats_app;
    }

    public String getHome_page() {
        return home_page;
    }

    public String getAdd_money_des() {
        return add_money_des;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public String getTerms() {
        return terms;
    }

    public String getOffer() {
        return offer;
    }

    public String getNotice() {
        return notice;
    }

    public String getAdd_money() {
        return add_money;
    }

    public String getWith_money_string() {
        return with_money_string;
    }

    public String getMax_with_money_string() {
        return max_with_money_string;
    }
}
