/*
 * Tests of the Vimeo screen. A submitted video link makes the activity take the id from the link,
 * fetch that video's player config from the local servers and list one row per file, showing its
 * quality and size. Tapping a row queues that file in DownloadManager. A link without an id is
 * refused by a toast before any request, and an id the server does not know gives a "Video not
 * found" toast and an empty list. Servers are made per test and closed afterwards.
 */
package com.quavolio.videodownloader.VimeoIntegration;

import static com.quavolio.videodownloader.host.StandInServers.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.VimeoIntegration.activities.SearchActivity;
import com.quavolio.videodownloader.host.StandInServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StandInServers servers;
    private SearchActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        servers = new StandInServers();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(R.id.resolutions);
    }

    @After
    public void tearDown() {
        servers.close();
    }

    private void submit(String link) {
        ((SearchView) activity.findViewById(R.id.search)).setQuery(link, true);
    }

    @Test
    public void aVideoLinkListsItsResolutionsAndATapDownloadsOne() {
        submit("https://vimeo.com/76979871");
        idleMainLooperUntil(() -> list.getCount() == 2, 10000);
        // The link ending in 76979871 becomes the config path /video/76979871/config.
        assertEquals("/video/76979871/config", servers.requests().get(0).getPath());
        // With a null convertView the adapter builds row 1 afresh, so its texts can be read
        // without a layout pass.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("720p", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("1280x720", ((TextView) row.findViewById(R.id.text2)).getText().toString());

        // Calls the list's item click listener for position 1, the 720p row, whose URL must be the
        // one queued.
        shadowOf(list).performItemClick(1);
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://cdn.example-media.test/vimeo/76979871/720.mp4", request.getUri().toString());
        assertTrue(request.getDestination().toString().contains("/DownloadAll/"));
    }

    @Test
    public void anUnknownVideoOrALinkWithoutAnIdListsNothing() {
        submit("https://vimeo.com/channels/staffpicks");
        // Checked without waiting: the refusal is immediate and makes no request.
        assertEquals("Please enter a Vimeo video link", ShadowToast.getTextOfLatestToast());

        submit("https://vimeo.com/1");
        // The unknown id does reach the server, so the wait is for the toast that follows its
        // answer.
        idleMainLooperUntil(() -> "Video not found".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, list.getCount());
    }
}
