// Stand-in for Google Mobile Ads' interstitial. There is no ad network here: a request stays
// loading until a test's own call fills it with an ad or fails it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loading = false;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing and calls no listener, unlike Google Mobile Ads.
     */
    public void show() {
        loaded = false;
    }

    public void fill() {
        loading = false;
        loaded = true;
        adListener.onAdLoaded();
    }

    public void fail(int errorCode) {
        loading = false;
        adListener.onAdFailedToLoad(errorCode);
    }
}
