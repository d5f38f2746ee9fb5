/*
 * Tests of the Instagram screen against local servers. A searched post link makes the activity
 * fetch the post, store the video URL under "url" in the "Check" preferences, announce it in a
 * green two-line snackbar and animate the download button. A click then queues one DownloadManager
 * request and spends the ready state, so a second click asks for a new search. setUp makes fresh
 * servers and tearDown closes them, restoring the proxy and TLS settings they changed. Waits use
 * idleMainLooperUntil because the server answers on its own threads in real time.
 */
package com.quavolio.videodownloader.InstagramIntegration;

import static com.quavolio.videodownloader.host.StandInServers.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.host.StandInServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstagramActivityTest {
    private StandInServers servers;
    private InstagramActivity activity;

    @Before
    public void setUp() throws Exception {
        servers = new StandInServers();
        // Frames (of the button's pulse) come as time passes, as on a device, not all at once.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /**
     * Passing true to setQuery fires the query-submit listener, as pressing enter would.
     */
    private void search(String link) {
        ((SearchView) activity.findViewById(R.id.search)).setQuery(link, true);
    }

    @Test
    public void aVideoPostIsReadyThenDownloaded() {
        search("https://www.instagram.com/p/CvidPost1/?utm_source=ig");
        SharedPreferences check = activity.getSharedPreferences("Check", 0);
        // Waits up to 10 s for the activity to commit the video URL.
        idleMainLooperUntil(() -> check.getString("url", null) != null, 10000);

        // The link's own query is dropped and ?__a=1 put after the post path, so ?utm_source=ig
        // becomes ?__a=1.
        assertEquals("/p/CvidPost1/?__a=1", servers.requests().get(0).getPath());
        assertEquals("https://cdn.example-media.test/instagram/CvidPost1.mp4", check.getString("url", null));
        TextView snackbarText = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Your Video Ready to Download ", snackbarText.getText().toString());
        assertEquals(2, snackbarText.getMaxLines());
        assertEquals(activity.getResources().getColor(R.color.easyPaisaGreen), snackbarText.getCurrentTextColor());
        // A non-null animation shows the button's pulse was started once the video was ready.
        assertNotNull(activity.findViewById(R.id.downloadBtn).getAnimation());

        activity.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://cdn.example-media.test/instagram/CvidPost1.mp4", request.getUri().toString());
        // The file goes under a DownloadAll folder, followed by a second slash and Video, optional
        // minus, digits, .mp4.
        assertTrue(request.getDestination().toString().matches("file://.*/DownloadAll//Video-?\\d+\\.mp4"));

        // The first download spent the ready state, so this click only toasts and the request
        // count stays 1.
        activity.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Please Search Again", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void withoutAVideoTheButtonAsksForANewSearch() {
        activity.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Please Search Again", ShadowToast.getTextOfLatestToast());

        // This post has no video. The wait ends as soon as the server has seen the request, and
        // nothing becomes ready.
        search("https://www.instagram.com/p/CphotoPost1/");
        idleMainLooperUntil(() -> !servers.requests().isEmpty(), 10000);
        activity.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Please Search Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());

        // A failed lookup after a ready one: the earlier video is not downloaded instead.
        search("https://www.instagram.com/p/CvidPost1/");
        // The test reads the activity's videoReady field directly, so the field must stay visible
        // to this package.
        idleMainLooperUntil(() -> activity.videoReady, 10000);
        search("https://www.instagram.com/p/CgonePost1/");
        // Waits until the failed lookup has cleared videoReady before clicking.
        idleMainLooperUntil(() -> !activity.videoReady, 10000);
        activity.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Please Search Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
