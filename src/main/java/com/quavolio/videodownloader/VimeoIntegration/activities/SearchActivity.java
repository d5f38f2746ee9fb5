/*
 * Adds a Vimeo path to the inherited UrlActivity screen. A submitted link is matched for a numeric
 * video id, the player config for that id is fetched with Volley, and ConfigListener turns the
 * config's progressive file entries into Resolution rows. showResolutions is the single place that
 * replaces both the backing list and the ListView's adapter, so a tapped position always indexes
 * the list the user sees. A tap passes that file's URL to the inherited downloadVideo.
 */
package com.quavolio.videodownloader.VimeoIntegration.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.URlIntegration.UrlActivity;
import com.quavolio.videodownloader.VimeoIntegration.adapter.ResolutionAdapter;
import com.quavolio.videodownloader.VimeoIntegration.model.Resolution;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that takes a Vimeo video link, lists the video's files with their quality and size, and
 * downloads a tapped one the way UrlActivity downloads a link.
 */
public class SearchActivity extends UrlActivity {
    // The video id is the run of digits that ends the link's path, e.g. https://vimeo.com/76979871
    private static final Pattern VIDEO_ID = Pattern.compile("vimeo\\.com/(?:[^?#]*/)?(\\d+)(?:[/?#]|$)");
    /**
     * Always the same list the current adapter shows; only showResolutions replaces it.
     */
    ArrayList<Resolution> resolutions = new ArrayList<>();
    ListView resolutionList;

    @Override
    protected void setupSearch() {
        // The inherited setup runs first; the query listener set at the end replaces any listener
        // it installed, because a SearchView keeps only one.
        super.setupSearch();
        resolutionList = (ListView) findViewById(R.id.resolutions);
        resolutionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes resolutions, which matches the list on screen because
                // showResolutions swaps both together.
                downloadVideo(resolutions.get(position).getUrl());
            }
        });
        ((SearchView) findViewById(R.id.search)).setOnQueryTextListener(new VimeoQueryListener());
    }

    private void showResolutions(ArrayList<Resolution> found) {
        resolutions = found;
        resolutionList.setAdapter(new ResolutionAdapter(this, found));
    }

    class VimeoQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String link) {
            // The old rows are cleared before anything else, so after a bad link or a failed
            // request no stale file can be tapped.
            showResolutions(new ArrayList<Resolution>());
            Matcher matcher = VIDEO_ID.matcher(link);
            if (!matcher.find()) {
                Toast.makeText(SearchActivity.this, "Please enter a Vimeo video link", Toast.LENGTH_SHORT).show();
                // Returning false here and below leaves the SearchView's default submit handling
                // in place.
                return false;
            }
            String configUrl = "https://player.vimeo.com/video/" + matcher.group(1) + "/config";
            // A new request queue is made on every submit; Volley delivers the listener callbacks
            // on the main thread, so they may touch views.
            Volley.newRequestQueue(getApplicationContext())
                    .add(new StringRequest(Request.Method.GET, configUrl, new ConfigListener(), new ConfigErrorListener()));
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    }

    class ConfigListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            try {
                // Any missing key along request.files.progressive, or a value of the wrong type,
                // throws JSONException and ends in the toast below.
                JSONArray files = new JSONObject(response).getJSONObject("request")
                        .getJSONObject("files").getJSONArray("progressive");
                ArrayList<Resolution> found = new ArrayList<>();
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    // A file with width 1280 and height 720 gets the size text 1280x720; a single
                    // malformed entry abandons the whole list, which then stays empty from the
                    // submit.
                    found.add(new Resolution(file.getString("quality"),
                            file.getInt("width") + "x" + file.getInt("height"), file.getString("url")));
                }
                // An empty progressive array gives an empty list and no message.
                showResolutions(found);
            } catch (JSONException e) {
                Toast.makeText(SearchActivity.this, "Sorry, this video can't be downloaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ConfigErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Reached for any network failure or HTTP error status, not only for an unknown video.
            Toast.makeText(SearchActivity.this, "Video not found", Toast.LENGTH_SHORT).show();
        }
    }
}
