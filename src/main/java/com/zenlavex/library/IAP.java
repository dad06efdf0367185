/*
 * Mirrors owned in-app products into the private "IAP" shared preferences as one true boolean per
 * SKU. init builds the billing client, whose purchase listener adds updated purchases, and when
 * connection setup ends OK it reads the whole inventory. init must come first, because every other
 * method uses its static client and activity.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class IAP {
    public static BillingClient mBillingClient;
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
        mBillingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // A failed or cancelled update, or a null list, leaves the record as it was.
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null)
                    record(purchases, false);
            }
        }).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK)
                    refreshInventory();
            }
        });
    }

    public static void refreshInventory() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // Any other response, such as a disconnected client, keeps the stored inventory.
        if (result.getResponseCode() == BillingClient.BillingResponse.OK)
            record(result.getPurchasesList(), true);
    }

    // the whole inventory replaces what was recorded; an update only adds to it
    private static void record(List<Purchase> purchases, boolean whole) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("IAP", Context.MODE_PRIVATE).edit();
        // Example: with remove_ads and full_version stored, a query returning only remove_ads
        // leaves just remove_ads.
        if (whole) editor.clear();
        for (Purchase purchase : purchases)
            editor.putBoolean(purchase.getSku(), true);
        editor.apply();
    }
}
