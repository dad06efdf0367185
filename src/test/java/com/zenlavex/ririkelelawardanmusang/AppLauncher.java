/*
 * Prints one line per view under the content root, indented two more spaces per level. AdViews
 * show their size, ImageViews the resource name of their drawable, and views that are not shown
 * are marked hidden.
 */
package com.zenlavex.ririkelelawardanmusang;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The start (README): launches AppActivity as Android would, prints what it shows, then closes it.
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        // visible() attaches the window, so views can report isShown as true.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible();
        System.out.println("Started " + app.get().getString(R.string.app_name));
        print(app.get().findViewById(android.R.id.content), "  ");
        app.pause().stop().destroy();
        System.out.println("Closed");
    }

    private static void print(View view, String indent) {
        String shows = view instanceof AdView ? " ad " + ((AdView) view).getAdSize()
                : view instanceof ImageView ? " " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + shows + (view.isShown() ? "" : " (hidden)"));
        // The instanceof test in the loop condition lets plain views print their own line and
        // stop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
