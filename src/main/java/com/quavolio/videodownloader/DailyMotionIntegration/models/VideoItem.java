/*
 * A Gson model of one video entry. Gson fills each field by the key in its SerializedName, so the
 * Java field names play no part in parsing.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.models;

import com.google.gson.annotations.SerializedName;

public class VideoItem {
    // The video's id: the adapter keeps it in the hidden view and passes it on as "mid".
    @SerializedName("id")
    public String title;
    /**
     * VideosAdapter loads this URL into each row's thumbnail.
     */
    @SerializedName("thumbnail_360_url")
    public String thumbUrl;
    // The video's title, shown in the list.
    @SerializedName("title")
    public String size;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
