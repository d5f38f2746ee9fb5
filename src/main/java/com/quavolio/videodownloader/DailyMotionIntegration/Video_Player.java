/*
 * Plays one video full screen from a list passed in the intent as "songlist", starting at index
 * "pos". A theme color stored in SessionManager's user details under "name" tints the player,
 * which autoplays and loops. The lifecycle methods pause, then stop and release the player, and
 * back shows the shared interstitial ad when one is loaded.
 */
package com.quavolio.videodownloader.DailyMotionIntegration;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavolio.videodownloader.AdConfig;
import com.quavolio.videodownloader.DailyMotionIntegration.session.SessionManager;
import com.quavolio.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class Video_Player extends AppCompatActivity implements EasyVideoCallback {

    Bundle extras;
    EasyVideoPlayer videoPlayer = null;
    /**
     * Each element's toString is parsed as the player's Uri.
     */
    ArrayList<? extends File> mediaFiles;
    /**
     * Holds a color as decimal text; Integer.parseInt throws NumberFormatException if it is not
     * numeric.
     */
    String themeName = null;
    SessionManager settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new SessionManager(this);
        setContentView(R.layout.activity_video_player);


        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        themeName = (String) settings.getUserDetails().get("name");
        extras = getIntent().getExtras();
        // Requires non-null extras holding "songlist"; "pos" defaults to 0 and must be within the
        // list's bounds.
        mediaFiles = extras.getParcelableArrayList("songlist");
        Uri uri = Uri.parse(mediaFiles.get(extras.getInt("pos", 0)).toString());

        videoPlayer = (EasyVideoPlayer) findViewById(R.id.player);
        if (themeName != null) {
            videoPlayer.setThemeColor(Integer.parseInt(themeName));
        }

        videoPlayer.setCallback(this);

        videoPlayer.setSource(uri);

        videoPlayer.setAutoPlay(true);
        // With loop on, the video restarts after it finishes instead of stopping.
        videoPlayer.setLoop(true);

        // Replaces the interstitial shared through AdConfig, so this screen's listener handles the
        // next ad.
        AdConfig.interstitialAd = new InterstitialAd(this);
        AdConfig.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        AdConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
        AdConfig.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Closing the ad repeats the back press the ad interrupted.
                Video_Player.this.onBackPressed();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

        Toast.makeText(this, "Sorry!! The Player can't play this video", Toast.LENGTH_SHORT).show();
        // Releases the player after an error so it holds no media resources.
        player.release();

    }


    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialogue_content2, null);


    }


    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            // Stops, then releases the player before the activity goes away.
            videoPlayer.stop();
            videoPlayer.release();
        }
        super.onDestroy();
    }


    /**
     * Shows the loaded interstitial instead of leaving; otherwise the normal back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (AdConfig.interstitialAd != null) {
            if (AdConfig.interstitialAd.isLoaded()) {
                AdConfig.interstitialAd.show();

            } else {
                super.onBackPressed();

            }
        } else {
            super.onBackPressed();

        }
    }
}
