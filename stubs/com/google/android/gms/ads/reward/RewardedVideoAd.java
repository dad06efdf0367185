// Stand-in for Google Mobile Ads' rewarded video. There is no ad network here: a request stays
// loading until a test's own call fills it with a video or fails it.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loading = false;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reports only opening; the real ad also rewards and closes.
     */
    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
    }

    public void fill() {
        loading = false;
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public void fail(int errorCode) {
        loading = false;
        listener.onRewardedVideoAdFailedToLoad(errorCode);
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
