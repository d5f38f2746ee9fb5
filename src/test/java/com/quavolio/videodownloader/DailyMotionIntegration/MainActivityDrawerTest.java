/*
 * Robolectric tests of MainActivity's navigation drawer. The setup method builds the activity,
 * opens the drawer by clicking the toolbar's image button, and asserts it is open, so each test
 * starts with an open drawer. One test checks the Share App entry's chooser intent, the other the
 * back-key order.
 */
package com.quavolio.videodownloader.DailyMotionIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quavolio.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDrawerTest {
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void openDrawer() {
        // setup() drives the activity through create, start and resume, so its views exist and are
        // laid out.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child; clicking every ImageButton child
        // opens the drawer without relying on the button's index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void shareOffersTheStoreLinkAndClosesTheDrawer() {
        ViewGroup menu = activity.findViewById(R.id.navigation_view);
        // The menu must have exactly seven children, so that the share entry sits at index 5.
        assertEquals(7, menu.getChildCount());
        TextView share = (TextView) menu.getChildAt(5);
        assertEquals("Share App", share.getText().toString());
        share.performClick();

        // The click starts a chooser, not the send intent itself; the send intent travels inside
        // it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("*Video Downloader*"));
        // The shared text must end with the app's Play Store link, for example so that the link is
        // the last thing pasted into a chat.
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.quavolio.videodownloader"));
        // Choosing an entry must also close the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheOpenDrawerBeforeLeaving() {
        // The first back press only closes the open drawer and leaves the activity running; only a
        // second press, with the drawer closed, finishes it.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
