/*
 * Robolectric tests of FaceBookActivity, built in setUp together with a shadow of its
 * DownloadManager. The first test checks how the web view is configured, then calls processVideo
 * the way the page's script would and follows the download dialog through cancel and confirm. The
 * second covers ids that must not lead to a download.
 */
package com.quavolio.videodownloader.FBDownloaderIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.quavolio.videodownloader.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FaceBookActivityTest {
    private FaceBookActivity activity;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FaceBookActivity.class).setup().get();
        // The shadow records every request handed to the DownloadManager, so the count shows
        // whether a download was queued.
        downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
    }

    @Test
    public void aTappedVideoIsOfferedAndDownloaded() throws Exception {
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The activity itself is registered under the name FBDownloader, so the page's script
        // calls the activity's methods directly.
        assertSame(activity, page.getJavascriptInterface("FBDownloader"));
        // Links to other sites open outside, away from the page's bridge.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.facebook.com/watch/"));
        // An outside link is handled by starting an activity for its URL, and that intent is
        // checked next.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example.test/story"));
        assertEquals("https://news.example.test/story", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNotNull(page.getWebChromeClient());
        // The page starts on the mobile Facebook site.
        assertEquals("https://m.facebook.com/", page.getLastLoadedUrl());

        // The page's script calls the interface, on the web view's own thread, when a video is tapped.
        Thread bridge = new Thread(() -> activity.processVideo("https://video.example.test/v/123.mp4", "123"));
        bridge.start();
        // After join the call has returned, but its dialog is posted to the main thread and
        // appears only once the looper idles.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download video!!", shadowOf(dialog).getTitle().toString());
        // The negative button closes the dialog and queues nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, downloads.getRequestCount());

        // Called here on the main thread as well, to show the same dialog again.
        activity.processVideo("https://video.example.test/v/123.mp4", "123");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming shows the toast and queues exactly one request.
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://video.example.test/v/123.mp4", request.getUri().toString());
        // The file is named after the id: id 123 goes to Video Downloader/123.mp4 under the
        // external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Video Downloader/123.mp4").getPath(),
                request.getDestination().getPath());

        activity.onBackPressed();
        // A back press on this page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noIdOrAnIdLeavingTheFolderDownloadsNothing() {
        activity.processVideo("https://video.example.test/v/1.mp4", null);
        // A null id stops processVideo before any dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An id with ../ still shows the dialog, but confirming gives Download Failed and queues
        // nothing.
        activity.processVideo("https://video.example.test/v/1.mp4", "../x");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
    }
}
