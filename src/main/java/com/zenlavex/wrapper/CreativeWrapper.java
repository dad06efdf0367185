/*
 * Stores the app details that initWrapper is given once, passes pause and resume on to the
 * cocos2d-x helper, and posts local notifications that open a named activity. Extras queued by
 * addNotificationExtra go into the next notification's intent only and are then cleared, so they
 * must be added just before createNotification.
 */
package com.zenlavex.wrapper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CreativeWrapper {
    private static Activity activity;
    private static String appName;
    private static String appVersion;
    private static String appPackageName;
    private static String appDeveloper;
    private static final Bundle notificationExtras = new Bundle();

    public static void initWrapper(Activity act, String name, String version, String packageName, String developer) {
        activity = act;
        appName = name;
        appVersion = version;
        appPackageName = packageName;
        appDeveloper = developer;
    }

    // pause the game engine while a native dialog covers it
    public static void onAppPaused() {
        Cocos2dxHelper.onPause();
    }

    public static void onAppResumed() {
        Cocos2dxHelper.onResume();
    }

    public static void addNotificationExtra(String key, String value) {
        notificationExtras.putString(key, value);
    }

    public static void createNotification(Context context, String className, String iconName, String title, String body) {
        // The millisecond time, cut to int, serves as both notification id and PendingIntent
        // request code, so notifications made in different milliseconds neither replace each other
        // nor share an intent.
        int id = (int) System.currentTimeMillis();
        Intent intent = new Intent().setClassName(context, className);
        // NEW_TASK lets a non-activity context such as a service start the activity; CLEAR_TOP
        // brings a running instance forward and drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(notificationExtras);
        // putExtras copies the bundle, so clearing it here does not empty this intent.
        notificationExtras.clear();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getPackageName();
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // The icon is looked up by drawable name at run time; an unknown name gives 0.
        builder.setSmallIcon(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
