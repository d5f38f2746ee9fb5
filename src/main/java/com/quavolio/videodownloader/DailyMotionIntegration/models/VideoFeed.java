/*
 * A Gson model of one page of a video list response. Callers only read the item list. The paging
 * fields are filled from JSON but appear only in toString.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoFeed {
    private int page;
    private int limit;
    private boolean explicit;
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("list")
    private ArrayList<VideoItem> items;


    /**
     * Returns null when the response has no "list" key, because Gson then leaves the field unset.
     */
    public ArrayList<VideoItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "Feed{" +
                "page=" + page +
                ", limit=" + limit +
                ", explicit=" + explicit +
                ", total=" + total +
                ", has_more=" + hasMore +
                ", list=" + items +
                '}';
    }
}
