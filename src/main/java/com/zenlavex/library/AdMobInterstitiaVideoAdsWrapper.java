/*
 * Keeps one AdMob interstitial in static state for a single activity. init stores the activity,
 * the offline fallback settings and the kids flag, attaches a listener and starts the first load.
 * The listener sets isAdsLoaded when an ad arrives. After each close it requests the next ad and
 * sets OfflineAdsActivity.nextAdTimer to 60, so showInterstitialAds stays silent until that shared
 * counter is back at zero. When a show finds no loaded ad, it asks for a new one and opens
 * OfflineAdsActivity instead. init must run first, because requestNewInterstitial,
 * showInterstitialAds and the close listener dereference activity and mInterstitialAd.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitiaVideoAdsWrapper {
    private static boolean isDirectedForKids = false;
    private static Activity activity;
    private static InterstitialAd mInterstitialAd;
    /**
     * Set by onAdLoaded and cleared on close; isInterstitialReady reads it without calling into
     * the SDK.
     */
    private static boolean isAdsLoaded = false;

    /**
     * Drawable resource id and package name sent to OfflineAdsActivity as the DRAWABLE and PACKAGE
     * extras; being public static, they hold whatever the last init stored.
     */
    public static int INTERSTITIAL_OFFLINE;
    public static String PACKAGE_NAME;

    public static void init(Activity act, String key, int interstitialR, String offlinePackageName, boolean directedForKids) {
        activity = act;
        isDirectedForKids = directedForKids;
        INTERSTITIAL_OFFLINE = interstitialR;
        PACKAGE_NAME = offlinePackageName;

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(key);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                // Cleared after the new request is posted. The check posted below runs later on
                // the UI thread and sets true only if isLoaded already reports a ready ad;
                // otherwise onAdLoaded sets it when the load finishes.
                isAdsLoaded = false;
                // Restarts the shared countdown at 60. showInterstitialAds returns early while it
                // is above zero, so nothing shows until other code counts it down.
                OfflineAdsActivity.nextAdTimer = 60;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd.isLoaded()) isAdsLoaded = true;
                    }
                });
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isAdsLoaded = true;
            }

        });
        requestNewInterstitial();
    }

    /**
     * The request is built and loaded on the UI thread; the kids branch adds child-directed
     * tagging, and both branches register the same test devices.
     */
    private static void requestNewInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdRequest adRequest;
                if (isDirectedForKids) {
                    adRequest = new AdRequest.Builder()
                            .addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
                            .addTestDevice("DA45911DBD89E9570792A128CECDB426")
                            .addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
                            .addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
                            .addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
                            .addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
                            .addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
                            .addTestDevice("604a542f1e99696302e22d0f2570187e")
                            .addTestDevice("6BEA5C80652294E8245100D3DA51C308")
                            .tagForChildDirectedTreatment(true)
                            .build();
                } else {
                    adRequest = new AdRequest.Builder()
                            .addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
                            .addTestDevice("DA45911DBD89E9570792A128CECDB426")
                            .addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
                            .addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
                            .addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
                            .addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
                            .addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
                            .addTestDevice("604a542f1e99696302e22d0f2570187e")
                            .addTestDevice("6BEA5C80652294E8245100D3DA51C308")
                            .build();
                }
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return isAdsLoaded;
    }

    public static void showInterstitialAds() {
        // While the countdown is positive this returns without showing anything, not even the
        // offline screen.
        if (OfflineAdsActivity.nextAdTimer > 0 ) return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // No ad is ready, so a load is requested and the offline screen is shown now
                    // rather than waiting for it.
                    requestNewInterstitial();
                    showOfflineInterstitial();
                }
            }
        });
    }

    public static void showOfflineInterstitial() {
        Intent newActivity = new Intent(activity, OfflineAdsActivity.class);
        newActivity.putExtra("DRAWABLE", INTERSTITIAL_OFFLINE);
        newActivity.putExtra("PACKAGE", PACKAGE_NAME);
        // Any exception from startActivity is caught and dropped, so the caller gets no signal
        // when the offline screen does not open.
        try {
            activity.startActivity(newActivity);
        } catch (Exception e) {
        }
    }
}
