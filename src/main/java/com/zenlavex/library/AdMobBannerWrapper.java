/*
 * Adds an overlay to the activity that stacks an offline house-ad image under an AdMob banner at
 * one gravity, then requests an ad. The listener hides the image once an ad loads and shows it
 * again when a load fails. Tapping the image opens the store page of offlinePackageName. The
 * listeners read the activity, banner and image from static fields.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerWrapper {
    private static Activity activity;
    private static AdView adView;
    private static ImageView offlineBanner;

    public static void init(Activity act, final int screenTypeR, final String key, final int bannerR, final String offlinePackageName, final int gravity, final boolean directedForKids, final boolean hidden) {
        activity = act;
        // Views must be built and attached on the UI thread, so all the work is posted there and
        // init returns before the views exist.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FrameLayout layout = new FrameLayout(activity);
                // One params object is shared, so image and banner overlap at the same gravity;
                // the AdView is added second and draws over the image.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);

                offlineBanner = new ImageView(activity);
                offlineBanner.setImageResource(bannerR);
                offlineBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OfflineAdsActivity.openStore(activity, offlinePackageName);
                    }
                });
                layout.addView(offlineBanner, params);

                adView = new AdView(activity);
                adView.setAdUnitId(key);
                // Exact match on the string resource: "phone" gives a 320x50 BANNER, any other
                // value a 728x90 LEADERBOARD.
                adView.setAdSize(activity.getString(screenTypeR).equals("phone") ? AdSize.BANNER : AdSize.LEADERBOARD);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        offlineBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        offlineBanner.setVisibility(View.VISIBLE);
                    }
                });
                layout.addView(adView, params);

                // hidden only sets the overlay to GONE; the ad is still requested below.
                layout.setVisibility(hidden ? View.GONE : View.VISIBLE);
                activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                AdRequest.Builder builder = new AdRequest.Builder();
                if (directedForKids) {
                    Bundle extras = new Bundle();
                    extras.putString("max_ad_content_rating", "G");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true);
                }
                adView.loadAd(builder.build());
            }
        });
    }
}
