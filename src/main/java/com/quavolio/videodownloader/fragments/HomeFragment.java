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
import androidx.fragment.app.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.i;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.firebase.database.d_2;
import com.google.firebase.database.g_2;
import com.google.firebase.database.p;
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

/**
 * Home screen with one button per downloader screen, a horizontal list of sticker apps read from
 * the database node "Stickers", and a native ad card.
 */
public class HomeFragment extends c_2 implements View.OnClickListener {
    /**
     * Fragments are re-created through this public no-argument constructor, so setup must not
     * depend on constructor arguments.
     */
    public HomeFragment() {

    }
    RecyclerView stickerRecycler;
    StickerApp stickerAppInfo;
    ArrayList<StickerApp> stickerApps;
    CardView nativeAdCard;
    g_2 database;
    d_2 stickersRef;
    private i nativeAd;
    StickerAppAdapter stickerAdapter;
    View rootView;
    @Override
    public void a(Bundle p_savedInstanceState) {
        super.a(p_savedInstanceState);

    }

    @Override
    public View a(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        rootView = p_inflater.inflate(R.layout.fragment_main, p_container, false);


        rootView.findViewById(R.id.fbll).setOnClickListener(this);
        rootView.findViewById(R.id.install).setOnClickListener(this);
        rootView.findViewById(R.id.wall).setOnClickListener(this);
        rootView.findViewById(R.id.vimeoll).setOnClickListener(this);
        rootView.findViewById(R.id.dmll).setOnClickListener(this);
        rootView.findViewById(R.id.urlll).setOnClickListener(this);
        nativeAdCard = rootView.findViewById(R.id.cardnative);
        stickerRecycler=rootView.findViewById(R.id.stickerapps_recycle);

        // 0 = horizontal orientation
        stickerRecycler.setLayoutManager(new LinearLayoutManager(l(), 0,false));
        stickerAppInfo=new StickerApp();
        stickerApps=new ArrayList<>();

        // A RuntimeException from the database setup is swallowed, and the adapter below is still
        // attached, to an empty list.
        try {

            database= g_2.a();
            try {
                database.a(true);
            } catch (RuntimeException e) {
                // Persistence can be set only before the database is first used, so a view made
                // again keeps the first setting and still reads the stickers below.
                e.fillInStackTrace();
            }

            stickersRef=database.b().a("Stickers");

            stickersRef.a(new p() {
                @Override
                public void a(com.google.firebase.database.a_2 dataSnapshot) {
                    for (com.google.firebase.database.a_2 ds : dataSnapshot.c()) {
                        StickerApp stickerAppInfo;
                        stickerAppInfo = ds.a(StickerApp.class);
                        stickerApps.add(stickerAppInfo);
                    }
                    // The data comes after the adapter was set, so the list is shown anew.
                    stickerAdapter.c();
                }

                @Override
                public void a(com.google.firebase.database.b_2 databaseError) {

                }
            });
        } catch (RuntimeException e) {
            e.fillInStackTrace();
        }
        stickerAdapter=new StickerAppAdapter(l(), stickerApps);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerAdapter.c();

        // The load callback finds the ad placeholder inside this view, so it must be the inflated
        // root.
        loadNativeAd(rootView);

        stickerRecycler.a(new ItemClickTouchListener(l(), stickerRecycler, new ItemClickTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes stickerApps directly, so clicks rely on the adapter showing
                // that list in the same order. A null link becomes the text "null" through the
                // string concatenation.
                String link=stickerApps.get(position).getLink();
                Intent i=new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(""+link));
                // A link that no app on the device opens is ignored.
                try {
                    a(i);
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
        // Only the six ids registered in the layout setup are handled. Any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.dmll:
                a(new Intent(n(), MainActivity.class));

                break;
            case R.id.fbll:
                a( new Intent(n(), FaceBookActivity.class));

                break;
            case R.id.install:

                a(new Intent(n(), InstagramActivity.class));
                break;
            case R.id.urlll:

                a(new Intent(n(), UrlActivity.class));
                break;
            case R.id.vimeoll:
                a(new Intent(n(), SearchActivity.class));

                break;
            case R.id.wall:

                a(new Intent(n(), WhatsappActivity.class));
                break;
        }
    }
    private void populateNativeAdView(i nativeAd, UnifiedNativeAdView adView) {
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
        ((TextView) adView.getHeadlineView()).setText(nativeAd.a());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.c() == null) {
            // INVISIBLE keeps the view's space so the layout does not shift. Only the icon uses
            // GONE, which collapses it.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.e());
        }

        if (nativeAd.d() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.d().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.f());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Comes after every asset view is registered and filled, so the ad is bound to the final
        // view state.
        adView.setNativeAd(nativeAd);

        l vc = nativeAd.j();

        if (vc.b()) {
            vc.a(new l.a_2() {
                @Override
                public void d() {
                    super.d();
                }
            });
        }
    }

    private void loadNativeAd(View view) {
        com.google.android.gms.ads.c_2.a_2 builder = new com.google.android.gms.ads.c_2.a_2(n(), AdConfig.nativeAdUnitId);
        builder.a(new i.b_2() {
            @Override
            public void a(i unifiedNativeAd) {
                // Runs before nativeAd is overwritten, while it still refers to the previous ad.
                if (nativeAd != null) {
                    nativeAd.k();
                }

                try {
                    // The card is shown before inflation, so if an IllegalStateException follows,
                    // the card stays visible with whatever the placeholder already held.
                    nativeAdCard.setVisibility(View.VISIBLE);
                    nativeAd = unifiedNativeAd;
                    FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) z()
                            .inflate(R.layout.gad_unit, null);
                    populateNativeAdView(unifiedNativeAd, adView);
                    // Clearing first keeps at most one ad view in the placeholder when a later ad
                    // replaces an earlier one.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (IllegalStateException illegalStateException) {
                    illegalStateException.fillInStackTrace();
                }
            }

        });

        m videoOptions = new m.a_2().a(true).a();

        com.google.android.gms.ads.formats.c_2 adOptions = new com.google.android.gms.ads.formats.c_2.a_2().a(videoOptions).a();

        builder.a(adOptions);

        com.google.android.gms.ads.c_2 adLoader = builder.a(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).a();
        adLoader.a(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
