/*
 * Robolectric tests of AppActivity's start-up, its privacy and permission dialog, the in-app
 * purchase record and push notifications. Billing runs on the BillingClient from the stubs folder,
 * whose static owned list is the account's inventory. Tests fill that list before or after start
 * and read the "IAP" preferences that IAP writes. tearDown empties owned and resets the default
 * Locale, both process-wide, so no test sees another's.
 */
package com.zenlavex.ririkelelawardanmusang;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zenlavex.library.IAP;
import com.zenlavex.library.OfflineAdsActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The broadcast the activity registers for; sending it makes the activity refresh the
     * inventory, as the purchases test shows.
     */
    private static final Intent PURCHASES_UPDATED = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /**
     * Called inside each test, after the test has set the owned list or the Locale it needs.
     */
    private void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private SharedPreferences inventory() {
        return activity.getSharedPreferences("IAP", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        BillingClient.owned.clear();
        Locale.setDefault(Locale.US);
    }

    @Test
    public void startKeepsScreenOnShowsOfflineBannerAndSetsUpBillingAndAds() {
        // Owned before start, so the refresh after connection setup records it.
        BillingClient.owned.add(new Purchase("remove_ads"));
        start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ImageView banner = (ImageView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // banner50 is the phone image, the one shown under default qualifiers.
        assertEquals(R.drawable.banner50, shadowOf(banner.getDrawable()).getCreatedFromResId());
        assertTrue(banner.isShown());
        assertTrue(IAP.mBillingClient.isReady());
        assertTrue(inventory().getBoolean("remove_ads", false));
        assertEquals(180, OfflineAdsActivity.preferedAdsFrequency);
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(PURCHASES_UPDATED));
    }

    @Test
    public void privacyPolicyPausesGameOpensPolicyAndNextAsksPermission() {
        start();
        activity.showPrivacyPolicy();
        // The dialog is shown through the main looper, so it exists only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Requires a number of permissions", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Game requires access to permissions"));
        // The dialog is not cancelable and the game is paused, so its buttons are the only way
        // out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(Cocos2dxHelper.paused);

        assertEquals("Read Privacy Policy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://www.privacy-site.example/privacypolicies.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // Reading the policy leaves the dialog open, so Next must still be pressed.
        assertTrue(dialog.isShowing());

        assertEquals("Next", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(Cocos2dxHelper.paused);
        assertFalse(dialog.isShowing());
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void privacyPolicyIsIndonesianInIndonesia() {
        // Locale "in" with "ID" picks the Indonesian strings.
        Locale.setDefault(new Locale("in", "ID"));
        start();
        activity.showPrivacyPolicy();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Memerlukan sejumlah izin", shadowOf(dialog).getTitle());
        assertEquals("Berikutnya", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void permissionIsAskedTheFirstTimeThenOnlyWhileDenied() {
        start();
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        // Example: with the permission granted, the first call still says true and the second
        // false; once it is denied, the call says true again.
        assertTrue(activity.shouldRequestPermission());
        assertFalse(activity.shouldRequestPermission());
        shadowOf(activity.getApplication()).denyPermissions(ACCESS_FINE_LOCATION);
        assertTrue(activity.shouldRequestPermission());
    }

    @Test
    public void requestPermissionAsksForFineLocationWithCode189() {
        start();
        activity.requestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(189, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void purchasesBroadcastRecordsOwnedProductsAndDropsTheOthers() {
        start();
        // Nothing is owned at start, so setup's whole refresh leaves the record empty.
        assertTrue(inventory().getAll().isEmpty());
        BillingClient.owned.add(new Purchase("remove_ads"));
        activity.sendBroadcast(PURCHASES_UPDATED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inventory().getBoolean("remove_ads", false));

        BillingClient.owned.clear();
        // buy adds full_version to owned and, through the purchase listener, to the record, which
        // now holds remove_ads and full_version.
        IAP.mBillingClient.buy(new Purchase("full_version"));
        assertTrue(inventory().getBoolean("full_version", false));
        BillingClient.owned.clear();
        // With owned emptied, the refresh clears the record, so both entries go.
        IAP.refreshInventory();
        assertTrue(inventory().getAll().isEmpty());
    }

    @Test
    public void closeEndsBillingStopsListeningAndKeepsTheInventory() {
        start();
        IAP.mBillingClient.buy(new Purchase("remove_ads"));
        // Destroying the activity ends the billing connection and unregisters the receiver.
        controller.pause().stop().destroy();
        assertFalse(IAP.mBillingClient.isReady());
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(PURCHASES_UPDATED));
        BillingClient.owned.clear();
        // The client is no longer connected, so the query fails, and the stored remove_ads
        // survives even though owned is empty.
        IAP.refreshInventory();
        assertTrue(inventory().getBoolean("remove_ads", false));
    }

    @Test
    public void pushWithNotificationPostsItAndOpensTheAppWithItsData() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("story", "7");
        // The message carries only data, so no notification is posted.
        Robolectric.buildService(AppActivity.FirebaseNotificationReceiver.class, message).create().startCommand(0, 1);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        message.putExtra("gcm.notification.title", "New story").putExtra("gcm.notification.body", "Come and read");
        // A second service instance, now given a gcm.notification title and body, posts one
        // notification.
        Robolectric.buildService(AppActivity.FirebaseNotificationReceiver.class, message).create().startCommand(0, 2);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New story", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come and read", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
        // The message's data extra reaches the intent that the notification opens.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("story"));
    }
}
