/*
 * Lists video files found anywhere under external storage in a vertical RecyclerView, with a
 * banner ad below it. onCreateView builds the list view, then loadVideoList walks the storage tree
 * through the recursive findVideoFiles and gives the matches to a MediaFilesAdapter. The progress
 * bar is hidden once the adapter is set. When a permission request runs, its answer arrives in
 * onRequestPermissionsResult, which loads the list the same way once access is given.
 * loadVideoList uses recyclerView and progressBar, so it must run after onCreateView has found
 * them.
 */
package com.quavolio.videodownloader.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolio.videodownloader.BannerAds;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.DailyMotionIntegration.adapters.MediaFilesAdapter;
import com.quavolio.videodownloader.DailyMotionIntegration.ui.EmptyActivity;

import java.io.File;
import java.util.ArrayList;

public class DownloadsFragment extends Fragment {
    ArrayList<File> videoFiles;
    MediaFilesAdapter adapter;
    File storageDir;
    View rootView;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;
    private EmptyActivity emptyActivity = null;




    public DownloadsFragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.activity_downloads,container,false);

        progressBar =(ProgressBar) rootView.findViewById(R.id.p_bar);
        // The bar stays visible until loadVideoList sets the adapter; if loading throws, the hide
        // step is never reached.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView =rootView. findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);


        if (hasStoragePermission()) {
            loadVideoList();
        } else {
            requestStoragePermission();
        }

        LinearLayout adContainer =(LinearLayout) rootView.findViewById(R.id.adView);
        BannerAds.loadBanner(getContext(),adContainer);
        return rootView;
    }



    public boolean hasStoragePermission() {
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {
        }
        return true;
    }

    private void requestStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 998);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts false so that any request code other than 998 counts as denied and falls into the
        // rationale branch.
        boolean isGranted = false;

        switch (requestCode) {
            case 998:

                isGranted = true;
                // Every result must be granted: once one is denied, the && keeps isGranted false
                // for the rest. For [GRANTED, DENIED] the flag goes true then false, while an
                // empty array leaves it true.
                for (int result : grantResults) {
                    if (isGranted && result == PackageManager.PERMISSION_GRANTED) {
                        isGranted = true;
                    } else {
                        isGranted = false;
                    }
                }
                break;
            default:
                break;
        }

        if (isGranted) {
            loadVideoList();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // user rejected the permission
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                // The toast appears only when the system reports that a rationale should be shown,
                // so a denial with "don't ask again" shows nothing.
                if (showRationale) {
                    Toast.makeText(getContext(),"You have to give permission to use this feature. Thanks!!!",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    public void loadVideoList() {
        try {
            videoFiles = new ArrayList<>();
            storageDir = Environment.getExternalStorageDirectory();
            videoFiles = findVideoFiles(storageDir);
            adapter = new MediaFilesAdapter(getContext(), videoFiles);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(),"Some Error Occurred. Restart App. Thanks!!!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the tree depth-first: each visible subdirectory is searched as it is met and its
     * matches are appended in its place. Files therefore come in the order listFiles returns them,
     * and hidden directories are never entered.
     */
    public static ArrayList<File> findVideoFiles(File file) {
        ArrayList<File> arrayList = new ArrayList<>();
        final File[] folderVideos = file.listFiles();
        // A directory that cannot be listed adds no files, and the walk goes on past it.
        if (folderVideos == null) {
            return arrayList;
        }
        for (File folder_video : folderVideos) {
            if (folder_video.isDirectory() && !folder_video.isHidden()) {
                arrayList.addAll(findVideoFiles(folder_video));
            } else {
                // Each test lowercases only the all-capital form of one extension before endsWith,
                // so clip.MP4 becomes clip.mp4 and matches, while clip.Mp4 matches none. For
                // a.H.264 the replace gives a.h.264, which ends with .h.264.
                if (folder_video.getName().replace(".MP4", ".mp4").endsWith(".mp4") ||
                        folder_video.getName().replace(".AVI", ".avi").endsWith(".avi") ||
                        folder_video.getName().replace(".FLV", ".flv").endsWith(".flv") ||
                        folder_video.getName().replace(".MOV", ".mov").endsWith(".mov") ||
                        folder_video.getName().replace(".WMV", ".wmv").endsWith(".wmv") ||
                        folder_video.getName().replace(".WEBM", ".webm").endsWith(".webm") ||
                        folder_video.getName().replace(".MKV", ".mkv").endsWith(".mkv") ||
                        folder_video.getName().replace(".ASF", ".asf").endsWith(".asf") ||
                        folder_video.getName().replace(".MPG", ".mpg").endsWith(".mpg") ||
                        folder_video.getName().replace(".MPEG-4", ".mpeg-4").endsWith(".mpeg-4") ||
                        folder_video.getName().replace(".H.264", ".h.264").endsWith(".h.264") ||
                        folder_video.getName().replace(".MPEG", ".mpeg").endsWith(".mpeg")) {
                    {
                        arrayList.add(folder_video);
                    }
                }
            }
        }

        return arrayList;
    }
}
