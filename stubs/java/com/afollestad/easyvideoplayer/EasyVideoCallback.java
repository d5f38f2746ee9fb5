/* Stand-in for EasyVideoPlayer's callback: the player's events. */
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    /** Playback started. */
    void onStarted(EasyVideoPlayer player);

    /** Playback paused. */
    void onPaused(EasyVideoPlayer player);

    /** Preparing. */
    void onPreparing(EasyVideoPlayer player);

    /** Prepared. */
    void onPrepared(EasyVideoPlayer player);

    /** Playback completed. */
    void onCompletion(EasyVideoPlayer player);

    /** Buffering, in percent. */
    void onBuffering(int percent);

    /** The player could not play its source. */
    void onError(EasyVideoPlayer player, Exception e);

    /** The retry button was pressed. */
    void onRetry(EasyVideoPlayer player, Uri source);

    /** The submit button was pressed. */
    void onSubmit(EasyVideoPlayer player, Uri source);
}
