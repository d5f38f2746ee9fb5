package com.quavolio.videodownloader.DailyMotionIntegration.models;

import java.util.ArrayList;

public class VideoFeed {
    private int page;
    private int limit;
    private boolean explicit;
    private int total;
    private boolean hasMore;
    private ArrayList<VideoItem> items;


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
