/*
 * Takes a direct video link typed into the search box and hands it to DownloadManager, saving it
 * as a randomly numbered .mp4 under DownloadAll on external storage. Submitting the query calls
 * downloadVideo straight away; the download button is hidden and gets no listener. The
 * interstitial ad stored in AdConfig is shown on leaving instead: onBackPressed shows it when
 * loaded, and closing it calls onBackPressed again to finish leaving.
 */
package com.quavolio.videodownloader.URlIntegration;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavolio.videodownloader.AdConfig;
import com.quavolio.videodownloader.BannerAds;
import com.quavolio.videodownloader.R;

import java.io.File;
import java.util.Random;

public class UrlActivity extends AppCompatActivity {
    Button downloadButton;
    ImageView backButton;
    SearchView searchView;
    protected Toolbar toolbar;
    boolean downloading = false;
    String videoUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        downloading = false;
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.img_back_toolbar);
        backButton.setOnClickListener(new BackClickListener());
        downloadButton = (Button) findViewById(R.id.downloadBtn);
        // Hidden because submitting a query already starts the download; no click listener is
        // attached.
        downloadButton.setVisibility(View.GONE);

        setupSearch();

        BannerAds.loadBanner(this, (LinearLayout) findViewById(R.id.adView));
        // Replaces the shared interstitial, so the back handling below uses this screen's ad and
        // listener.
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
                // Re-enters onBackPressed, which calls super only when the isLoaded() check there is
                // false.
                onBackPressed();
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
    public void onBackPressed() {
        // Back is routed through the interstitial branch first; leaving the screen happens either
        // here via super or from the onAdClosed() callback.
        if (AdConfig.interstitialAd.isLoaded() && AdConfig.interstitialAd != null) {
            AdConfig.interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("WrongConstant")
    protected void setupSearch() {
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) findViewById(R.id.search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchQueryListener());

    }

    /**
     * Parses the text as a URI and enqueues it with a system notification. DownloadManager.Request
     * accepts only http and https addresses, so other text, like any other exception here, ends in
     * the "Download Failed" toast.
     */
    public void downloadVideo(String URL) {
        try {
            String destination = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
            if (!new File(destination).exists()) {
                new File(destination).mkdir();
            }
            // A random int names the file, so it can be negative, e.g. Video-42.mp4.
            String fileName = "file://" + destination + "/Video" + new Random().nextInt() + ".mp4";
            Uri uri = Uri.parse(URL);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.parse(fileName));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) getSystemService(getApplicationContext().DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(this, "Download Started", Toast.LENGTH_LONG).show();
            downloading = false;

        } catch (Exception e) {
            Toast.makeText(this, "Download Failed: ", Toast.LENGTH_LONG).show();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Routes the toolbar back arrow through onBackPressed so it also shows the ad when one
            // is loaded.
            onBackPressed();
        }
    }

    class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String s) {
            // The raw query text is the download address itself; an empty or malformed entry ends
            // in the catch inside downloadVideo.
            downloadVideo(s);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    }

}
