package com.quavolio.videodownloader.DailyMotionIntegration.models.search;

public class RelatedVideo {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
