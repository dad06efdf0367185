/*
 * Robolectric tests for the ad wrappers, driven through their static methods. Ads load or fail
 * when a test calls fill or fail on the ad objects. The shadows below swap each wrapper's callback
 * to the game for one that appends a word to told, which the tests then compare. Each test gets a
 * new AppActivity whose setup already creates the banner and interstitial and starts the countdown
 * at 180 seconds; tests set OfflineAdsActivity.nextAdTimer directly to skip the wait.
 */
package com.zenlavex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.zenlavex.ririkelelawardanmusang.AppActivity;
import com.zenlavex.ririkelelawardanmusang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The game's native callbacks, seen through shadows; the ad network is the stand-in, filled by the tests.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdsTest.InterstitialCallbacks.class, AdsTest.NativeAdCallbacks.class, AdsTest.RewardedCallbacks.class})
public class AdsTest {
    // Static because the shadow methods are static; start clears it before each test.
    static final List<String> told = new ArrayList<>();
    private AppActivity activity;

    // Each @Implementation replaces the wrapper method with the same name and signature for the
    // whole test run.
    @Implements(AdMobInterstitialAdsWrapper.class)
    public static class InterstitialCallbacks {
        @Implementation protected static void onInterstitialShown() { told.add("shown"); }
        @Implementation protected static void onInterstitialDismissed() { told.add("dismissed"); }
    }

    @Implements(AdMobNativeAdvancedWrapper.class)
    public static class NativeAdCallbacks {
        @Implementation protected static void onAdLoaded() { told.add("loaded"); }
    }

    @Implements(AdMobRewardedVideoWrapper.class)
    public static class RewardedCallbacks {
        @Implementation protected static void onVideoSuccess() { told.add("success"); }
        @Implementation protected static void onVideoCanceled() { told.add("canceled"); }
    }

