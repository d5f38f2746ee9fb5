/* Stand-in for AndroidX's Fragment: the platform Fragment under the names the app calls. */
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** Creates the fragment. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Creates the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** A permission request's result. */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The fragment's context. */
    public final Context n() {
        return getContext();
    }

    /** The fragment's activity. */
    public final Activity l() {
        return getActivity();
    }

    /** The layout inflater. */
    public final LayoutInflater z() {
        return getActivity().getLayoutInflater();
    }

    /** Starts an activity. */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    /** Requests permissions. */
    public final void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** Whether to show the rationale for a permission. */
    public final boolean a(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }
}
