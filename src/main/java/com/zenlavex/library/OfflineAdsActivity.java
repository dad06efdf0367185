/*
 * Full-screen house ad that shows the "DRAWABLE" extra on black; a tap opens the store page of the
 * "PACKAGE" extra and closes the screen. A static once-a-second countdown in nextAdTimer also runs
 * on the main looper, and initTimer restarts it; other code reads it to space ads.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class OfflineAdsActivity extends Activity {
    public static int nextAdTimer = 0;
    public static int preferedAdsFrequency = 0;

    private static Handler handler;
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops at zero, while the task still reschedules itself every second.
            if (nextAdTimer > 0) nextAdTimer--;
            handler.postDelayed(this, 1000);
        }
    };

    public static void initTimer(Activity act, int seconds) {
        preferedAdsFrequency = seconds;
        nextAdTimer = seconds;
        // Removing the old tick first keeps a single chain running, so a second initTimer does not
        // double the count rate.
        if (handler != null) handler.removeCallbacks(tick);
        handler = new Handler(act.getMainLooper());
        handler.postDelayed(tick, 1000);
    }

    public static void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String packageName = getIntent().getStringExtra("PACKAGE");
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setImageResource(getIntent().getIntExtra("DRAWABLE", 0));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(OfflineAdsActivity.this, packageName);
                finish();
            }
        });
        setContentView(image);
    }
}
