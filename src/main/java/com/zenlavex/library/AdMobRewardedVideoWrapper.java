/*
 * Loads and shows AdMob rewarded videos through one static RewardedVideoAd and reports each
 * outcome to native code as onVideoSuccess or onVideoCanceled. init stores the ad unit, activity
 * and kids flag, prepares the G content-rating extras, installs the listener and starts the first
 * load. The listener records an earned reward in shouldRewarded. It reports the result 500 ms
 * after the ad closes and then loads the next ad. A failed load is retried after 5 seconds. The
 * class also extends Activity, and its lifecycle methods forward resume, pause and destroy to mAd
 * with the instance as context.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobRewardedVideoWrapper extends Activity {
    private static boolean isDirectedForKids = false;
    private static boolean shouldRewarded = false;
    private static Activity activity;
    public static RewardedVideoAd mAd;
    private static Bundle extras;
    private static String AD_UNIT = "";
    /**
     * Set by the load and open callbacks and refreshed from mAd by isRewardedVideoLoaded.
     */
    private static boolean isLoaded = false; 

    public static native void onVideoSuccess();
    public static native void onVideoCanceled();

    public static void init(Activity act, String key,boolean directedForKids) {
        AD_UNIT = key;
        activity = act;
        isDirectedForKids = directedForKids;

        mAd = MobileAds.getRewardedVideoAdInstance(activity);
        extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            public void onRewardedVideoAdLoaded() { isLoaded = true; }
            // Cleared on open, so callers see no ready ad until the next load completes.
            public void onRewardedVideoAdOpened() { isLoaded = false; }

            public void onRewardedVideoStarted() { }
            public void onRewardedVideoAdClosed() {
                // The result is decided 500 ms after close, on a Timer thread that posts to the UI
                // thread, from whatever shouldRewarded holds at that moment.
                Timer timer = new Timer();
                TimerTask ttask = new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Reset only on success so the next video starts unrewarded; on
                                // the cancel path it is already false.
                                if ( shouldRewarded ) {
                                    shouldRewarded = false;
                                    onVideoSuccess();
                                } else {
                                    onVideoCanceled();
                                }
                            }
                        });
                        // The next load starts right after the result is posted;
                        // loadRewardedVideoAd posts its own work to the UI thread.
                        loadRewardedVideoAd();
                    }
                };
                timer.schedule(ttask, 500);
            }
            // Only marks the reward; native code hears about it from the close callback.
            public void onRewarded(RewardItem r) { shouldRewarded = true; }
            public void onRewardedVideoAdLeftApplication() { }
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Error code 3 is only logged; every failure code gets the same 5-second retry.
                if (errorCode == 3) {
                    System.out.println( "REWARDED_STATE: NO_FILL" );
                }
                final Timer timer = new Timer();
                TimerTask ttask = new TimerTask() {
                    @Override
                    public void run() {
                        // Cancels its own one-shot timer so its thread can end after this retry.
                        timer.cancel();
                        loadRewardedVideoAd();
                    }
                };
                timer.schedule(ttask, 5000);
            }

            public void onRewardedVideoCompleted() { }
        });
        loadRewardedVideoAd();
    }

    private static void loadRewardedVideoAd() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdRequest adRequest;
                // Kids requests add the G-rating extras and the child-directed tag.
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

                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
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
                // The ad unit is passed on each load call rather than stored in mAd once.
                mAd.loadAd(AD_UNIT, adRequest);
            }
        });
    }

    /**
     * The fresh value is fetched on the UI thread, but isLoaded is returned immediately. Called
     * off the UI thread, this returns the value from before that refresh; on the UI thread,
     * runOnUiThread runs the refresh first.
     */
    public static boolean isRewardedVideoLoaded() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                isLoaded = mAd.isLoaded();
            }
        });
        return isLoaded;
    }

    /**
     * With no ad ready, the caller gets onVideoCanceled at once; otherwise the outcome comes later
     * through the close callback.
     */
    public static void showRewardedVideo() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAd.isLoaded()) {
                    mAd.show();
                } else {
                    onVideoCanceled();
                }
            }
        });
    }

    /**
     * These forward to mAd with this instance as context. They run only when this class is started
     * as an activity, and mAd must already be set by init.
     */
    public void onResume() {
        mAd.resume(this);
        super.onResume();
    }
    public void onPause() {
        mAd.pause(this);
        super.onPause();
    }
    public void onDestroy() {
        mAd.destroy(this);
        super.onDestroy();
    }
}
