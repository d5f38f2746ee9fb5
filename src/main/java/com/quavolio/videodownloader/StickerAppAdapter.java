/*
 * Binds a list of StickerApp entries to item_sticker_app rows. Each bind sets the name text and
 * hands the icon URL to Picasso, which loads it into the row's ImageView. The adapter keeps the
 * caller's list by reference, so the caller's changes to it show up on the next bind.
 */
package com.quavolio.videodownloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each sticker app's icon and name.
 */
public class StickerAppAdapter extends RecyclerView.Adapter<StickerAppAdapter.StickerViewHolder> {
    Context context;
    ArrayList<StickerApp> apps;
    LayoutInflater inflater;

    public StickerAppAdapter(Context context, ArrayList<StickerApp> apps) {
        this.context = context;
        this.apps = apps;
        // The inflater is built once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new StickerViewHolder(inflater.inflate(R.layout.item_sticker_app, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        holder.nameView.setText(apps.get(position).getName());
        // Picasso loads the icon off the main thread; when a holder is reused, the new into call
        // replaces the request still pending for that ImageView, so a late icon does not land on
        // the wrong row.
        Picasso.with(context).load(apps.get(position).getIcon()).into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so after it changes the adapter must be notified
        // before RecyclerView asks for a position past the old size.
        return apps.size();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain sticker_name and sticker_icon; otherwise the fields stay
            // null and binding throws.
            nameView = (TextView) itemView.findViewById(R.id.sticker_name);
            iconView = (ImageView) itemView.findViewById(R.id.sticker_icon);
        }
    }
}
