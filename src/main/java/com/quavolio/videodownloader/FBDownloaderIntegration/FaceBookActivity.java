/*
 * Hosts the mobile Facebook site in a WebView and lets the user download the inline videos shown
 * there. When a page finishes or a resource loads, injected script rewires inline video elements
 * so that a tap calls processVideo through the "FBDownloader" bridge with the video's source URL
 * and id. processVideo shows a confirm dialog, and accepting it hands the URL to DownloadManager
 * with a target file under external storage. A custom chrome client swaps the whole content view
 * for a fullscreen container while the page plays video fullscreen. Back presses first show a
 * loaded interstitial ad, and closing that ad runs the same back steps.
 */
package com.quavolio.videodownloader.FBDownloaderIntegration;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavolio.videodownloader.AdConfig;
import com.quavolio.videodownloader.BannerAds;
import com.quavolio.videodownloader.R;

import java.io.File;

public class FaceBookActivity extends AppCompatActivity {
    private WebView webView;
    private RelativeLayout mainLayout;
    /**
     * Non-null exactly while a fullscreen view is showing. onShowCustomView uses it to decline a
     * second request, and onHideCustomView uses it to do nothing when nothing is shown.
     */
    private View customView;
    /**
     * Set in onShowCustomView and cleared in onHideCustomView. Back handling treats non-null as
     * "in fullscreen".
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FullscreenChromeClient chromeClient = null;
    /**
     * Holds the values from the latest processVideo call. The dialog's Download button reads them
     * when tapped.
     */
    public String videoUrl;
    public String videoId;

