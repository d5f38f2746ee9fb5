/* Stand-in for AndroidX's Fragment: the platform Fragment. */
package androidx.fragment.app;

/**
 * Extends the platform Fragment, unlike AndroidX's Fragment.
 */
public class Fragment extends android.app.Fragment {
}
