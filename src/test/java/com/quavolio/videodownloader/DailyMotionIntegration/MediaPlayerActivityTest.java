/*
 * Robolectric tests of MediaPlayerActivity, started through start with a video id in the "mid"
 * extra. With StandInServers running, the first test checks the embedded player URL, the
 * related-video rows, the quality dialog and the DownloadManager request that a chosen quality
 * produces. The second shows that an id the servers do not know ends in server-down dialogs. The
 * third makes every HTTPS connection fail by pointing the JVM's proxy at a closed port, then
 * follows the server-down dialog to the Vimeo search screen.
 */
package com.quavolio.videodownloader.DailyMotionIntegration;

import static com.quavolio.videodownloader.host.StandInServers.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.Rows;
import com.quavolio.videodownloader.VimeoIntegration.activities.SearchActivity;
import com.quavolio.videodownloader.host.StandInServers;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    private static MediaPlayerActivity start(String videoId) {
        // The activity reads the video id from the "mid" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class).putExtra("mid", videoId);
        return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsListsRelatedAndDownloadsTheChosenQuality() throws Exception {
        // try-with-resources closes the servers even when an assertion fails.
        try (StandInServers servers = new StandInServers()) {
            // Granted up front, so the download goes ahead without a permission prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MediaPlayerActivity activity = start("x7cat01");

            assertEquals("https://www.dailymotion.com/embed/video/x7cat01",
                    shadowOf((android.webkit.WebView) activity.findViewById(R.id.dm_player_web_view)).getLastLoadedUrl());
            // On this fresh start the "id" value in the "save" preferences reads 2.
            assertEquals(2, activity.getSharedPreferences("save", 0).getInt("id", 0));
            ViewGroup rows = Rows.of(activity.findViewById(R.id.recyclerView));
            // The wait covers both loads: three related rows and the static formats list filled
            // with three qualities.
            idleMainLooperUntil(() -> rows.getChildCount() == 3 && MediaPlayerActivity.formats.size() == 3, 10000);
            assertEquals("Cat and dog friends", ((TextView) rows.getChildAt(0).findViewById(R.id.vtitle)).getText().toString());
            // videoTitle is static and is later used to name the downloaded file.
            assertEquals("Funny cat compilation", MediaPlayerActivity.videoTitle);
            // The loading dialog shown at start is gone once the data has arrived.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            FloatingActionButton button = activity.findViewById(R.id.floatingButton);
            assertEquals(R.drawable.ic_download, shadowOf(button.getDrawable()).getCreatedFromResId());
            assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark), button.getBackgroundTintList().getDefaultColor());

            // The first tap only records the request; the second opens the quality dialog.
            button.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            button.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The second tap must open a new dialog, not reuse the loading one.
            assertTrue(dialog != loading && dialog.isShowing());
            RadioGroup group = dialog.findViewById(R.id.radio_group);
            // One radio button per entry in formats; index 1 is the 720p mp4 file.
            assertEquals(3, group.getChildCount());
            assertEquals("720p - mp4", ((RadioButton) group.getChildAt(1)).getText().toString());

            dialog.findViewById(R.id.btn_download).performClick();
            // Downloading with no quality picked only shows a toast and queues nothing.
            assertEquals("Please Select the Video Quality first.", ShadowToast.getTextOfLatestToast());
            group.getChildAt(1).performClick();
            dialog.findViewById(R.id.btn_download).performClick();

            ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
            // Exactly one request is queued for the picked quality.
            assertEquals(1, downloads.getRequestCount());
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
            assertEquals("https://cdn.example-media.test/x7cat01/720.mp4", request.getUri().toString());
            // The file title is videoTitle plus .mp4, and the destination puts that same name in
            // the Download folder.
            assertEquals("Funny cat compilation.mp4", request.getTitle().toString());
            assertTrue(request.getDestination().getPath().endsWith("/Download/Funny cat compilation.mp4"));
            // The dialog closes once the download has been queued.
            assertFalse(dialog.isShowing());

            rows.getChildAt(1).performClick();
            Intent related = shadowOf(activity).getNextStartedActivity();
            // A related row opens another player for that video; row 1 is x7bike1.
            assertEquals("x7bike1", related.getStringExtra("mid"));
        }
    }

    @Test
    public void aVideoTheServersDoNotKnowShowsServerDown() throws Exception {
        try (StandInServers servers = new StandInServers()) {
            // x7gone1 is an id the servers do not know.
            start("x7gone1");
            // The loading dialog, then a server-down dialog for each of the two failed requests.
            idleMainLooperUntil(() -> ShadowDialog.getShownDialogs().size() == 3, 10000);
            // Dialog 0 is the loading dialog, which must be dismissed once the requests fail.
            assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
            assertEquals("Downloading Server Down!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void serverDownDialogSwitchesToVimeoSearch() throws Exception {
        int closedPort;
        // Binding port 0 asks the system for a free port; the socket closes at the end of the
        // block, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Every HTTPS connection now goes through a proxy at a closed port and is refused, so each
        // request fails without any servers.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        try {
            MediaPlayerActivity activity = start("x7cat01");
            // The dialog only appears after the failed request comes back through the main looper.
            idleMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Downloading Server Down!", shadowOf(dialog).getTitle().toString());

            // The positive button opens SearchActivity and finishes this player.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
