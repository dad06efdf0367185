/*
 * Keeps at most one AdMob unified native ad in static state, exposes its text and image URIs as
 * strings, and forwards impressions and clicks to it. init schedules loadNativeAd on a Timer
 * thread, first after 500 ms and then repeatedly. Each successful load destroys the previous ad,
 * stores the new one and notifies native code through onAdLoaded. _loadingAds blocks overlapping
 * loads and also makes isAdLoaded false while a load is pending, so every getter returns an empty
 * string during a refresh. init must run before the timer can fire.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobNativeAdvancedWrapper {
    private static final String TAG = "AdmobNative";
    private static Activity activity;
    private static String KEY;
    private static UnifiedNativeAd _ad = null;
    /**
     * True from the loadAd call until the success or failure callback; while it is set,
     * loadNativeAd returns early and isAdLoaded reports false.
     */
    private static boolean _loadingAds = false;

    public static final String TEST_KEY = "ca-app-pub-3940256099942544/2247696110";

    public static native void onAdLoaded();

    /**
     * Each call creates its own Timer, so calling init twice runs two load schedules.
     */
    public static void init(Activity act, String id) {
        activity = act;
        KEY = id;

        TimerTask timerTask = new TimerTask() {
            public void run() {
                loadNativeAd();
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, 500, 600000); // all 10 mins
    }

    private static void loadNativeAd() {
        if (_loadingAds == true)
            return;

        Log.d(TAG, "loadNativeAd");
        // This runs on the Timer thread, not on the UI thread.
        AdLoader adLoader = new AdLoader.Builder(activity, KEY)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The previous ad is destroyed before being replaced, so only the newest
                        // ad is held.
                        if (_ad != null)
                            _ad.destroy();
                        Log.d(TAG, "loadNativeAd: COMPLETE");
                        if (unifiedNativeAd.getIcon() != null)
                            Log.d(TAG, "icon: " + unifiedNativeAd.getIcon().getUri());
                        _ad = unifiedNativeAd;
                        _loadingAds = false;
                        onAdLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed refresh also drops the earlier ad, so getters return empty
                        // strings until a later scheduled load succeeds.
                        _loadingAds = false;
                        if (_ad != null)
                            _ad.destroy();
                        _ad = null;
                        Log.e(TAG, "AdMobNativeAdvancedWrapper: " + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                    .setImageOrientation(2)
                    .build())
                .build();

        AdRequest adRequest = new AdRequest.Builder()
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

        adLoader.loadAd(adRequest);
        // Set once loadAd has been called; one of the listeners above clears it.
        _loadingAds = true;
    }

    /**
     * Cuts strings longer than len to exactly len characters ending in "...": a 30-character
     * headline with len 25 keeps 22 characters plus the three dots.
     */
    private static String truncate(String str, int len) {
        if (str.length() > len) {
            return str.substring(0, len - 3) + "...";
        }
        return str;
    }

    public static boolean isAdLoaded() {
        return _ad != null && _loadingAds == false;
    }

    public static void registerImpression() {
        if (isAdLoaded()) {
            Log.d(TAG, "registerImpression");
            // recordImpression reports false when the SDK does not accept the manual impression;
            // the result is only logged.
            if (_ad.recordImpression(new Bundle()) == false) {
                Log.e(TAG, "registerImpression failed");
            }
        }
    }

    public static void performClick() {
        if (isAdLoaded()) {
            Log.d(TAG, "performClick");
            _ad.performClick(new Bundle());
        }
    }

    public static String getHeadline() {
        return isAdLoaded() ? truncate(_ad.getHeadline(), 25) : "";
    }

    public static String getBody() {
        return isAdLoaded() ? truncate(_ad.getBody(), 90) : "";
    }

    public static String getCallToAction() {
        return isAdLoaded() ? truncate(_ad.getCallToAction(), 15) : "";
    }

    public static String getImageURI() {
        // Uses the first image of the ad and returns its URI as text.
        return isAdLoaded() ? _ad.getImages().get(0).getUri().toString() : "";
    }

    public static String getIconURI() {
        // The icon can be absent, so it is null-checked here as well, giving an empty string in
        // that case.
        return isAdLoaded() && _ad.getIcon() != null ? _ad.getIcon().getUri().toString() : "";
    }
}
