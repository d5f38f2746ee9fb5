/*
 * Plays a Dailymotion video in an embedded player, lists related videos from the Dailymotion API,
 * and saves a chosen quality through the system DownloadManager. onCreate starts two Retrofit
 * requests in parallel: one to a download-info service whose reply fills the static formats list
 * and videoTitle, and one for playlist items shown in the RecyclerView. The download button checks
 * connectivity, then storage permission, then opens a quality dialog whose choice sets the static
 * selectedIndex that downloadVideo reads. Static fields expose the current activity, formats and
 * DownloadManager to the static helpers and static dialog listeners, so they reflect the most
 * recently created instance. A back press shows the shared interstitial ad when one is loaded.
 */
package com.quavolio.videodownloader.DailyMotionIntegration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavolio.videodownloader.AdConfig;
import com.quavolio.videodownloader.BannerAds;
import com.quavolio.videodownloader.DailyMotionIntegration.adapters.VideosAdapter;
import com.quavolio.videodownloader.DailyMotionIntegration.api.VideoService;
import com.quavolio.videodownloader.DailyMotionIntegration.models.VideoFeed;
import com.quavolio.videodownloader.DailyMotionIntegration.models.VideoItem;
import com.quavolio.videodownloader.DailyMotionIntegration.models.download.DownloadInfo;
import com.quavolio.videodownloader.DailyMotionIntegration.models.download.QualityOption;
import com.quavolio.videodownloader.DailyMotionIntegration.models.download.VideoFormat;
import com.quavolio.videodownloader.DailyMotionIntegration.ui.EmptyActivity;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.VimeoIntegration.activities.SearchActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MediaPlayerActivity extends AppCompatActivity {
    /**
     * Filled by VideoInfoCallback from the reply's getNextPage value; used as both the download
     * title and the saved file name.
     */
    public static String videoTitle;
    public static String unusedPath = "";
    /**
     * Must match the case 998 checked in onRequestPermissionsResult.
     */
    static final Integer permissionRequestCode = 998;
    /**
     * Replaced by VideoInfoCallback; its order matches the radio buttons in the quality dialog, so
     * selectedIndex indexes it directly.
     */
    public static ArrayList<VideoFormat> formats;
    public static EmptyActivity cachedVideoDetails = null;
    /**
     * Set in onCreate to the newest instance so the static helpers and static dialog listeners can
     * show dialogs, start activities and finish.
     */
    public static Activity activity;
    /**
     * Position of the checked radio button in formats; it starts at 0, so a download before any
     * selection uses the first format.
     */
    public static int selectedIndex = 0;

    public static DownloadManager downloadManager;
    /**
     * Written with the 380p mp4 URL by buildQualityList and with a format title by the quality
     * dialog.
     */
    public static String selectedUrl = null;
    ProgressBar progressBar;
    String videoId;
    FloatingActionButton downloadButton;
    ArrayList<QualityOption> qualityOptions;
    ArrayList<VideoItem> playlistItems;
    ArrayList<VideoItem> rawPlaylistItems;
    String fieldList;
    int resultLimit;
    VideosAdapter playlistAdapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private ProgressDialog loadingDialog;
    Bundle extras;
    private PlayerWebView playerWebView;
    /**
     * When permission is already granted, the first tap only sets this flag; the quality dialog
     * opens from the second tap on.
     */
    private boolean permissionRequested = false;
    /**
     * Set by a radio change, cleared by a download or a dismiss; the dialog's download button acts
     * only while it is true.
     */
    private boolean qualitySelected = false;


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_player);

        activity = this;

        // Records 2 under "id" in the "save" preferences; commit writes synchronously before the
        // screen loads.
        SharedPreferences preferen = this.getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferen.edit();
        editor.putInt("id", 2);
        editor.commit();

        // Passed to the playlist request as the item limit and the field list (thumbnail, id,
        // title).
        resultLimit=100;
        fieldList = "thumbnail_360_url,id,title";
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


        formats = new ArrayList<>();
        qualityOptions = new ArrayList<>();
        downloadButton = (FloatingActionButton) findViewById(R.id.floatingButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        // Kept hidden until fetchPlaylist shows it; VideoInfoCallback hides it again, not
        // PlaylistCallback.
        progressBar.setVisibility(View.INVISIBLE);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Please Wait");
        loadingDialog.setMessage("Loading....");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(MediaPlayerActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        extras = getIntent().getExtras();
        if (extras != null) {
            // The same "mid" value is used as the video id for download info, the playlist id and
            // the id loaded into the player.
            videoId = extras.getString("mid");
            try {
                // These try blocks only catch errors raised while building the calls; network and
                // parsing failures arrive later in the callbacks.
                requestDownloadInfo(videoId);
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                fetchPlaylist(videoId, resultLimit, fieldList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        downloadButton.setOnClickListener(new DownloadClickListener());

        playerWebView = findViewById(R.id.dm_player_web_view);
        playerWebView.load(videoId);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adView);
        BannerAds.loadBanner(this, linearLayout);


        // Replaces the interstitial shared through AdConfig, so the screen opened last owns it and
        // its listener.
        AdConfig.interstitialAd = new InterstitialAd(MediaPlayerActivity.this);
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
                // Closing the ad calls onBackPressed again, so the back press the ad interrupted
                // continues.
                MediaPlayerActivity.this.onBackPressed();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });



    }


    /**
     * Enqueues a DownloadManager request for formats[selectedIndex] into the public Download
     * folder, named after videoTitle with ".mp4". It relies on onCreate having set downloadManager
     * and activity and on VideoInfoCallback having filled formats. Any exception, such as an empty
     * or null formats list, an index out of range or an unparsable URL, shows the server-down
     * dialog and a toast instead of a download.
     */
    public static void downloadVideo() {

        try {
            String path = unusedPath;

            String url = formats.get(selectedIndex).getId();
            String filename = formats.get(selectedIndex).getTitle();

            url = url.replaceAll("\\/", "/");

            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            // String concatenation turns a null videoTitle into "null.mp4".
            request.setTitle(videoTitle + ".mp4");
            request.setDescription("File is being Downloaded");
            // toFileName replaces path separators so a title cannot create subfolders, e.g.
            // "Clip/1" is saved as "Clip_1.mp4".
            request.setDestinationInExternalPublicDir("Download", toFileName(videoTitle) + ".mp4");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);

        } catch (Exception e) {

            showServerDownDialog();
            Toast.makeText(activity, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * String.valueOf makes a null title "null", so replace never runs on null.
     */
    private static String toFileName(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_');
    }


    /**
     * True only when an active network exists and is connected or connecting; a null network info
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable;

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Stays false for any request code other than 998.
        boolean granted = false; // granted should be true if permission was granted

        switch (requestCode) {
            case 998:
                // Starts true and is ANDed with each result, so one denial makes it false; an
                // empty grantResults array leaves it true.
                granted = true;
                for (int result : grantResults) {
                    granted = granted && result == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }

        if (granted) {
            // Permission granted: start the download after a short delay
            new Handler().postDelayed(new DelayedDownloadTask(), 2000);
        } else {
            // Permission either was not requested or request was denied
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                /* Can't continue without the permission */
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    /* Give the user a heads up */
                    Toast.makeText(MediaPlayerActivity.this, "You have to give permission to use this feature. Thanks!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Builds a fresh Retrofit client against the Dailymotion API and enqueues the playlist
     * request; PlaylistCallback receives the reply on the main thread.
     */
    private void fetchPlaylist(String playlistId, int limit, String fieldList) {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();

        VideoService service = retrofit.create(VideoService.class);

        service.getPlaylistItems(playlistId, limit, fieldList).enqueue(new PlaylistCallback());
    }

    /**
     * Shows the loading dialog and asks the download-info service about the video, passing a full
     * URL built from videoId; both paths of VideoInfoCallback dismiss the dialog.
     */
    private void requestDownloadInfo(String videoId) {
        loadingDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.saveitoffline.com/process/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();

        VideoService service = retrofit.create(VideoService.class);

        service.getDownloadInfo("https://www.saveitoffline.com/process/?url=http://www.dailymotion.com/video/" + videoId).enqueue(new VideoInfoCallback());
    }

    /**
     * Builds one QualityOption per format in the same order. For example, with three formats where
     * only the second title contains "380p - mp4", the list has three entries, only the second has
     * search and fields set, and selectedUrl becomes that format's id. An exception, such as a
     * null title, shows the server-down dialog and returns the entries built so far.
     */
    public ArrayList buildQualityList() {
        QualityOption videoFormat;
        ArrayList<QualityOption> qualityList = new ArrayList<>();
        int i = 0;

        while (i < formats.size()) {
            try {
                videoFormat = new QualityOption();
                String title, url;
                title = formats.get(i).getTitle();
                url = formats.get(i).getId();

                // Only the 380p mp4 entry is filled in; the others are added empty
                if (title.contains("380p - mp4")) {

                    videoFormat.setSearch(url);
                    videoFormat.setFields(title);
                    selectedUrl = formats.get(i).getId();
                }
                qualityList.add(videoFormat);

                i++;

            } catch (Exception e) {

                showServerDownDialog();
                Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
                break;
            }
        }

        return qualityList;
    }

    /**
     * Copies each raw playlist item into a new VideoItem holding only title, size and thumbnail
     * URL. An exception shows the server-down dialog and returns the items copied so far.
     */
    public ArrayList buildPlaylistItems() {
        VideoItem qualityItem;

        ArrayList<VideoItem> qualityList = new ArrayList<>();
        int i = 0;

        while (i < rawPlaylistItems.size()) {
            try {
                qualityItem = new VideoItem();
                qualityItem.setTitle(rawPlaylistItems.get(i).getTitle());
                qualityItem.setSize(rawPlaylistItems.get(i).getSize());
                qualityItem.setThumbUrl(rawPlaylistItems.get(i).getThumbUrl());
                qualityList.add(qualityItem);
                i++;
            } catch (Exception e) {

                showServerDownDialog();
                Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
                break;
            }
        }

        return qualityList;
    }


    @Override
    public void onDestroy() {
        // Releases the player web view before the activity is torn down.
        if (playerWebView != null) {
            playerWebView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause of the web view are guarded for API level 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            playerWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 11) {
            playerWebView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= 11) {
            // Stopping pauses the web view too, so playback halts even if onPause did not.
            playerWebView.onPause();
        }
    }


    /**
     * Requests the permission when it is missing; both branches make the same request, and the
     * answer comes back in onRequestPermissionsResult with permCode. When it is already granted,
     * the quality dialog opens only once permissionRequested is set.
     */
    private void requestStoragePermission(String perm, Integer permCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{perm},
                        permCode
                );
            } else {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{perm},
                        permCode
                );
            }
        } else {

            if (permissionRequested) {
                try {
                    showQualityDialog(formats);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast.LENGTH_SHORT).show();

                }
            } else {
                permissionRequested = true;
            }

        }
    }

    /**
     * Shows a dialog with one radio button per format, added in list order so a button's child
     * position equals its index in videoFormats. Any exception while building it shows a toast
     * instead.
     */
    private void showQualityDialog(final ArrayList<VideoFormat> videoFormats) {

        try {


            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_row);

            RadioGroup radio = dialog.findViewById(R.id.radio_group);

            Button download = dialog.findViewById(R.id.btn_download);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Requires a selection made through the change listener below; after a
                    // download the flag is cleared so the next dialog needs a new pick.
                    if (qualitySelected) {
                        downloadVideo();
                        dialog.dismiss();
                        qualitySelected = false;
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select the Video Quality first.", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            for (int i = 0; i < videoFormats.size(); i++) {
                RadioButton rb = new RadioButton(this); // dynamically creating RadioButton and adding to RadioGroup.

                rb.setText(videoFormats.get(i).getTitle().toString());
                radio.addView(rb);
            }

            dialog.show();
            radio.check(0);

            // Dismissing by any means clears qualitySelected, so a later dialog cannot reuse an
            // old selection.
            dialog.setOnDismissListener(new DismissHandler());

            radio.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // Finds the child with checkedId and takes its position as the format
                            // index, e.g. checking the third button sets selectedIndex to 2.
                            int childCount = group.getChildCount();
                            for (int x = 0; x < childCount; x++) {
                                RadioButton btn = (RadioButton) group.getChildAt(x);
                                if (btn.getId() == checkedId) {
                                    selectedIndex = x;
                                    qualitySelected = true;
                                    // Stores the format title here, unlike buildQualityList, which
                                    // stores a URL.
                                    selectedUrl = videoFormats.get(x).getTitle();
                                    btn.setChecked(true);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Static so downloadVideo and the callbacks can show it through the static activity; "Yes"
     * opens SearchActivity and finishes, "No" finishes.
     */
    public static void showServerDownDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Downloading Server Down!")
                .setMessage("Please Switch Down Vimeo Search ")
                .setPositiveButton("Yes",
                        new MediaPlayerActivity.SearchRedirectListener())
                .setNegativeButton("No",
                        new MediaPlayerActivity.ExitClickListener())
                .show();
    }

    class DismissHandler implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Resets the selection flag whenever the quality dialog closes.
            qualitySelected = false;
        }
    }

    class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The connectivity check comes first, so no permission prompt appears while offline.
            if (isNetworkAvailable()) {

                requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionRequestCode);
            } else {

                Toast.makeText(MediaPlayerActivity.this, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class DelayedDownloadTask implements Runnable {

        @Override
        public void run() {
            // Runs on the Handler after the permission grant.
            downloadVideo();
        }

    }


    static class ExitClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            //Stop the activity
            activity.finish();
        }
    }

    static class SearchRedirectListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Switch to the Vimeo search screen
            Intent intent = new Intent(activity, SearchActivity.class);

            // Starts the search screen, then finishes this one so back does not return here.
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Fills the RecyclerView from the playlist reply; a missing body is handed to onFailure.
     */
    class PlaylistCallback implements Callback<VideoFeed> {

        @Override
        public void onResponse(Call<VideoFeed> call, Response<VideoFeed> response) {

            // A reply without a body, such as an error status, is a failure.
            if (response.body() == null) {
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            rawPlaylistItems = response.body().getItems();
            // Rebuilds the items before creating the adapter, so the adapter only holds title,
            // size and thumbnail.
            playlistItems = buildPlaylistItems();
            playlistAdapter = new VideosAdapter(MediaPlayerActivity.this, playlistItems);
            recyclerView.setAdapter(playlistAdapter);
        }

        @Override
        public void onFailure(Call<VideoFeed> call, Throwable t) {

            showServerDownDialog();
            Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * On success, replaces formats and videoTitle, builds the quality list, hides the progress
     * indicators and switches the download button's icon and tint. A null body throws a
     * NullPointerException at the first getVideos call, which the catch below routes to onFailure.
     */
    class VideoInfoCallback implements Callback<DownloadInfo> {

        @Override
        public void onResponse(Call<DownloadInfo> call, Response<DownloadInfo> response) {

            try {
                Log.d("MainActivity", "On Response: Received Information" + response.body().getVideos().toString());
                formats = response.body().getVideos();
                videoTitle = response.body().getNextPage();

                qualityOptions = buildQualityList();

                progressBar.setVisibility(View.INVISIBLE);
                loadingDialog.dismiss();
                downloadButton.setImageResource(R.drawable.ic_download);
                downloadButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));


            } catch (RuntimeException e) {
                // A reply without formats, such as an error status, is a failure.
                onFailure(call, e);
            }

        }

        @Override
        public void onFailure(Call<DownloadInfo> call, Throwable t) {
            showServerDownDialog();
            // Shows the server-down dialog and toast, then hides both progress indicators so the
            // screen does not stay blocked.
            Toast.makeText(MediaPlayerActivity.this, "Can't Download this due to server maintenance.!!!", Toast.LENGTH_LONG).show();

            progressBar.setVisibility(View.INVISIBLE);
            loadingDialog.dismiss();
        }

    }

    /**
     * Shows the loaded interstitial instead of leaving; the ad's onAdClosed calls this again.
     * Without an ad, or while it is not loaded, the normal back behaviour runs.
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
