/*
 * Lets the user search a remote video API and lists the results in a RecyclerView, alongside a
 * navigation drawer, a banner and an interstitial ad. onCreate wires the views and drawer and puts
 * a fresh interstitial into the static AdConfig field. A submitted query goes from the search menu
 * to searchVideos, which enqueues a Retrofit call; VideoCallback then copies the returned items
 * through copyVideos into a new adapter. The interstitial is shared state: searchVideos and
 * onBackPressed both read it, so onCreate must have run first, and the adShownOnBack flag links
 * onBackPressed to the ad's close callback.
 */
package com.quavolio.videodownloader.DailyMotionIntegration;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.BannerAds;
import com.quavolio.videodownloader.AdConfig;
import com.quavolio.videodownloader.AppState;
import com.quavolio.videodownloader.DailyMotionIntegration.adapters.VideosAdapter;
import com.quavolio.videodownloader.DailyMotionIntegration.api.VideoService;
import com.quavolio.videodownloader.DailyMotionIntegration.models.VideoFeed;
import com.quavolio.videodownloader.DailyMotionIntegration.models.VideoItem;
import com.quavolio.videodownloader.DailyMotionIntegration.ui.EmptyActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    SearchView searchView;
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * List shown by the current adapter; replaced by a new copy on each successful response.
     */
    ArrayList<VideoItem> videos;
    VideosAdapter adapter;
    /**
     * Raw items from the latest response body, read only by copyVideos.
     */
    ArrayList<VideoItem> responseVideos;
    /**
     * Result count passed with every search request; set to 100 in onCreate.
     */
    int maxResults;
    /**
     * Comma-separated field names passed as the fields argument of every search request.
     */
    String fields;
    RecyclerView.LayoutManager layoutManager;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    private EmptyActivity selection = null;
    ProgressBar progressBar;
    // Set when back shows the interstitial, so that closing that ad, and no other, goes on back.
    boolean adShownOnBack = false;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavigationView view = (NavigationView) findViewById(R.id.navigation_view);
        view.setNavigationItemSelectedListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Ties the toolbar's drawer icon to the drawer; onPostCreate syncs the icon with the
        // drawer's state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);


        // These values are read only when a query is submitted, through searchVideos.
        maxResults = 100;
        fields = "thumbnail_360_url,id,title";
        responseVideos = new ArrayList<>();
        videos = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Item content does not change the list's own size, so the RecyclerView can skip relayout
        // when its adapter changes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        //ads here
        LinearLayout adView = findViewById(R.id.adView);
        // Fills the adView container with a banner ad.
        BannerAds.loadBanner( this ,  adView );


        // Prepare the Interstitial Ad
        AdConfig.interstitialAd = new InterstitialAd(this);
        AdConfig.interstitialAd.setAdUnitId( AdConfig.interstitialAdUnitId );
        // Build the ad request
        AdRequest.Builder adRequestIntertial = new AdRequest.Builder();

        // Load ads into Interstitial Ads
        AdConfig.interstitialAd.loadAd(adRequestIntertial.build());

        // Ad listener: onAdClosed() navigates back when back showed the ad
        AdConfig.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Interstitials shown by a search also end here; the flag keeps those from
                // triggering navigation. It is cleared before calling onBackPressed, which may set
                // it again.
                if (adShownOnBack) {
                    adShownOnBack = false;
                    MainActivity.this.onBackPressed();
                }
            }

            // The remaining callbacks are deliberately empty; only closing the ad drives
            // behaviour.
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int unused) {

            }

            @Override
            public void onAdOpened() {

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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        // Only submission does work; text changes are ignored.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // With no network the search view stays open and only a toast is shown.
                if (isNetworkAvailable()) {
                    // A query of only spaces trims to empty, so no request is sent and no count is
                    // added.
                    if (query.trim().isEmpty()) {
                        Toast.makeText(MainActivity.this, "Enter something to search!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Counts each non-blank submission in app-wide state.
                        AppState.searchCount++;
                        // Hides the background placeholder once results are requested.
                        View findViewById = findViewById(R.id.mainBG);
                        findViewById.setVisibility(View.GONE);
                        searchVideos(query, maxResults, fields);
                    }
                    // Runs for blank and non-blank queries alike, closing the search field after
                    // any online submission.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    myActionMenuItem.collapseActionView();
                } else {
                    Toast.makeText(MainActivity.this, "No Network Connection!!!", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
        return true;
    }

    /**
     * True for a connected or connecting network; no active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void searchVideos(String query, int maxResults, String fields) {
        // Shows a ready interstitial without setting adShownOnBack, so closing this ad does not
        // navigate back.
        if (AdConfig.interstitialAd.isLoaded() && AdConfig.interstitialAd != null) {
            AdConfig.interstitialAd.show();
        }

        // Hidden again by either callback path in VideoCallback.
        progressBar.setVisibility(View.VISIBLE);
        // A new Retrofit client is built per search; the request runs asynchronously once
        // enqueued.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();

        VideoService videoService = retrofit.create(VideoService.class);
        Call<VideoFeed> call = videoService.searchVideos(query, maxResults, fields);

        call.enqueue(new VideoCallback());
    }

    /**
     * Builds a copy of responseVideos. Only title, size and thumbnail URL are copied; the id is not
     * carried over. An empty response gives an empty list. An item that fails to copy stops the
     * loop and returns what was copied so far.
     */
    public ArrayList copyVideos() {
        ArrayList<VideoItem> videoArrayList = new ArrayList<>();
        int i = 0;


        while (i < responseVideos.size()) {
            try {
                VideoItem item = new VideoItem();
                item.setTitle(responseVideos.get(i).getTitle());
                item.setSize(responseVideos.get(i).getSize());
                item.setThumbUrl(responseVideos.get(i).getThumbUrl());
                videoArrayList.add(item);
                i = i + 1;
            } catch (Exception exe) {
                Toast.makeText(MainActivity.this, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return videoArrayList;
    }

    /**
     * Handles the search reply; both the success and failure paths hide the progress bar.
     */
    class VideoCallback implements Callback<VideoFeed> {

        @Override
        public void onResponse(Call<VideoFeed> call, Response<VideoFeed> response) {
            Log.d("MainActivity", "On Response: Server response" + response.toString());
            // A reply without a body, such as an error status, is a failure.
            if (response.body() == null) {
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            // Must be assigned before copyVideos, which reads this field.
            responseVideos = response.body().getItems();
            videos = copyVideos();
            // A new adapter per response replaces whatever list was shown before.
            adapter = new VideosAdapter(MainActivity.this, videos);
            recyclerView.setAdapter(adapter);
            // Stores id = 1 in the "save" preferences; commit writes synchronously on this thread.
            SharedPreferences.Editor editor = getSharedPreferences("save", MODE_PRIVATE).edit();
            editor.putInt("id", 1);
            editor.commit();
            // copyVideos may stop early, so videos can be the shorter list.
            for (int i = 0; i < videos.size(); i++) {
                Log.d("MainActivity", "Mil gya Shukr: \n" + videos.get(i).getTitle() + "\nTitle=" + videos.get(i).getSize() + "\n");
            }
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(Call<VideoFeed> call, Throwable t) {
            // Reached for network errors and, through onResponse, for replies without a body.
            Toast.makeText(MainActivity.this, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after state restore, so the drawer icon matches a drawer left open before recreation.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Each known item starts an intent; any other id falls through and only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.moreapps: {
                // Opens the developer's store listing in whatever app handles the URL.
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                startActivity(web);
                break;
            }
            case R.id.rate_us: {
                rateApp();
                break;
            }
            case R.id.update: {
                // Points at this app's own store page, built from its package name.
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(web);
                break;
            }
            case R.id.telegram: {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_channel"));
                startActivity(web);
                break;
            }
            case R.id.like_fb: {
                openFacebook();
                break;
            }
            // shareApp and openFacebook also close the drawer themselves; the close below covers
            // the other items.
            case R.id.share: {
                shareApp();
                break;
            }
            case R.id.contact_us: {
                sendFeedback();
                break;
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled and selected.
        return true;
    }


    /**
     * Order matters: a ready ad comes first, then an open drawer is closed, and only then does
     * default back run.
     */
    @Override
    public void onBackPressed() {


        // A loaded interstitial is shown instead of going back; closing it calls back again.
        if (AdConfig.interstitialAd.isLoaded() && AdConfig.interstitialAd != null) {
            adShownOnBack = true;
            AdConfig.interstitialAd.show();
            return;
        }


        // With the drawer open, back closes it instead of leaving the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Picks one of three routes: an installed app at or above the version threshold gets a
     * facewebmodal URI wrapping the web URL, an older app gets a page-scheme URI, and an absent
     * app gives NameNotFoundException and the plain web URL.
     */
    public void openFacebook() {
        String pageId = "FACEBOOK_PAGE_ID";
        String facebookBase = "https://www.facebook.com/";
        String FbURL = facebookBase + pageId;
        String pageScheme = "fb://page/";
        String baseUrl = pageScheme + pageId;
        try {
            if (getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://facewebmodal/f?href=" + FbURL)));
            } else {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(baseUrl)));
            }
        } catch (PackageManager.NameNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FbURL)));
        } catch (ActivityNotFoundException e) {
            // No handler for the chosen URI is swallowed, so the tap does nothing.
            e.fillInStackTrace();
        }
        // Closes the drawer whichever route was taken.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Opens this app's store page for rating, then closes the drawer if it is open.
     */
    public void rateApp() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Builds an email intent addressed to the string resource email, with a fixed subject and an
     * empty body, and lets the user pick the sending app.
     */
    private void sendFeedback() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Rail Info Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "");

        startActivity(Intent.createChooser(intent, "Send email"));
    }


    /**
     * Shares plain text naming the app with a store link built from the package name, through a
     * chooser.
     */
    public void shareApp() {
        String shareBody = "Hi Friend!\ni am using this *" +
                getResources().getString(R.string.app_name) +
                "* app for Download videos. I am inviting you to use it and enjoy videos..\n\nhttps://play.google.com/store/apps/details?id="
                + getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        }

    }
}
