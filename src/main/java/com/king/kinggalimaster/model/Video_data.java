/*
 * One Gson-mapped video entry, holding its title and link as Strings; either stays null when the
 * reply omits its key.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One how-to-play video: its title and link.
 */
public class Video_data {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("link")
    @Expose
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