    protected Toolbar toolbar;
    ImageView backButton;
    
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.img_back_toolbar);
        backButton.setOnClickListener(new BackClickListener());
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Page script sees this activity as window.FBDownloader. Only the @JavascriptInterface
        // method processVideo can be called from the page.
        webView.addJavascriptInterface(this, "FBDownloader");
        this.chromeClient = new FullscreenChromeClient();
        webView.setWebChromeClient(this.chromeClient);

        webView.setWebViewClient(new ScriptWebViewClient());

        CookieSyncManager.createInstance(getApplicationContext());
        // Accepting cookies keeps the site's login session across page loads and restarts.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();

        webView.loadUrl("https://m.facebook.com/");
        BannerAds.loadBanner(FaceBookActivity.this, (LinearLayout) findViewById(R.id.adView));
        // The ad is kept in the static AdConfig.interstitialAd, and onBackPressed reads that same
        // field. Creating another FaceBookActivity replaces this instance.
        AdConfig.interstitialAd = new InterstitialAd(FaceBookActivity.this);
        AdConfig.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        AdRequest adRequest= new AdRequest.Builder().build();
        AdConfig.interstitialAd.loadAd(adRequest);
        AdConfig.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // When the ad closes, the back step it replaced is carried out: leave fullscreen,
                // go back in page history, or finish.
                if (fullscreenContainer != null)
                {
                    chromeClient.onHideCustomView();
                }
                else if (webView.canGoBack())
                {
                    webView.goBack();
                }
                else
                {
                    finish();
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // A loaded ad takes this back press, and the navigation then happens in onAdClosed. Until
        // an ad has loaded, back presses go straight to the checks below.
        if (AdConfig.interstitialAd.isLoaded() && AdConfig.interstitialAd!=null){
            AdConfig.interstitialAd.show();
        }
        else if (this.fullscreenContainer != null)
        {
            this.chromeClient.onHideCustomView();
        }
        else if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public class FullscreenChromeClient extends WebChromeClient {
        public FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        /**
         * A second fullscreen request while one is showing is declined at once through its own
         * callback.
         */
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (FaceBookActivity.this.customView != null)
            {
                callback.onCustomViewHidden();
                return;
            }

            // Kept in a field because setContentView below detaches this layout, and
            // onHideCustomView needs it to restore the normal screen.
            FaceBookActivity.this.mainLayout = ((RelativeLayout)FaceBookActivity.this.findViewById(R.id.facebook));
            FaceBookActivity.this.mainLayout.setVisibility(View.GONE);

            FaceBookActivity.this.fullscreenContainer = new FrameLayout(FaceBookActivity.this);
            FaceBookActivity.this.fullscreenContainer.setLayoutParams(this.layoutParams);
            FaceBookActivity.this.fullscreenContainer.setBackgroundResource(android.R.color.black);

            view.setLayoutParams(this.layoutParams);
            FaceBookActivity.this.fullscreenContainer.addView(view);

            FaceBookActivity.this.customView = view;
            FaceBookActivity.this.customViewCallback = callback;
            FaceBookActivity.this.fullscreenContainer.setVisibility(View.VISIBLE);
            FaceBookActivity.this.setContentView(FaceBookActivity.this.fullscreenContainer);
        }

        public void onHideCustomView()
        {
            if (FaceBookActivity.this.customView == null) {
                return;
            }
            FaceBookActivity.this.customView.setVisibility(View.GONE);
            FaceBookActivity.this.fullscreenContainer.removeView(FaceBookActivity.this.customView);
            FaceBookActivity.this.customView = null;
            FaceBookActivity.this.fullscreenContainer.setVisibility(View.GONE);
            FaceBookActivity.this.fullscreenContainer = null;
            // Tells the WebView that its custom view has been dismissed.
            FaceBookActivity.this.customViewCallback.onCustomViewHidden();

            FaceBookActivity.this.mainLayout.setVisibility(View.VISIBLE);
            // Puts back the layout hidden in onShowCustomView. Its views were only hidden, not
            // rebuilt, so they come back as they were.
            FaceBookActivity.this.setContentView(FaceBookActivity.this.mainLayout);
        }
    }


    @JavascriptInterface
    public void processVideo(String url, String videoId)
    {
        // Both values are stored even when null, but the dialog only opens when both are present.
        // A later call before Download is tapped changes what gets downloaded.
        this.videoUrl = url; this.videoId =videoId;
        if ((url != null) && (videoId != null)) {
            // The page calls in on the web view's own thread; the dialog is made on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDownloadDialog();
                }
            });
        }
    }
    public void showDownloadDialog(){
        try{
            AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
            downloadDialog.setTitle("Download video!!")
                    .setMessage("Do you want to download this videos?")
                    .setNegativeButton("Cancel", new CancelClickListener())
                    .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            downloadVideo(videoUrl, videoId);
                            dialog.cancel();
                        }
                    });
            downloadDialog.show();
        }
        catch (RuntimeException e) {
            e.fillInStackTrace();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    public void downloadVideo(String url, String videoId){
        Log.d("Videourl", url);
        try{
            // Files go to a "Video Downloader" folder at the root of external storage. mkdir
            // creates only that last folder, and its result is not checked.
            String path = Environment.getExternalStorageDirectory() +File.separator+ "Video Downloader"  + File.separator;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdir();
            }

            File target = new File(folder, videoId + ".mp4");
            // The id comes from page script, so the resolved path must stay inside the folder. For
            // example, id "123" gives ".../Video Downloader/123.mp4" and passes, while "../x"
            // resolves to "x.mp4" outside the folder and is refused.
            if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException("Invalid video id");
            }
            Uri Download_Uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);


            request.setDestinationUri(Uri.fromFile(target));

            // The system notification stays visible after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(getApplicationContext().DOWNLOAD_SERVICE);
            // This only queues the download. The toast below means it was queued, not that it
            // finished.
            downloadManager.enqueue(request);

            Toast.makeText(getApplicationContext(), "Download Started", Toast.LENGTH_SHORT).show();

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
        }

    }


    // Injects script that routes taps on inline videos to processVideo
    class ScriptWebViewClient extends WebViewClient {
        // Only Facebook's own pages stay in this view, where they can reach the FBDownloader
        // bridge; any other link opens outside the app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            // This is an exact-host or subdomain test. "m.facebook.com" passes, but
            // "notfacebook.com" fails because it lacks the leading dot. Returning false lets this
            // WebView load the page itself.
            if (host != null && (host.equals("facebook.com") || host.endsWith(".facebook.com"))) {
                return false;
            }
            try {
                // Any other URL goes to an app that handles ACTION_VIEW. If no such app exists,
                // the link is dropped. Returning true stops the WebView from loading it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.fillInStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String urlNewString) {
            // For each element whose data-sigil contains "inlineVideo", the script removes the
            // sigil so the element is not rewired again. It then parses the element's data-store
            // JSON and sets an onClick that calls processVideo with that JSON's src and videoID.
            webView.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
            Log.e("WEBVIEWFIN", urlNewString);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // This runs on every resource load, so elements added after the page finished also get
            // wired. The assignment both defines window.prepareVideo and runs it immediately.
            webView.loadUrl("javascript:(window.prepareVideo = function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
            // This also makes prepareVideo run on the page's load event.
            webView.loadUrl("javascript:(function() { window.onload=prepareVideo; })()");
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The toolbar's back icon follows the same path as the system back button, including
            // the ad.
            onBackPressed();

        }
    }
}
