/* Stand-in for AndroidX AppCompat's SearchView: the platform SearchView. */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform SearchView, which AppCompat's SearchView does not.
 */
public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
