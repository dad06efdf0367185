// Stand-in for Google Mobile Ads' banner view. There is no ad network here: it draws nothing,
// and a request is answered only by a test calling getAdListener().
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Requests nothing, unlike the real view; no callback follows.
     */
    public void loadAd(AdRequest request) {
    }
}
