/*
 * A Retrofit interface for the video API. Search and related-video requests both return a
 * VideoFeed, and download details come from an address supplied at call time.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.api;

import com.quavolio.videodownloader.DailyMotionIntegration.models.VideoFeed;
import com.quavolio.videodownloader.DailyMotionIntegration.models.download.DownloadInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VideoService {
    @GET("videos")
    Call<VideoFeed> searchVideos(@Query("search")String searchContent,
                                @Query("limit") int count,
                                @Query("fields") String fields);
    @GET("video/{id}/related")
    Call<VideoFeed> getPlaylistItems(@Path("id") String videoId,
                                       @Query("limit") int count,
                                       @Query("fields") String fields);
    @GET
    Call<DownloadInfo> getDownloadInfo(@Url String url);
}
