/*
 * Holds one page of video results: a next-page value and a list of VideoFormat entries. Both
 * fields are read-only here and stay null until something outside this class fills them.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.models.download;

import java.util.ArrayList;

public class DownloadInfo {

    private String nextPage;
    private ArrayList<VideoFormat> videos;

    public String getNextPage() {
        return nextPage;
    }

    public ArrayList<VideoFormat> getVideos() {
        return videos;
    }
}
