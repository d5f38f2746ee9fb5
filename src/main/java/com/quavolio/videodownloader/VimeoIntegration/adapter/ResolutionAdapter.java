/*
 * Supplies list rows for Resolution entries, each showing its quality label and size from the
 * item_resolution layout. A null list counts as empty in getCount, and getView inflates a row only
 * when no recycled view is passed in.
 */
package com.quavolio.videodownloader.VimeoIntegration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.VimeoIntegration.model.Resolution;

import java.util.ArrayList;

public class ResolutionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Resolution> items;

    public ResolutionAdapter(Context context, ArrayList<Resolution> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing instead of failing.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.items != null) {
            return this.items.get(position);
        }
        // With no list a placeholder Integer 0 is returned rather than a Resolution, so callers
        // casting the item should check the count first.
        return Integer.valueOf(0);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String size;
        String quality;
        if (convertView == null) {
            // Recycled rows skip inflation; their two text fields are overwritten below, so no old
            // values remain.
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_resolution, null);
        }
        TextView text1 = convertView.findViewById(R.id.text1);
        TextView text2 = convertView.findViewById(R.id.text2);
        // Null quality or size becomes an empty string, so the text views are simply blank.
        if (this.items.get(position).getQuality() != null) {
            quality = this.items.get(position).getQuality();
        } else {
            quality = "";
        }
        if (this.items.get(position).getSize() != null) {
            size = this.items.get(position).getSize();
        } else {
            size = "";
        }
        // Labels over 20 characters are cut, e.g. a 25-character quality shows its first 20 plus
        // "...", 23 characters in all.
        if (quality.length() > 20) {
            text1.setText(quality.substring(0, 20) + "...");
        } else {
            text1.setText(quality);
        }
        text2.setText("" + size);
        return convertView;
    }
}
