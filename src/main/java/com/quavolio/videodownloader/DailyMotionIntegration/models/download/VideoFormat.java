/*
 * Read-only id and title pair that this class never assigns, so both start null.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.models.download;

public class VideoFormat {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
