/*
 * Gson wrapper for the video.php reply: a result string plus a list of Video_data entries, the
 * list staying null when the JSON has no video key.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video_res {

@SerializedName("result")
@Expose
private String result;
@SerializedName("video")
@Expose
private List<Video_data> video = null;

public String getResult() {
return result;
}

public void setResult(String result) {
this.result = result;
}

public List<Video_data> getVideo() {
return video;
}

public void setVideo(List<Video_data> video) {
this.video = video;
}

}
