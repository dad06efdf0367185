/*
 * Runs the Cocos2d-x game activity and wires the app's service libraries around it. onCreate keeps
 * the screen on and starts the wrapper, Firebase, in-app billing and AdMob banner and interstitial
 * wrappers with offline fallback images. It also registers a receiver so that billing
 * purchase-update broadcasts refresh the IAP inventory, and onDestroy undoes the billing
 * connection and the registration. showPrivacyPolicy, shouldRequestPermission and
 * requestPermission form a fine-location permission flow that callers drive. The nested messaging
 * service turns incoming push notifications into local notifications through CreativeWrapper.
 */
package com.zenlavex.ririkelelawardanmusang;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenlavex.library.AdMobBannerWrapper;
import com.zenlavex.library.AdMobInterstitialAdsWrapper;
import com.zenlavex.library.FirebaseWrapper;
import com.zenlavex.library.IAP;
import com.zenlavex.library.OfflineAdsActivity;
import com.zenlavex.wrapper.CreativeWrapper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set to this in onCreate. Before that, showPrivacyPolicy does nothing and
     * shouldRequestPermission returns false.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // keep screen always on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Creative Wrapper
        CreativeWrapper.initWrapper(this, getResources().getString(R.string.app_name), "5.0.2",  getPackageName(), "Educa+Studio");

        //Firebase
        FirebaseWrapper.init(this);

        //IAP
        IAP.init(this);

        //AdMob Init
        int adsScreenType = R.string.screen_type;
        // The larger banner is the default and is swapped for the 50 drawable only when the
        // screen_type string resource reads exactly "phone". adsScreenType holds the resource id,
        // not the string, and that id is what the banner wrapper receives.
        int offlineBanner = R.drawable.banner90;
        if (getResources().getString(adsScreenType).equals("phone"))
            offlineBanner = R.drawable.banner50;
        int offlineInterstitial=R.drawable.android_free_download595;
        String _ourAppPackageName = "com.zenlavex.marbeldongeng";

        OfflineAdsActivity.initTimer(this, 180);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdMobBannerWrapper.init(this, adsScreenType, "ca-app-pub-0000000000000000/1111111111", offlineBanner, _ourAppPackageName, Gravity.BOTTOM, true, false);
        AdMobInterstitialAdsWrapper.init(this, "ca-app-pub-0000000000000000/2222222222", offlineInterstitial, _ourAppPackageName, true);


        // The receiver is built at field initialisation, so it already exists here; this
        // registration is balanced by the unregisterReceiver call in onDestroy.
        IntentFilter broadcastIntent = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        registerReceiver(broadcastReceiver, broadcastIntent);

    }

    public void showPrivacyPolicy()
    {
        if (activity==null)
            return;

        runOnUiThread(new Runnable() {
            public void run() {

                // The wrapper stays paused while the dialog is open; the matching onAppResumed
                // runs only from the negative button.
                CreativeWrapper.onAppPaused();

                String message = "";
                String title = "";
                String buttonTitlePositive = "";
                String buttonTitleNegative = "";


                // Only a default locale whose country display name equals "Indonesia" gets the
                // Indonesian texts; every other locale falls through to English.
                if (Locale.getDefault().getDisplayCountry().equals("Indonesia"))
                {
                    title = "Memerlukan sejumlah izin";
                    message = getResources().getString(R.string.app_name) + " memerlukan akses ke izin agar berfungsi dengan baik. Kami menangani privasi dengan sangat serius. Untuk mempelajari lebih lanjut tentang cara kami menangani hal ini, baca kebijakan privasi kami : https://www.privacy-site.example/privacypolicies.html";
                    buttonTitleNegative = "Berikutnya";
                    buttonTitlePositive = "Baca Kebijakan Privasi";

                }
                else
                {
                    title = "Requires a number of permissions";
                    message = getResources().getString(R.string.app_name) + " requires access to permissions to function properly. We take privacy very seriously. To learn more about how we handle this, please read our privacy policy : https://www.privacy-site.example/privacypolicies.html";

                    buttonTitleNegative = "Next";
                    buttonTitlePositive = "Read Privacy Policy";
                }

                // Null listeners here just create the buttons so they can be fetched in onShow.
                // With setCancelable(false), back presses and outside taps cannot close the
                // dialog, leaving the negative button as the only exit.
                AlertDialog alertDialogObj = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setTitle(title)
                        .setPositiveButton(buttonTitlePositive, null)
                        .setNegativeButton(buttonTitleNegative, null)
                        .setCancelable(false)
                        .create();

                // Buttons get their own listeners so the positive one does not close the dialog
                alertDialogObj.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(final DialogInterface dialog) {

                        // getButton returns the buttons only once the dialog is shown, which is
                        // why listeners are attached inside onShow.
                        Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);

                        positiveButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the policy page in whatever app handles ACTION_VIEW for
                                // the URL; the dialog remains underneath, so the user returns to
                                // it afterwards.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.privacy-site.example/privacypolicies.html")));
                            }
                        });

                        Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);

                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Order matters here: the app is resumed and the permission
                                // request is issued before the dialog goes away.
                                CreativeWrapper.onAppResumed();
                                requestPermission();
                                dialog.dismiss();
                            }
                        });
                    }
                });

                alertDialogObj.show();

            }
        });

    }

    public boolean shouldRequestPermission() {
        if (activity==null)
            return false;

        boolean needRequest = false;

        // The "ft" flag defaults to true, so the very first call flips it to false and returns
        // true whatever the SDK level or permission state. Example: the first call returns true;
        // later calls on API 23+ return true only while fine location is denied, and below API 23
        // they always return false.
        final SharedPreferences prefs = getSharedPreferences("PermissionPrefs", Context.MODE_PRIVATE);
        boolean firstTime = prefs.getBoolean("ft", true);

        if (firstTime) {
            // first time: remember it and ask
            prefs.edit().putBoolean("ft", false).apply();
            needRequest = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int perm= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            // checkSelfPermission reports granted or denied; only denied sets needRequest, and any
            // other value leaves it false.
            switch (perm) {
                case PackageManager.PERMISSION_GRANTED:
                    //permission granted
                    break;
                case PackageManager.PERMISSION_DENIED:
                    //permission denied
                    needRequest = true;
                    break;
                default:
                    break;
            }
        }

        return needRequest;
    }

    public void requestPermission() {

        // Below API 23 nothing is requested, because permissions there are granted at install
        // time. 189 is the request code the permission result is reported with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 189);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the billing client held statically by IAP.
        IAP.mBillingClient.endConnection();

        // The field is assigned at construction and never cleared in this class, so this check
        // passes whenever onDestroy runs.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any PURCHASES_UPDATED broadcast triggers a full inventory refresh; the intent's
            // contents are not read.
            IAP.refreshInventory();
        }
    };

    public static class FirebaseNotificationReceiver extends FirebaseMessagingService {

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            // Only messages that carry a notification payload are handled; data-only messages
            // produce nothing.
            if (remoteMessage.getNotification() != null) {
                // pass the message data on as notification extras
                Map<String, String> data = remoteMessage.getData();
                if (data != null) {

                    // Every data pair is handed over as a notification extra before the
                    // notification is created, so the extras travel with it.
                    for (String key : data.keySet()) {
                        String value = data.get(key);
                        CreativeWrapper.addNotificationExtra(key, value);
                    }
                }

                String packageName = getPackageName();

                // The app's own launch intent supplies the launcher activity's class name, which
                // is the activity the notification targets. The icon is passed by resource name.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                String className = intent.getComponent().getClassName();
                CreativeWrapper.createNotification(this, className, "ic_launcher", remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            }
        }
    }

}
