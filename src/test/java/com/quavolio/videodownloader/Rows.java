package com.quavolio.videodownloader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The rows that a (stand-in) RecyclerView shows: the list inside its scroller. */
public final class Rows {

    public static ViewGroup of(RecyclerView recyclerView) {
        return (ViewGroup) ((ViewGroup) recyclerView.getChildAt(0)).getChildAt(0);
    }
}
