/*
 * Lets a user paste a post link into a search box, looks up the post's video address as JSON, and
 * saves the video to external storage through DownloadManager. Submitting a query rewrites the
 * link and queues a Volley GET. ResponseListener reads video_url from the nested graphql and
 * shortcode_media objects, stores it in videoUrl and in the "Check" preferences, and sets
 * videoReady; ErrorListener or a parse failure clears that flag. The download button shows the
 * shared interstitial ad if one is loaded, and the download then runs from onAdClosed; with no
 * loaded ad it runs at once. Either path needs a successful lookup first, and startDownload clears
 * the flag again.
 */
package com.quavolio.videodownloader.InstagramIntegration;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.quavolio.videodownloader.AdConfig;
import com.quavolio.videodownloader.BannerAds;
import com.quavolio.videodownloader.R;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

public class InstagramActivity extends AppCompatActivity {
    Button downloadButton;
    ImageView backButton;
    SearchView searchView;
    protected Toolbar toolbar;
    private Animation pulseAnimation;
    /**
     * Set true only by a fully parsed response; cleared by errors, parse failures and each
     * enqueued download, so every download needs a fresh lookup.
     */
    boolean videoReady = false;
    String videoUrl = "";

    private void pulseDownloadButton() {
        downloadButton.startAnimation(pulseAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);
        videoReady = false;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.img_back_toolbar);
        backButton.setOnClickListener(new BackClickListener());
        downloadButton = (Button) findViewById(R.id.downloadBtn);
        setupSearch();
        downloadButton.setOnClickListener(new DownloadClickListener());

        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_play);
        // Sixty repeats in reverse mode make the button grow and shrink back and forth many times
        // once a video is found, rather than pulsing once.
        pulseAnimation.setRepeatCount(60);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        BannerAds.loadBanner(this, (LinearLayout) findViewById(R.id.adView));
        // AdConfig.interstitialAd is shared across screens, so this replaces any ad another
        // activity created, and the listener below belongs to this new instance only.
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
                // When the button showed the ad, the download waits until the ad is dismissed and
                // then makes the same check as DownloadClickListener.
                if (videoReady && !videoUrl.equals("")) {
                    startDownload(videoUrl);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Search Again", Toast.LENGTH_SHORT).show();
                }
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
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    protected void setupSearch() {
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) findViewById(R.id.search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        // Only submitting a query starts a lookup; typing alone does nothing.
        searchView.setOnQueryTextListener(new SearchQueryListener());

    }

    /**
     * Queues the lookup on a new request queue and returns at once; the result arrives later on
     * ResponseListener. The returned string is read before that, so it is whatever an earlier
     * response stored under "url", or null if none, and the caller here ignores it.
     */
    public String fetchVideoUrl(String newUrl) {
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, newUrl, new ResponseListener(), new ErrorListener());
        // A 3000 ms timeout with one retry; Volley grows the timeout by the multiplier, so the
        // retry waits 6000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
        requestQueue.add(stringRequest);
        return getSharedPreferences("Check", MODE_PRIVATE).getString("url", null);
    }

    public void startDownload(String URL) {
        try {
            // Downloads go to a DownloadAll folder at the root of external storage, created on
            // first use; any exception here or in enqueue ends in the "Download Failed" toast.
            String destination = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
            if (!new File(destination).exists()) {
                new File(destination).mkdir();
            }
            // nextInt() can be negative, so a name such as Video-42.mp4 is possible as well as
            // Video42.mp4.
            String fileName = "file://" + destination + "/Video" + new Random().nextInt() + ".mp4";
            Uri uri = Uri.parse(URL);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.parse(fileName));
            // The system notification stays visible while downloading and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) getSystemService(getApplicationContext().DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(this, "Download Started", Toast.LENGTH_LONG).show();
            // Clearing the flag makes a second tap ask the user to search again instead of
            // repeating the download.
            videoReady = false;
        } catch (Exception e) {
            Toast.makeText(this, "Download Failed: ", Toast.LENGTH_LONG).show();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Everything after the first "?" is dropped and "?__a=1" appended, e.g. "a/p/x?y=1"
            // becomes "a/p/x?__a=1"; input without "?" just gets the suffix added.
            String Url = s.split("\\?")[0] + "?__a=1";
            fetchVideoUrl(Url);
            // Returning false leaves SearchView's default submit action to run as well.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    }

    class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("error", error.toString());
            // A failed lookup leaves no video ready, so an earlier result is not downloaded instead.
            videoReady = false;

        }
    }

    class ResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            try {
                // Each level is read as a string and parsed again; a missing key, or a post
                // without video_url, throws and lands in the catch, which clears videoReady.
                String res = new JSONObject(new JSONObject(new JSONObject(response)
                        .getString("graphql"))
                        .getString("shortcode_media"))
                        .getString("video_url");
                Log.d("RESOURCE", res);

                // The address is also saved under "url" in the "Check" preferences, which
                // fetchVideoUrl returns on later calls.
                SharedPreferences.Editor editor = getSharedPreferences("Check", MODE_PRIVATE).edit();
                editor.putString("url", res);
                editor.apply();
                editor.commit();
                pulseDownloadButton();
                showReadySnackbar();
                videoUrl = res;
                // Set only after every key was found, so videoUrl and the flag always agree.
                videoReady = true;
            } catch (Exception e) {
                videoReady = false;
                Log.d("EXCEPTION", e.toString());
            }
        }

        private void showReadySnackbar() {
            Snackbar snackbar = Snackbar
                    .make(downloadButton, "Your Video Ready to Download ", Snackbar.LENGTH_SHORT);
            // The snackbar's message view is found by its material snackbar_text id so it can wrap
            // to two lines and use a custom colour.
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(2);
            textView.setTextColor(getResources().getColor(R.color.easyPaisaGreen));
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }

    }

    class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With an ad ready the download is deferred to onAdClosed; otherwise it runs now if a
            // lookup succeeded.
            if (AdConfig.interstitialAd.isLoaded() && AdConfig.interstitialAd != null) {
                AdConfig.interstitialAd.show();
            } else {
                if (videoReady && !videoUrl.equals("")) {
                    startDownload(videoUrl);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Search Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