    @Before
    public void start() {
        told.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    // Sleeps in real time, then runs every task ready on the main looper; the rewarded tests use
    // it to wait out the wrappers' delays, such as the retry that is checked at 4 s and again at
    // 5.5 s.
    private static void idleFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialShowsOnlyAfterCountdownAnAdOrElseTheOfflineScreen() {
        InterstitialAd ad = ReflectionHelpers.getStaticField(AdMobInterstitialAdsWrapper.class, "mInterstitialAd");
        assertTrue(ad.isLoading());
        // The countdown still holds 180 from setup, so this show starts nothing.
        AdMobInterstitialAdsWrapper.showInterstitialAds();
        assertNull(started());

        // A load error makes the wrapper request a new ad at once.
        ad.fail(3);
        assertTrue(ad.isLoading());
        // With true, the show goes ahead while the countdown is still 180; with no ad loaded, it
        // starts the offline screen with the house image and package that the activity passed.
        AdMobInterstitialAdsWrapper.showInterstitialAds(true);
        Intent offline = started();
        assertEquals(OfflineAdsActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(R.drawable.android_free_download595, offline.getIntExtra("DRAWABLE", 0));
        assertEquals("com.zenlavex.marbeldongeng", offline.getStringExtra("PACKAGE"));

        ad.fill();
        assertTrue(AdMobInterstitialAdsWrapper.isInterstitialReady());
        // Zero stands for the countdown having run out.
        OfflineAdsActivity.nextAdTimer = 0;
        AdMobInterstitialAdsWrapper.showInterstitialAds();
        assertEquals(Arrays.asList("shown"), told);
        assertFalse(ad.isLoaded());
        // Showing restarts the countdown at 180.
        assertEquals(180, OfflineAdsActivity.nextAdTimer);

        OfflineAdsActivity.nextAdTimer = 5;
        // Closing resets the countdown to 180 again, here from 5, and loads the next ad.
        ad.getAdListener().onAdClosed();
        assertEquals(Arrays.asList("shown", "dismissed"), told);
        assertTrue(ad.isLoading());
        assertEquals(180, OfflineAdsActivity.nextAdTimer);
    }

    @Test
    public void interstitialVideoShowsAfterCountdownAndWaitsSixtySecondsAfterClose() {
        // Initialised here with a package of its own, which the offline screen below must carry.
        AdMobInterstitiaVideoAdsWrapper.init(activity, "video", R.drawable.android_free_download595, "com.example.other", false);
        InterstitialAd ad = ReflectionHelpers.getStaticField(AdMobInterstitiaVideoAdsWrapper.class, "mInterstitialAd");
        AdMobInterstitiaVideoAdsWrapper.showInterstitialAds();
        assertNull(started());

        OfflineAdsActivity.nextAdTimer = 0;
        AdMobInterstitiaVideoAdsWrapper.showInterstitialAds();
        assertEquals("com.example.other", started().getStringExtra("PACKAGE"));

        ad.fill();
        assertTrue(AdMobInterstitiaVideoAdsWrapper.isInterstitialReady());
        AdMobInterstitiaVideoAdsWrapper.showInterstitialAds();
        assertFalse(ad.isLoaded());
        // A shown video starts no offline screen.
        assertNull(started());
        ad.getAdListener().onAdClosed();
        // After a video closes the countdown is 60, not the 180 that the interstitial uses.
        assertEquals(60, OfflineAdsActivity.nextAdTimer);
        assertTrue(ad.isLoading());
    }

    // The banner overlay is the content view's first child; inside it the image is child 0 and the
    // AdView child 1, the order in which AdMobBannerWrapper.init adds them.
    private ViewGroup banner() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bannerShowsOfflineImageUntilAnAdLoadsAndItOpensTheStore() {
        ImageView offline = (ImageView) banner().getChildAt(0);
        AdView adView = (AdView) banner().getChildAt(1);
        // Default test qualifiers make the screen type "phone", hence BANNER, and the activity
        // places the banner at the bottom.
        assertEquals(AdSize.BANNER, adView.getAdSize());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Loading hides the image, and a failure shows it again.
        adView.getAdListener().onAdLoaded();
        assertEquals(View.GONE, offline.getVisibility());
        adView.getAdListener().onAdFailedToLoad(3);
        assertEquals(View.VISIBLE, offline.getVisibility());

        offline.performClick();
        assertEquals(Uri.parse("market://details?id=com.zenlavex.marbeldongeng"), started().getData());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void bannerOnTabletIsLeaderboard() {
        assertEquals(R.drawable.banner90, shadowOf(((ImageView) banner().getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(AdSize.LEADERBOARD, ((AdView) banner().getChildAt(1)).getAdSize());
    }

    @Test
    public void offlineScreenShowsImageAndTapOpensTheStoreAndCloses() {
        Intent intent = new Intent(activity, OfflineAdsActivity.class)
                .putExtra("DRAWABLE", R.drawable.android_free_download595).putExtra("PACKAGE", "com.example.other");
        OfflineAdsActivity screen = Robolectric.buildActivity(OfflineAdsActivity.class, intent).setup().get();
        ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.android_free_download595, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(screen).getNextStartedActivity().getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void countdownTicksOnceASecondDownToZero() {
        // Counting starts at 3. idleFor(Duration) moves the looper's own clock, so one second
        // gives 2, and ten more seconds reach 0 rather than -8, because tick stops at zero.
        OfflineAdsActivity.initTimer(activity, 3);
        assertEquals(3, OfflineAdsActivity.nextAdTimer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, OfflineAdsActivity.nextAdTimer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, OfflineAdsActivity.nextAdTimer);
    }

    private static NativeAd.Image image(final String uri) {
        return new NativeAd.Image() {
            @Override
            public Uri getUri() { return Uri.parse(uri); }
        };
    }

    private static UnifiedNativeAd nativeAd(final NativeAd.Image icon) {
        return new UnifiedNativeAd() {
            @Override public String getHeadline() { return "A headline of thirty chars"; }
            @Override public String getBody() { return "A short body"; }
            @Override public String getCallToAction() { return "Install the game now"; }
            @Override public List<NativeAd.Image> getImages() { return Collections.singletonList(image("https://ads.example/image.png")); }
            @Override public NativeAd.Image getIcon() { return icon; }
            // Logs the impression and returns true from told.add.
            @Override public boolean recordImpression(Bundle bundle) { return told.add("impression"); }
            @Override public void performClick(Bundle bundle) { told.add("click"); }
            @Override public void destroy() { }
        };
    }

    @Test
    public void nativeAdIsEmptyUntilLoadedThenCutsItsTexts() throws InterruptedException {
        AdMobNativeAdvancedWrapper.init(activity, AdMobNativeAdvancedWrapper.TEST_KEY);
        assertFalse(AdMobNativeAdvancedWrapper.isAdLoaded());
        // Before any load, every text and URI getter gives an empty string, not null.
        assertEquals("", AdMobNativeAdvancedWrapper.getHeadline() + AdMobNativeAdvancedWrapper.getBody()
                + AdMobNativeAdvancedWrapper.getCallToAction() + AdMobNativeAdvancedWrapper.getImageURI() + AdMobNativeAdvancedWrapper.getIconURI());

        idleFor(1000);
        // After a one-second wait, AdLoader.fill hands the fake ad to the wrapper, which reports
        // loaded to the game.
        AdLoader.fill(nativeAd(image("https://ads.example/icon.png")));
        assertTrue(AdMobNativeAdvancedWrapper.isAdLoaded());
        // A cut text keeps its limit minus three characters, plus "...": the 26-character headline
        // becomes 22 + 3 = 25, the 20-character call to action becomes 12 + 3 = 15, and the
        // 12-character body fits uncut.
        assertEquals("A headline of thirty c...", AdMobNativeAdvancedWrapper.getHeadline());
        assertEquals("A short body", AdMobNativeAdvancedWrapper.getBody());
        assertEquals("Install the ...", AdMobNativeAdvancedWrapper.getCallToAction());
        assertEquals("https://ads.example/image.png", AdMobNativeAdvancedWrapper.getImageURI());
        assertEquals("https://ads.example/icon.png", AdMobNativeAdvancedWrapper.getIconURI());
        AdMobNativeAdvancedWrapper.registerImpression();
        AdMobNativeAdvancedWrapper.performClick();
        // loaded comes from the shadowed game callback, and impression and click from the fake ad,
        // so the wrapper passed both calls on.
        assertEquals(Arrays.asList("loaded", "impression", "click"), told);

        AdLoader.fail(3);
        // A failed load clears the stored ad, so the texts go back to empty.
        assertFalse(AdMobNativeAdvancedWrapper.isAdLoaded());
        assertEquals("", AdMobNativeAdvancedWrapper.getHeadline());

        AdLoader.fill(nativeAd(null));
        assertTrue(AdMobNativeAdvancedWrapper.isAdLoaded());
        // A null icon gives an empty icon URI rather than an error.
        assertEquals("", AdMobNativeAdvancedWrapper.getIconURI());
    }

    @Test
    public void rewardedVideoTellsTheGameWhetherItWasWatchedToTheReward() throws InterruptedException {
        AdMobRewardedVideoWrapper.init(activity, "rewarded", true);
        RewardedVideoAd ad = AdMobRewardedVideoWrapper.mAd;
        AdMobRewardedVideoWrapper.showRewardedVideo();
        // Showing before any video has loaded reports canceled at once.
        assertEquals(Arrays.asList("canceled"), told);

        ad.fill();
        assertTrue(AdMobRewardedVideoWrapper.isRewardedVideoLoaded());
        AdMobRewardedVideoWrapper.showRewardedVideo();
        assertFalse(ad.isLoaded());
        // The reward arrives before the close, and success is reported only after the close and an
        // 800 ms wait; by then the next video is already loading.
        ad.getRewardedVideoAdListener().onRewarded(null);
        ad.getRewardedVideoAdListener().onRewardedVideoAdClosed();
        idleFor(800);
        assertEquals(Arrays.asList("canceled", "success"), told);
        assertTrue(ad.isLoading());

        // A second close, with no new reward, reports canceled, so the reward from the first video
        // was not kept.
        ad.getRewardedVideoAdListener().onRewardedVideoAdClosed();
        idleFor(800);
        assertEquals(Arrays.asList("canceled", "success", "canceled"), told);
    }

    @Test
    public void rewardedVideoFailedLoadIsRetriedAfterFiveSeconds() throws InterruptedException {
        AdMobRewardedVideoWrapper.init(activity, "rewarded", false);
        AdMobRewardedVideoWrapper.mAd.fail(3);
        // Four seconds after the failure nothing is loading; by 5.5 s a new request has started.
        idleFor(4000);
        assertFalse(AdMobRewardedVideoWrapper.mAd.isLoading());
        idleFor(1500);
        assertTrue(AdMobRewardedVideoWrapper.mAd.isLoading());
    }
}
