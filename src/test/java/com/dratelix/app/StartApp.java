/*
 * Starts the app through its launcher intent under Robolectric and reports the first screen. It
 * resolves the launcher activity as a TabActivity and runs the main looper for 2.5 s. It then
 * prints each tab's label, text colour and selection, the splash visibility and the home tab's
 * last loaded url. Finally it lays the window out at 480 by 800 and saves the drawing as a PNG.
 */
package com.dratelix.app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (mvn -q test -Dtest=StartApp): starts the shop server stand-in, launches the
 * app as the launcher does, lets the splash time pass, prints what the app loaded and writes a
 * screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // Read from the manifest, so the run follows whatever activity is declared as the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launch);
        // The cast expects the launcher to be TabActivity; any other launcher fails here with a
        // ClassCastException.
        TabActivity activity = (TabActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Moves the main looper clock 2.5 s ahead and runs the tasks that fall due, so delayed
        // work such as the splash timing has run before the checks below.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        TabWidget tabs = activity.mTabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getChildTabViewAt(i);
            TextView label = (TextView) tab.findViewById(R.id.tabtext);
            // Masks off the alpha so only RGB prints, for example 0xFFE4393C prints as #E4393C.
            System.out.println("tab " + i + ": " + label.getText() + String.format(" #%06X", 0xFFFFFF & label.getCurrentTextColor())
                    + (tab.isSelected() ? " (selected)" : ""));
        }
        System.out.println("splash: " + (activity.mSplash.getVisibility() == View.VISIBLE ? "shown" : "gone"));
        HomeFragment home = (HomeFragment) activity.mTabManager.getCurrentTab().getFragment();
        System.out.println("home tab loaded: " + shadowOf(home.getWebView()).getLastLoadedUrl());

        View screen = activity.getWindow().getDecorView();
        // Nothing drives layout on its own here, so the decor view is measured and laid out by
        // hand before draw, which needs those sizes.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // Native graphics mode makes this draw produce real pixels rather than an empty bitmap.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
