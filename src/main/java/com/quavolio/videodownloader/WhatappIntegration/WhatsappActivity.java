/*
 * Reuses the downloads screen's layout and its building blocks to list status videos. It looks for
 * the status folder under the external storage root, collects video files there with
 * DownloadsFragment.findVideoFiles, hands the result to a MediaFilesAdapter and adds a banner ad.
 * All of this runs once, synchronously, in onCreate.
 */
package com.quavolio.videodownloader.WhatappIntegration;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolio.videodownloader.BannerAds;
import com.quavolio.videodownloader.DailyMotionIntegration.adapters.MediaFilesAdapter;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.fragments.DownloadsFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the status videos that WhatsApp keeps in WhatsApp/Media/.Statuses, the way the downloads
 * list shows its files; a tapped one plays in Video_Player.
 */
public class WhatsappActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_downloads supplies the recyclerView, p_bar and adView views used below.
        setContentView(R.layout.activity_downloads);

        File statusDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // A missing folder, or a path that is a plain file, gives an empty list, so the screen
        // shows no rows instead of scanning a folder that does not exist.
        ArrayList<File> statusVideos = statusDir.isDirectory() ? DownloadsFragment.findVideoFiles(statusDir) : new ArrayList<File>();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MediaFilesAdapter(this, statusVideos));
        // The listing has already finished by this point, so the progress bar is hidden at once
        // rather than after a load.
        findViewById(R.id.p_bar).setVisibility(View.GONE);
        BannerAds.loadBanner(this, (LinearLayout) findViewById(R.id.adView));
    }
}
