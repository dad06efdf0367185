// Stand-in for Google Mobile Ads' native ad loader. There is no ad network here: a request waits
// until a test's own call delivers a native ad (fill) or fails it.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static AdLoader waiting;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        // Only records this loader as the one waiting, where Google Mobile Ads would fetch an ad
        // from its network.
        waiting = this;
    }

    public static void fill(UnifiedNativeAd ad) {
        waiting.adLoadedListener.onUnifiedNativeAdLoaded(ad);
    }

    public static void fail(int errorCode) {
        waiting.adListener.onAdFailedToLoad(errorCode);
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Ignores the options, which Google Mobile Ads applies to the loaded ad.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
