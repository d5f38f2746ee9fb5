/*
 * Robolectric tests of the home screen. Six buttons must each start their own activity, and that
 * activity must then build from the intent that was caught. A sticker-app list is filled from the
 * database file named by the firebase.database.file system property, and its rows open store
 * links. Two tabs swap the home view for a downloads view and back. startHome and tap are shared
 * by both tests, and clearDatabase runs after each test so a file set by one test cannot reach the
 * next.
 */
package com.quavolio.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolio.videodownloader.DailyMotionIntegration.MainActivity;
import com.quavolio.videodownloader.FBDownloaderIntegration.FaceBookActivity;
import com.quavolio.videodownloader.InstagramIntegration.InstagramActivity;
import com.quavolio.videodownloader.URlIntegration.UrlActivity;
import com.quavolio.videodownloader.VimeoIntegration.activities.SearchActivity;
import com.quavolio.videodownloader.WhatappIntegration.WhatsappActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setup() takes the activity through creation, start and resume and makes it visible. Idling
     * the main looper then runs work the screen posted, so lists and cards are filled before the
     * assertions read them.
     */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Sends a down and, 50 ms later, an up at the row's centre in the list's own coordinates, so
     * the tap goes through the list's touch handling rather than a row's click. For example, a row
     * with top 100 and height 80 is hit at y 140.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @After
    public void clearDatabase() {
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void everyButtonOpensItsScreenAndTheTabsSwitch() {
        HomeActivity home = startHome();
        // Paired by index with screens below: clicking buttons[i] must start screens[i].
        int[] buttons = {R.id.dmll, R.id.fbll, R.id.install, R.id.urlll, R.id.vimeoll, R.id.wall};
        Class<?>[] screens = {MainActivity.class, FaceBookActivity.class, InstagramActivity.class,
                UrlActivity.class, SearchActivity.class, WhatsappActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start caused by its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building the target from the caught intent checks that what the button put in the
            // intent is enough for that screen to start.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertNotNull(screen.getWindow().getDecorView());
        }
        // No database file: no sticker apps. No ad is served: the ad card stays hidden.
        assertEquals(0, Rows.of(home.findViewById(R.id.stickerapps_recycle)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.cardnative).getVisibility());

        home.findViewById(R.id.tab_downloads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With dmll gone and p_bar present, the downloads view has replaced the home view rather
        // than covering it; the second switch must bring dmll back.
        assertNull(home.findViewById(R.id.dmll));
        assertNotNull(home.findViewById(R.id.p_bar));
        home.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.dmll));
    }

    @Test
    public void aTappedStickerAppOpensItsLink() {
        // Set before startHome because the list is read while the screen starts; clearDatabase
        // removes it afterwards.
        System.setProperty("firebase.database.file", "stubs/data/stickers.json");
        HomeActivity home = startHome();
        RecyclerView stickers = home.findViewById(R.id.stickerapps_recycle);
        ViewGroup rows = Rows.of(stickers);
        assertEquals(3, rows.getChildCount());
        // The second row's name pins the order in which the three rows appear.
        View second = rows.getChildAt(1);
        assertEquals("Love Stickers", ((TextView) second.findViewById(R.id.sticker_name)).getText().toString());

        tap(stickers, second);

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.lovestickers", opened.getDataString());

        // The home view made again, after the database was used, still lists the apps.
        home.findViewById(R.id.tab_downloads).performClick();
        home.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = home.findViewById(R.id.stickerapps_recycle);
        assertEquals(3, Rows.of(again).getChildCount());

        // With no app on the device to open the link, a tap is ignored.
        shadowOf(home.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent. The app must absorb that throw, so no intent is recorded
        // and the test does not fail.
        tap(again, Rows.of(again).getChildAt(0));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
