/*
 * The start command, the host's part: Robolectric, the app's host here, starts the launcher with
 * the stand-in servers and the sample database file (stubs/data/stickers.json), prints the home
 * screen's visible text and writes a picture of it to target/home.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
package com.quavolio.videodownloader.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolio.videodownloader.HomeActivity;
import com.quavolio.videodownloader.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.database.file", "stubs/data/stickers.json");
        try (StandInServers servers = new StandInServers()) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            StandInServers.idleMainLooperUntil(() -> home.findViewById(R.id.sticker_icon) != null, 10000);
            ViewGroup stickerApps = (ViewGroup) home.findViewById(R.id.sticker_icon).getParent().getParent();
            ImageView lastIcon = stickerApps.getChildAt(stickerApps.getChildCount() - 1).findViewById(R.id.sticker_icon);
            StandInServers.idleMainLooperUntil(() -> lastIcon.getDrawable() != null, 10000);

            View screen = home.getWindow().getDecorView();
            printText(screen);
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the home screen: target/home.png");
        }
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
