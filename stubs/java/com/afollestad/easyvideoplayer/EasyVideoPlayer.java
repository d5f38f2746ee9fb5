/*
 * Stand-in for EasyVideoPlayer: plays its source in the platform's VideoView over a background of
 * the theme colour, and reports playback errors to its callback.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class EasyVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private EasyVideoCallback callback;
    private boolean autoPlay;
    private boolean loop;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(loop);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (callback != null) {
                    // Only errors reach the callback here; the library also reports preparing,
                    // prepared, started, paused, completion and buffering.
                    callback.onError(EasyVideoPlayer.this, new Exception("Playback error " + what + " (" + extra + ")"));
                }
                return true;
            }
        });
    }

    public void setThemeColor(int color) {
        // Only the background takes the colour here; the library tints its playback controls,
        // which this stub lacks.
        setBackgroundColor(color);
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        videoView.setVideoURI(source);
        if (autoPlay) {
            videoView.start();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            videoView.start();
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Pauses playback. */
    public void pause() {
        videoView.pause();
    }

    /** Stops playback and forgets the source. */
    public void stop() {
        videoView.stopPlayback();
    }

    /** Releases the player. */
    public void release() {
        videoView.stopPlayback();
        videoView.suspend();
    }
}
