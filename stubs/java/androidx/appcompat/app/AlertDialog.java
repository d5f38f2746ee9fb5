/* Stand-in for AndroidX AppCompat's AlertDialog: its Builder builds a platform alert dialog. */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {

    /**
     * create() here returns a platform dialog, not AppCompat's AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
