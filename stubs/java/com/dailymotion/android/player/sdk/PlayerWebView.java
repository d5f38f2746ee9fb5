/* Stand-in for the Dailymotion player view: a WebView that loads a video's embedded player page. */
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PlayerWebView extends WebView {

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Loads the player of a video. */
    public void load(String videoId) {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId);
    }
}
