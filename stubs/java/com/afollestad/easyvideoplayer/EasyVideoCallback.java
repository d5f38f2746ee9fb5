/* Stand-in for EasyVideoPlayer's callback: the player's events. */
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    /** Playback started. */
    void a(EasyVideoPlayer player);

    /** Playback paused. */
    void b(EasyVideoPlayer player);

    /** Preparing. */
    void c(EasyVideoPlayer player);

    /** Prepared. */
    void d(EasyVideoPlayer player);

    /** Playback completed. */
    void e(EasyVideoPlayer player);

    /** Buffering, in percent. */
    void a(int percent);

    /** The player could not play its source. */
    void a(EasyVideoPlayer player, Exception e);

    /** The retry button was pressed. */
    void a(EasyVideoPlayer player, Uri source);

    /** The submit button was pressed. */
    void b(EasyVideoPlayer player, Uri source);
}
