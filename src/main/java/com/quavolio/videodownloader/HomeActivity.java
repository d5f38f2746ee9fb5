/*
 * Hosts one swappable platform Fragment in fragment_container. On first launch it shows
 * HomeFragment, and the two tab views are wired to onClick, which builds a new fragment and
 * replaces whatever is shown.
 */
package com.quavolio.videodownloader;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quavolio.videodownloader.fragments.DownloadsFragment;
import com.quavolio.videodownloader.fragments.HomeFragment;

/**
 * The launcher: shows the home screen, and its two tabs switch between it and the downloads list.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_downloads).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment that was shown, so a fresh
        // HomeFragment is added only on first launch; without this check a rotation would always
        // reset to home.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public void onClick(View v) {
        // Only tab_downloads picks DownloadsFragment; any other clicked view falls back to
        // HomeFragment, and each tap builds a new instance.
        show(v.getId() == R.id.tab_downloads ? new DownloadsFragment() : new HomeFragment());
    }

    private void show(Fragment fragment) {
        // replace removes the current fragment first, so at most one tab's fragment is ever in the
        // container.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
