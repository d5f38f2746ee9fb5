/*
 * Tests of the direct-link screen. Submitting a link in the search field starts a DownloadManager
 * request at once, with no lookup and with the download button kept hidden. Text that is no link
 * gives a failure toast and no request. setUp keeps the DownloadManager shadow so the tests can
 * count requests.
 */
package com.quavolio.videodownloader.URlIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.quavolio.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UrlActivityTest {
    private UrlActivity activity;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UrlActivity.class).setup().get();
        downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
    }

    @Test
    public void aSubmittedLinkIsDownloadedAndBackLeaves() {
        // The button stays hidden from the start, because submitting the search is the only way to
        // download here.
        assertEquals(View.GONE, activity.findViewById(R.id.downloadBtn).getVisibility());
        ((SearchView) activity.findViewById(R.id.search)).setQuery("https://example.org/media/clip.mp4", true);

        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://example.org/media/clip.mp4", request.getUri().toString());
        String folder = "file://" + Environment.getExternalStorageDirectory() + "/DownloadAll/";
        // Pattern.quote keeps the storage path literal; after DownloadAll comes a second slash,
        // then Video, an optional minus, digits and .mp4.
        assertTrue(request.getDestination().toString().matches(java.util.regex.Pattern.quote(folder) + "/Video-?\\d+\\.mp4"));

        // The back button in the toolbar must finish the activity.
        activity.findViewById(R.id.img_back_toolbar).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textThatIsNoLinkFails() {
        ((SearchView) activity.findViewById(R.id.search)).setQuery("not a link", true);
        // The expected text matches exactly, trailing space included.
        assertEquals("Download Failed: ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
    }
}
