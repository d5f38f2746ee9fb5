/*
 * Builds the home screen: six tap targets that each open a downloader activity, a horizontal strip
 * of sticker apps read from the Firebase realtime database node "Stickers", and a native ad shown
 * in a card. onCreateView wires the taps, registers the database listener, attaches the adapter
 * and starts the ad load, in that order. The stickerApps list is shared: the database listener
 * appends to it, the adapter draws it and the touch listener reads links from it by position, so
 * all three must keep using the same list. loadNativeAd fetches an ad and populateNativeAdView
 * fills a freshly inflated ad view with its assets.
 */
package com.quavolio.videodownloader.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quavolio.videodownloader.AdConfig;
import com.quavolio.videodownloader.ItemClickTouchListener;
import com.quavolio.videodownloader.R;
import com.quavolio.videodownloader.StickerApp;
import com.quavolio.videodownloader.StickerAppAdapter;
import com.quavolio.videodownloader.DailyMotionIntegration.MainActivity;
import com.quavolio.videodownloader.FBDownloaderIntegration.FaceBookActivity;
import com.quavolio.videodownloader.InstagramIntegration.InstagramActivity;
import com.quavolio.videodownloader.URlIntegration.UrlActivity;
import com.quavolio.videodownloader.VimeoIntegration.activities.SearchActivity;
import com.quavolio.videodownloader.WhatappIntegration.WhatsappActivity;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener {
    public HomeFragment() {

    }
    RecyclerView stickerRecycler;
    StickerApp stickerAppInfo;
    /**
     * Filled only by the database listener; both the adapter and item taps index into it, so a
     * position in the strip is an index here.
     */
    ArrayList<StickerApp> stickerApps;
    CardView nativeAdCard;
    FirebaseDatabase database;
    DatabaseReference stickersRef;
    /**
     * Holds the ad currently shown, kept so it can be destroyed when a newer one arrives.
     */
    private UnifiedNativeAd nativeAd;
    StickerAppAdapter stickerAdapter;
    View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);


        rootView.findViewById(R.id.fbll).setOnClickListener(this);
        rootView.findViewById(R.id.install).setOnClickListener(this);
        rootView.findViewById(R.id.wall).setOnClickListener(this);
        rootView.findViewById(R.id.vimeoll).setOnClickListener(this);
        rootView.findViewById(R.id.dmll).setOnClickListener(this);
        rootView.findViewById(R.id.urlll).setOnClickListener(this);
        nativeAdCard = rootView.findViewById(R.id.cardnative);
        stickerRecycler=rootView.findViewById(R.id.stickerapps_recycle);

        // Horizontal and not reversed, so the strip scrolls sideways from its first item.
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        stickerAppInfo=new StickerApp();
        stickerApps=new ArrayList<>();

        // If getting the database or its reference throws, the outer catch skips the listener and
        // the strip stays empty, but the adapter below is still set.
        try {

            database= FirebaseDatabase.getInstance();
            try {
                database.setPersistenceEnabled(true);
            } catch (RuntimeException e) {
                // Persistence can be set only before the database is first used, so a view made
                // again keeps the first setting and still reads the stickers below.
                e.fillInStackTrace();
            }

            stickersRef=database.getReference().child("Stickers");

            stickersRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                    for (com.google.firebase.database.DataSnapshot ds : dataSnapshot.getChildren()) {
                        StickerApp stickerAppInfo;
                        // getValue maps the child's fields onto StickerApp, which needs a
                        // no-argument constructor for Firebase to build it.
                        stickerAppInfo = ds.getValue(StickerApp.class);
                        stickerApps.add(stickerAppInfo);
                    }
                    // The data comes after the adapter was set, so the list is shown anew.
                    stickerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

                }
            });
        } catch (RuntimeException e) {
            e.fillInStackTrace();
        }
        // Built on the same list the listener fills, so later appends appear once
        // notifyDataSetChanged is called.
        stickerAdapter=new StickerAppAdapter(getActivity(), stickerApps);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();

        // Passing rootView lets the load callback find the ad placeholder even though the callback
        // runs later.
        loadNativeAd(rootView);

        stickerRecycler.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), stickerRecycler, new ItemClickTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position comes from the touch helper and indexes the same list the adapter
                // draws.
                String link=stickerApps.get(position).getLink();
                Intent i=new Intent(Intent.ACTION_VIEW);
                // Concatenating with an empty string turns a null link into the text null instead
                // of passing null to Uri.parse.
                i.setData(Uri.parse(""+link));
                // A link that no app on the device opens is ignored.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.fillInStackTrace();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each known id opens its activity; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.dmll:
                startActivity(new Intent(getContext(), MainActivity.class));

                break;
            case R.id.fbll:
                startActivity( new Intent(getContext(), FaceBookActivity.class));

                break;
            case R.id.install:

                startActivity(new Intent(getContext(), InstagramActivity.class));
                break;
            case R.id.urlll:

                startActivity(new Intent(getContext(), UrlActivity.class));
                break;
            case R.id.vimeoll:
                startActivity(new Intent(getContext(), SearchActivity.class));

                break;
            case R.id.wall:

                startActivity(new Intent(getContext(), WhatsappActivity.class));
                break;
        }
    }
    /**
     * Each asset view is registered with adView before setNativeAd, so the SDK can bind clicks and
     * impressions to it; optional assets the ad lacks are hidden.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the icon
            // below.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is registered and filled, so the SDK can fill the
        // media view and bind the registered views.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // The callback is set only for ads with video, and onVideoEnd adds nothing beyond the
        // default behaviour.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    private void loadNativeAd(View view) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getContext(), AdConfig.nativeAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous ad is destroyed before it is replaced, so only the newest one holds
                // resources; on the first load the field is null.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                // If inflating or filling the views throws IllegalStateException, no ad view is
                // added, although the card may already be visible and nativeAd already set.
                try {
                    nativeAdCard.setVisibility(View.VISIBLE);
                    nativeAd = unifiedNativeAd;
                    FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                    // A new view with no parent is inflated for every ad, and it replaces whatever
                    // the placeholder held before.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.gad_unit, null);
                    populateNativeAdView(unifiedNativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (IllegalStateException illegalStateException) {
                    illegalStateException.fillInStackTrace();
                }
            }

        });

        // Video ads begin muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // A failed load does nothing, leaving the card as the layout or an earlier ad left it.
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
