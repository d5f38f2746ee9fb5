package com.quavolio.videodownloader.DailyMotionIntegration.models.search;

import java.util.ArrayList;

public class VideoSearchResponse {

    private String nextPage;
    private ArrayList<RelatedVideo> videos;

    public String getNextPage() {
        return nextPage;
    }

    public ArrayList<RelatedVideo> getVideos() {
        return videos;
    }
}
