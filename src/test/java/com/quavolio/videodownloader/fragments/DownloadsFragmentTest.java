/*
 * Tests the downloads tab. It lists video files found anywhere under external storage by title and
 * hides its progress bar, and a tapped row opens the player with that file's path. makeFiles
 * creates empty files, and openDownloads switches tabs and returns the fragment in
 * fragment_container from the platform fragment manager. titles collects the row titles sorted,
 * because the tests do not rely on row order.
 */
package com.quavolio.videodownloader.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavolio.videodownloader.DailyMotionIntegration.Video_Player;
import com.quavolio.videodownloader.HomeActivity;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.Rows;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    private static void makeFiles(String... paths) throws Exception {
        for (String path : paths) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            // Parent folders are made first, and assertTrue fails the test if a file already
            // exists.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
    }

    private static DownloadsFragment openDownloads(HomeActivity home) {
        home.findViewById(R.id.tab_downloads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up only after idling, once the tab switch's transaction has run.
        return (DownloadsFragment) home.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static List<String> titles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void listsTheVideoFilesAndPlaysATappedOne() throws Exception {
        makeFiles("Movies/clip.mp4", "a/b/show.MKV", "notes.txt", "Old.Mp4", ".hidden/secret.mp4", ".trip.mp4");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openDownloads(home);
        ViewGroup rows = Rows.of(home.findViewById(R.id.recyclerView));

        // Six files become three rows. clip.mp4 shows as "clip", the hidden-named .trip.mp4 as
        // ".trip", and show.MKV keeps its name. notes.txt, the root Old.Mp4 and the file inside
        // the .hidden folder are absent.
        assertEquals(Arrays.asList(".trip", "clip", "show.MKV"), titles(rows));
        assertEquals(View.GONE, home.findViewById(R.id.p_bar).getVisibility());

        // Rows are found by title because their order is not fixed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.video_title)).getText().toString().equals("clip")) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Stored before the player is built, so the player reads it at start-up. -16776961 is
        // 0xFF0000FF as a signed int, the colour the background assertion below expects.
        home.getSharedPreferences("AndroidHivePref", 0).edit().putString("name", "-16776961").commit();
        ActivityController<Video_Player> controller = Robolectric.buildActivity(Video_Player.class, intent).setup();
        ViewGroup player = controller.get().findViewById(R.id.player);
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));

        assertEquals(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").getPath(), video.getVideoURIString());
        // START shows the player began playing the file as soon as it was built.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(0xFF0000FF, ((ColorDrawable) player.getBackground()).getColor());

        // Calls the registered error listener directly, with what 1 and extra 0, and expects the
        // apology toast.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals("Sorry!! The Player can't play this video", ShadowToast.getTextOfLatestToast());
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // Pausing the activity pauses the video, and stopping then destroying it suspends the
        // video.
        controller.stop().destroy();
        assertEquals(ShadowVideoView.SUSPEND, video.getCurrentVideoState());
    }

    @Test
    public void aDirectoryThatCannotBeListedListsNothing() {
        // Removing the empty storage directory leaves nothing to list. The tab must then show no
        // rows, hide p_bar and raise no toast.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openDownloads(home);
        assertEquals(0, Rows.of(home.findViewById(R.id.recyclerView)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.p_bar).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAGrantOfRequest998LoadsTheList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DownloadsFragment fragment = openDownloads(home);
        ViewGroup rows = Rows.of(home.findViewById(R.id.recyclerView));
        assertEquals(0, rows.getChildCount());
        String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};

        makeFiles("one.mp4");
        // A single granted permission with code 998 reloads the list, so one.mp4 appears.
        fragment.onRequestPermissionsResult(998, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());

        makeFiles("two.mp4");
        fragment.onRequestPermissionsResult(998, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial, a two-permission result whose second entry is denied, and a grant under code 1
        // must each leave two.mp4 unlisted.
        fragment.onRequestPermissionsResult(998, new String[]{"a", "b"}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        fragment.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
    }
}
