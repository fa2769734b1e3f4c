/*
 * Robolectric tests for AppUpdateChecker.checkForUpdates against a manifest served by
 * StandInServer. They check that a newer version shows a dialog whose note is chosen by device
 * language, and that the automatic check shows at most one dialog per process while each manual
 * check shows one. They also check that only manual checks report up to date or failure as a
 * toast. Checks finish off the main thread, so each step waits with waitFor, or sleeps and drains
 * the main looper, before asserting.
 */
package com.taltalor.app;

import static com.taltalor.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalor.app.ui.AssetWebActivity;
import com.taltalor.app.util.AppUpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    /**
     * Notes keyed by language code; the tests expect the Indonesian entry for id and the English
     * one as the fallback.
     */
    private static final String NOTES = "{\"en\":\"Faster sync\",\"id\":\"Sinkron lebih cepat\"}";
    /**
     * The default locale at construction, restored in tearDown because the tests change the
     * JVM-wide default.
     */
    private final Locale locale = Locale.getDefault();
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // A fresh process: the automatic check has not run yet.
        ReflectionHelpers.setStaticField(AppUpdateChecker.class, "autoCheckStarted", false);
        ReflectionHelpers.setStaticField(AppUpdateChecker.class, "autoDialogShown", false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private void publish(String version, String notes) throws Exception {
        // Writes the manifest JSON with version, download url and notes. notes is spliced in as
        // raw JSON, so a test can pass either an object or a plain string.
        server.putFile("updates.example", "update/latest.json",
                "{\"version\":\"" + version + "\",\"url\":\"https://updates.example/app.apk\",\"notes\":" + notes + "}");
    }

    private static Dialog checkAndAwaitDialog(Activity activity, boolean manual) throws InterruptedException {
        // Remembering the latest dialog before the check lets the wait tell a new dialog from one
        // an earlier check left behind.
        Dialog before = ShadowDialog.getLatestDialog();
        AppUpdateChecker.checkForUpdates(activity, manual);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionShowsTheDialogWithTheNoteInTheDeviceLanguage() throws Exception {
        publish("3.6.0", NOTES);
        Locale.setDefault(new Locale("id", "ID"));
        Dialog dialog = checkAndAwaitDialog(activity, true);
        assertEquals(activity.getString(R.string.update_available_title), text(dialog, R.id.dialog_title));
        // update_available_message formatted with 3.6.0 and 3.5.53, followed by a blank line and
        // the note for language id.
        assertEquals(activity.getString(R.string.update_available_message, "3.6.0", "3.5.53") + "\n\nSinkron lebih cepat",
                text(dialog, R.id.dialog_message));

        dialog.findViewById(R.id.dialog_button1).performClick();
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://updates.example/app.apk", download.getDataString());

        // There is no French note, so the English one is expected.
        Locale.setDefault(Locale.FRANCE);
        dialog = checkAndAwaitDialog(activity, true);
        assertTrue(text(dialog, R.id.dialog_message).endsWith("\n\nFaster sync"));
        // The second button closes the dialog without starting any download.
        dialog.findViewById(R.id.dialog_button2).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        publish("3.6.0", "\"Plain note\"");
        assertTrue(text(checkAndAwaitDialog(activity, true), R.id.dialog_message).endsWith("\n\nPlain note"));
    }

    @Test
    public void automaticCheckRunsOncePerProcessFromTheLauncherManualEveryTime() throws Exception {
        publish("3.6.0", NOTES);
        AssetWebActivity launcher = Robolectric.buildActivity(AssetWebActivity.class).setup().get();
        waitFor("the automatic dialog", () -> ShadowDialog.getShownDialogs().size() == 1);
        // A second launch and a further non-manual call must not add a dialog; the sleep and the
        // looper drain give a late check time to show one.
        Robolectric.buildActivity(AssetWebActivity.class).setup();
        AppUpdateChecker.checkForUpdates(launcher, false);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        checkAndAwaitDialog(launcher, true);
        checkAndAwaitDialog(launcher, true);
        // Both manual checks show a dialog even though the same version was just offered, which
        // makes three in all.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    private void checkAndAwaitToast(boolean manual, int expected) throws InterruptedException {
        ShadowToast.reset();
        AppUpdateChecker.checkForUpdates(activity, manual);
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(expected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upToDateMissingManifestAndNoServerAreToldOnlyToAManualCheck() throws Exception {
        publish("3.5.53", NOTES);
        checkAndAwaitToast(true, R.string.update_check_up_to_date);
        // An older version written with a v prefix and a beta suffix also counts as up to date.
        publish("v3.5.1-beta", NOTES);
        checkAndAwaitToast(true, R.string.update_check_up_to_date);
        // With the manifest removed, a manual check reports failure.
        server.reset();
        checkAndAwaitToast(true, R.string.update_check_failed);

        StandInServer.stop();
        checkAndAwaitToast(true, R.string.update_check_failed);
        ShadowToast.reset();
        // With no server at all, an automatic check stays silent: no toast and no dialog.
        AppUpdateChecker.checkForUpdates(activity, false);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
