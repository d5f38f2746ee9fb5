/* Stand-in for AndroidX Core's ActivityCompat: the platform's permission requests. */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No API-level check here, unlike AndroidX.
        activity.requestPermissions(permissions, requestCode);
    }
}
