package com.quavolio.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavolio.videodownloader.DailyMotionIntegration.MainActivity;
import com.quavolio.videodownloader.FBDownloaderIntegration.FaceBookActivity;
import com.quavolio.videodownloader.InstagramIntegration.InstagramActivity;
import com.quavolio.videodownloader.URlIntegration.UrlActivity;
import com.quavolio.videodownloader.VimeoIntegration.activities.SearchActivity;
import com.quavolio.videodownloader.WhatappIntegration.WhatsappActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void everyButtonOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] buttons = {R.id.dmll, R.id.fbll, R.id.install, R.id.urlll, R.id.vimeoll, R.id.wall};
        Class<?>[] screens = {MainActivity.class, FaceBookActivity.class, InstagramActivity.class,
                UrlActivity.class, SearchActivity.class, WhatsappActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertNotNull(screen.getWindow().getDecorView());
        }
    }
}
