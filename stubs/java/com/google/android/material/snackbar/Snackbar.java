/*
 * Stand-in for Material's Snackbar: a dark bar with a message and an optional action, shown at
 * the bottom of the screen's content for a short time or until it is dismissed.
 */
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_SHORT = -1;

    private final FrameLayout parent;
    private final LinearLayout view;
    private final Button action;

    private Snackbar(FrameLayout parent, CharSequence text) {
        this.parent = parent;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(Color.rgb(50, 50, 50));
        TextView message = new TextView(parent.getContext());
        message.setId(parent.getResources().getIdentifier("snackbar_text", "id", parent.getContext().getPackageName()));
        message.setTextColor(Color.WHITE);
        message.setText(text);
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(parent.getContext());
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    /** A snackbar in the content frame that holds view. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        View frame = view;
        while (frame.getId() != android.R.id.content && frame.getParent() instanceof View) {
            frame = (View) frame.getParent();
        }
        // The duration is ignored: show always removes the bar after 1500 ms, as Material does
        // only for LENGTH_SHORT.
        return new Snackbar((FrameLayout) frame, text);
    }

    /** The snackbar's view. */
    public View getView() {
        return view;
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        // Unlike Material, tapping the action does not dismiss the bar.
        action.setOnClickListener(listener);
        return this;
    }

    /** The action's text colour. */
    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    /** Shows the snackbar. */
    public void show() {
        // Each bar is added at once, with no queue, whereas Material shows one at a time.
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1500);
    }

    /** Dismisses the snackbar. */
    public void dismiss() {
        parent.removeView(view);
    }
}
