/* Stand-in for AndroidX AppCompat's AlertDialog: its Builder builds a platform alert dialog. */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /** Title. */
        public Builder a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** Message. */
        public Builder b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** Negative button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** Positive button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** Shows the dialog. */
        public android.app.AlertDialog c() {
            return show();
        }
    }
}
