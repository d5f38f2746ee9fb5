/*
 * Turns raw touch events on a RecyclerView into row taps and long presses. onInterceptTouchEvent
 * feeds each event to a GestureDetector: a completed single tap is reported at once through
 * onItemClick, while a long press is detected inside the detector and reported from its callback.
 * Both paths find the row under the touch point and pass the row view together with its adapter
 * position.
 */
package com.quavolio.videodownloader;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a tap or a long press on a row of the RecyclerView to the listener, with the row's
 * position.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
    private final ItemClickListener listener;
    private final GestureDetector gestureDetector;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public ItemClickTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press only supplies coordinates, so the row is looked up again; a press
                // over empty space between rows reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row whose
                    // adapter position is not yet known, so listeners must be ready for -1.
                    ItemClickTouchListener.this.listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a row; a tap on empty space is never fed to
        // it and never reported.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true intercepts the gesture, so the tapped row's own views do not also
            // receive it.
            return true;
        }
        return false;
    }
}
