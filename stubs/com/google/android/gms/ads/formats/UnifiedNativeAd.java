// Stand-in for Google Mobile Ads' native ad: the ad network fills it in; here a test does.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import java.util.List;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getIcon();

    public abstract boolean recordImpression(Bundle bundle);

    public abstract void performClick(Bundle bundle);

    public abstract void destroy();
}
