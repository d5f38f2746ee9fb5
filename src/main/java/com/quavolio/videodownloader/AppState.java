package com.quavolio.videodownloader;

/**
 * State shared by the screens while the app runs.
 */
public class AppState {
    // Searches started on the Dailymotion screen
    public static int searchCount = 0;
}
