/* Stand-in for AndroidX AppCompat's AppCompatActivity: a platform Activity whose toolbar is the action bar. */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        // Hands the toolbar to the platform action bar; AppCompat wraps it instead.
        setActionBar(toolbar);
    }
}
