/*
 * Launches the app's launcher activity under Robolectric, the way a home screen would, and prints
 * its first screen: the feature title, the URL the WebView last loaded, and the ribbon's balance
 * and price. Before that it tries to start the HTTPS server in this JVM; if that fails, for
 * example because port 443 is already held by a separate run, it goes on and relies on that other
 * server.
 */
package com.taltalor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;

import standin.StandInServer;

/**
 * Starts the app as a launcher would, under Robolectric, and prints what its first screen shows.
 * Not part of the test suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            StandInServer.start(Paths.get("target/standin/files").toAbsolutePath());
        } catch (Exception e) {
            System.out.println("Stand-in server not started here (" + e + "); using the one already running, if any");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER in this package; get(0) throws if
        // the manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup drives the activity through create, start and resume, just as a real launch does.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launcher).setup();
        Activity activity = controller.get();

        // Let the ribbon's background reads come back, then show it again as on a resume.
        Thread.sleep(1500);
        // Runs the callbacks that the background reads posted to the main thread while the test
        // slept.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Launched: " + info.activityInfo.name);
        System.out.println("Title:    " + ((TextView) activity.findViewById(R.id.feature_title)).getText());
        // No custom shadow is configured here, so this is Robolectric's default ShadowWebView,
        // which remembers the last URL passed to loadUrl.
        System.out.println("Page:     " + shadowOf((WebView) activity.findViewById(R.id.asset_webview)).getLastLoadedUrl());
        System.out.println("Balance:  " + ((TextView) activity.findViewById(R.id.asset_ribbon_balance)).getText());
        System.out.println("Price:    " + ((TextView) activity.findViewById(R.id.asset_ribbon_price)).getText());
    }
}
