/*
 * Lists local video files in a RecyclerView, one row per File, showing each name without its
 * extension next to a fixed icon. Every holder keeps the same list reference the adapter was
 * given, so a tapped row's adapter position indexes straight into it. A tap starts Video_Player
 * with that position and the whole list as extras. The list is held, not copied, so the adapter
 * must be notified after the list changes for rows and positions to stay in step.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quavolio.videodownloader.DailyMotionIntegration.Video_Player;
import com.quavolio.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class MediaFilesAdapter extends RecyclerView.Adapter<MediaFilesAdapter.MediaViewHolder> {

    Context context;
    ArrayList<File> files;
    LayoutInflater inflater;

    public MediaFilesAdapter(Context context, ArrayList<File> files){
        this.context=context;
        this.files=files;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.phone_media_items,parent,false);
        // The holder gets the adapter's own list, so onClick reads the same items the rows were
        // bound from.
        MediaViewHolder holder=new MediaViewHolder(view,context,files);
        return holder;

    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        // Each replace removes every occurrence of the text anywhere in the name,
        // case-sensitively, so "clip.mp4" shows as "clip" but "CLIP.MP4" is left unchanged.
        // ".mpeg-4" is removed before ".mpeg"; in the other order "a.mpeg-4" would show as "a-4".
        holder.titleView.setText(files.get(position).getName().replace(".mp4","").replace(".avi","").replace(".flv","").replace(".mov","").replace(".wmv","").replace(".webm","").replace(".mkv","").replace(".asf","").replace(".mpg","").replace(".mpeg-4","").replace(".h.264","").replace(".mpeg",""));
        // Every row gets the same bundled drawable, scaled to 80x80 pixels.
        Picasso.with(context).load(R.drawable.ic_videopl).resize(80,80).into(holder.iconView);

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        TextView titleView,sizeView;
        ImageView iconView;
        ArrayList<File> files=new ArrayList<>();
        public MediaViewHolder(View itemview,Context context,ArrayList<File> files) {
            super(itemview);
            this.files=files;
            this.context=context;
            // Any exception while wiring the views is caught and shown as a toast, and the holder
            // is still returned.
            try {
                itemview.setOnClickListener(this);
                titleView=(TextView)itemview.findViewById(R.id.video_title);
                sizeView=(TextView)itemview.findViewById(R.id.video_size);
                iconView=(ImageView)itemview.findViewById(R.id.video_icon);
            }catch (Exception e){

                Toast.makeText(context, "Server Error. Again open app. Thanks!!!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onClick(View v) {
            // This can be RecyclerView.NO_POSITION (-1) while the row is being removed, and it is
            // passed on as is.
            int position=getAdapterPosition();
            Intent intent=new Intent(context, Video_Player.class);
            intent.putExtra("pos",position);
            // The whole list goes into the intent as a Serializable ArrayList, not just the tapped
            // file.
            intent.putExtra("songlist",files);
            context.startActivity(intent);

        }
    }
}
