/*
 * Tests the status-video screen. It lists the .mp4 files in WhatsApp/Media/.Statuses on external
 * storage, leaving out other files, and a tapped row starts the player with that file. The folder
 * is read when the activity is built, so a second activity is built after the files exist.
 */
package com.quavolio.videodownloader.WhatappIntegration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavolio.videodownloader.DailyMotionIntegration.Video_Player;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.Rows;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsappActivityTest {

    @Test
    public void listsTheStatusVideosAndPlaysATappedOne() throws Exception {
        WhatsappActivity empty = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        // The folder does not exist yet, so the list is empty rather than failing.
        assertEquals(0, Rows.of(empty.findViewById(R.id.recyclerView)).getChildCount());

        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // Three files but two rows expected: photo.jpg must be left out.
        for (String name : new String[]{"status1.mp4", "status2.mp4", "photo.jpg"}) {
            new File(statuses, name).createNewFile();
        }
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        ViewGroup rows = Rows.of(activity.findViewById(R.id.recyclerView));
        assertEquals(2, rows.getChildCount());

        // The title is the file name without .mp4, since the last assertion rebuilds the path from
        // it.
        String title = ((TextView) rows.getChildAt(1).findViewById(R.id.video_title)).getText().toString();
        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Video_Player player = Robolectric.buildActivity(Video_Player.class, intent).setup().get();
        // The VideoView is the first child of the player container.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.player)).getChildAt(0);
        assertEquals(new File(statuses, title + ".mp4").getPath(), shadowOf(video).getVideoURIString());
    }
}
