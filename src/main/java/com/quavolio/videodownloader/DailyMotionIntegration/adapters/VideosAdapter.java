/*
 * Shows API video results as a RecyclerView of thumbnails and titles, and opens the tapped video
 * in MediaPlayerActivity. Each row keeps its video's id in an invisible text view, and onClick
 * reads that text back and sends it as the "mid" extra. Before opening the player, a tap checks
 * for a network connection. It also reads a stored user id, which decides whether the current
 * activity is finished once the player has started.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quavolio.videodownloader.DailyMotionIntegration.MediaPlayerActivity;
import com.quavolio.videodownloader.DailyMotionIntegration.models.VideoItem;
import com.quavolio.videodownloader.R;

import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {
    
    
    Context context;
    ArrayList<VideoItem> videos;
    LayoutInflater inflater;
    /**
     * prefs and userId belong to the adapter but are rewritten in every holder's constructor, so
     * they hold whatever "id" was in the "save" preferences when the latest holder was made.
     */
    SharedPreferences prefs;
    int userId;
    private static int counter=1;
    public VideosAdapter(Context context, ArrayList<VideoItem> videos){
        this.context=context;
        this.videos=videos;
        inflater=LayoutInflater.from(context);

    }
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.videosrecycler,parent,false);
        // The holder shares the adapter's list reference.
        VideoViewHolder holder=new VideoViewHolder(view,context,videos);
        return holder;

    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // getTitle returns the video id, which goes into the hidden view. getSize returns the
        // visible title.
        holder.titleView.setText(videos.get(position).getTitle());
        holder.sizeView.setText(videos.get(position).getSize());
        // Picasso loads the thumbnail asynchronously. A new request into a recycled ImageView
        // replaces that view's earlier one.
        Picasso.with(context).load(videos.get(position).getThumbUrl()).into(holder.thumbView);

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        Context context;
        TextView titleView,sizeView;
        ImageView thumbView;
        ArrayList<VideoItem> videos=new ArrayList<>();
        public VideoViewHolder(View itemview,Context context,ArrayList<VideoItem> videos) {
            super(itemview);
            this.videos=videos;
            this.context=context;
            try {
                prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE);
                // This defaults to 0 when no id is stored, which leads to the branch in onClick
                // that finishes the activity.
                userId = prefs.getInt("id", 0);
                itemview.setOnClickListener(this);
                titleView=(TextView)itemview.findViewById(R.id.vid);
                // The view only carries the id for onClick. INVISIBLE hides it but still keeps its
                // text and its layout space.
                titleView.setVisibility(View.INVISIBLE);
                sizeView=(TextView)itemview.findViewById(R.id.vtitle);
                thumbView=(ImageView)itemview.findViewById(R.id.thumb_image);
            }catch (Exception e){
                throw e;
            }

        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
            try{
                boolean connected;
                if (isNetworkAvailable()) {
                    connected = true;
                }else {
                    connected = false;
                }
                if (connected==false){
                    Toast.makeText(context, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();

                }
                else if(userId==1){
                    Intent intent = new Intent(context, MediaPlayerActivity.class);
                    intent.putExtra("mid", titleView.getText().toString());
                    context.startActivity(intent);

                }else{

                    Intent intent=new Intent(context, MediaPlayerActivity.class);
                    intent.putExtra("mid",titleView.getText().toString());
                    context.startActivity(intent);
                    ((Activity)context).finish();

                }

            }catch (Exception e){
                Toast.makeText(context, "Sorry server down. Try again. Thanks!!!", Toast.LENGTH_SHORT).show();
            }
        }
        public boolean isNetworkAvailable() {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a network that is still coming up, so a tap can
            // go ahead before the network is usable.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
    }
}
