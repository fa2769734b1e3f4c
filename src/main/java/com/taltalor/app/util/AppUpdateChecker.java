/*
 * Checks a remote JSON manifest for a newer app version and tells the user. checkForUpdates
 * fetches the manifest off the main thread. handleManifest then compares the manifest's version
 * with the installed one through compareSemVer and parseSemVer. It either shows a dialog with
 * localized notes and a download button or, for manual checks, a toast. Automatic checks share two
 * static flags, so the fetch starts at most once and the dialog shows at most once; manual checks
 * bypass both.
 */
package com.taltalor.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltalor.app.R;
import com.taltalor.app.entity.UpdateManifest;
import com.taltalor.app.widget.AWalletAlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class AppUpdateChecker
{
    private static final String UPDATE_URL = "https://updates.example/update/latest.json";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /**
     * Set by the first automatic check and never cleared here, so later automatic calls return an
     * already-disposed handle without fetching.
     */
    private static boolean autoCheckStarted = false;

    /**
     * Limits the automatic update dialog to one showing; manual checks ignore it.
     */
    private static boolean autoDialogShown = false;

    private AppUpdateChecker()
    {
    }

    /**
     * manual marks a user-requested check: it skips both one-shot guards and reports up-to-date or
     * failure results with toasts. A null activity yields an already-disposed Disposable.
     */
    public static Disposable checkForUpdates(Activity activity, boolean manual)
    {
        if (activity == null) return Disposables.disposed();
        if (!manual && autoCheckStarted) return Disposables.disposed();

        // The flag is set before the request, so an automatic check that later fails still blocks
        // further automatic checks.
        if (!manual) autoCheckStarted = true;

        // The network call runs on the IO scheduler, and the result comes back on the main thread
        // because the handlers show toasts and dialogs. The caller disposes the returned
        // subscription when the activity is destroyed.
        return Single.fromCallable(AppUpdateChecker::fetchLatestManifest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(manifest -> handleManifest(activity, manifest, manual), error -> handleError(activity, error, manual));
    }

    /**
     * Runs synchronously on the calling thread. A non-successful status, a missing body or a null
     * parse result becomes an IOException, which the Single routes to handleError.
     */
    private static UpdateManifest fetchLatestManifest() throws IOException
    {
        // Timestamp query parameter avoids cached responses
        String requestUrl = UPDATE_URL + "?t=" + System.currentTimeMillis();
        Request request = new Request.Builder().url(requestUrl).get().build();
        // try-with-resources closes the response on every path, including the thrown ones.
        try (Response response = CLIENT.newCall(request).execute())
        {
            if (!response.isSuccessful() || response.body() == null)
            {
                throw new IOException("Update check failed: " + response.code());
            }

            String body = response.body().string();
            // Malformed JSON makes Gson throw, which also ends in handleError; a null result is
            // rejected below.
            UpdateManifest manifest = GSON.fromJson(body, UpdateManifest.class);
            if (manifest == null)
            {
                throw new IOException("Update manifest parse failed");
            }

            return manifest;
        }
    }

    private static void handleManifest(Activity activity, UpdateManifest manifest, boolean manual)
    {
        if (activity == null) return;

        boolean shouldUpdate = isUpdateAvailable(manifest);
        Timber.d("UpdateCheck installedVersion=%s remoteVersion=%s shouldUpdate=%s",
                getInstalledVersion(), getRemoteVersion(manifest), shouldUpdate);
        // When there is no update, automatic checks stay silent and only manual checks toast.
        if (shouldUpdate)
        {
            showUpdateDialog(activity, manifest, manual);
        }
        else if (manual)
        {
            Toast.makeText(activity, activity.getString(R.string.update_check_up_to_date), Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isUpdateAvailable(UpdateManifest manifest)
    {
        if (manifest == null) return false;
        if (TextUtils.isEmpty(getRemoteVersion(manifest))) return false;
        // Only a strictly newer remote version counts; for example, remote v3.5.53 against
        // installed 3.5.53 parses to equal parts and compares as 0, so no dialog appears.
        return compareSemVer(getRemoteVersion(manifest), getInstalledVersion()) > 0;
    }

    private static void showUpdateDialog(final Activity activity, final UpdateManifest manifest, boolean manual)
    {
        if (!manual && autoDialogShown) return;
        if (!manual) autoDialogShown = true;

        // An empty string stands in for a missing version so the format string still receives both
        // arguments.
        String remoteVersion = (manifest != null && !TextUtils.isEmpty(manifest.version)) ? manifest.version : "";
        String message = activity.getString(R.string.update_available_message, remoteVersion,
                getInstalledVersion());

        String notes = getManifestNotes(manifest);
        if (!TextUtils.isEmpty(notes))
        {
            // Notes are appended after a blank line, below the version message.
            message += "\n\n" + notes;
        }

        AWalletAlertDialog dialog = new AWalletAlertDialog(activity);
        dialog.setTitle(R.string.update_available_title);
        dialog.setMessage(message);
        dialog.setButtonText(R.string.update_available_download);
        // The download button dismisses the dialog, then opens the manifest URL; a null manifest
        // passes a null URL, which openDownloadUrl ignores.
        dialog.setButtonListener(v -> {
            dialog.dismiss();
            openDownloadUrl(activity, manifest != null ? manifest.url : null);
        });
        dialog.setSecondaryButtonText(R.string.update_available_later);
        dialog.setSecondaryButtonListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static void openDownloadUrl(Activity activity, String url)
    {
        if (activity == null || TextUtils.isEmpty(url)) return;
        // A failure to start a viewer, such as no app handling the URI, is logged instead of
        // propagating.
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            Timber.w(e);
        }
    }

    private static void handleError(Activity activity, Throwable throwable, boolean manual)
    {
        // Errors from automatic checks are only logged, so background failures never interrupt the
        // user.
        if (manual)
        {
            Toast.makeText(activity, activity.getString(R.string.update_check_failed), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Timber.w(throwable);
        }
    }

    private static String getInstalledVersion()
    {
        return "3.5.53";
    }

    private static String getRemoteVersion(UpdateManifest manifest)
    {
        return manifest != null ? manifest.version : null;
    }

    /**
     * Compares major, minor and patch in order and returns the sign of the first difference; for
     * example, 3.6.0 against 3.5.53 differs at index 1 and returns 1.
     */
    private static int compareSemVer(String remoteVersion, String installedVersion)
    {
        int[] remote = parseSemVer(remoteVersion);
        int[] current = parseSemVer(installedVersion);

        for (int i = 0; i < 3; i++)
        {
            if (remote[i] != current[i])
            {
                return Integer.compare(remote[i], current[i]);
            }
        }

        return 0;
    }

    /**
     * Returns {major, minor, patch}, with missing or non-numeric parts left at 0, so null or empty
     * input gives 0.0.0.
     */
    private static int[] parseSemVer(String version)
    {
        int[] parts = new int[]{0, 0, 0};
        if (TextUtils.isEmpty(version)) return parts;

        String cleaned = version.trim();
        if (cleaned.startsWith("v") || cleaned.startsWith("V"))
        {
            cleaned = cleaned.substring(1);
        }

        // Cuts at the earlier of '-' or '+', dropping pre-release and build tags; for example,
        // 3.6.0-beta+7 becomes 3.6.0 and compares equal to 3.6.0.
        int suffixIndex = cleaned.indexOf('-');
        int plusIndex = cleaned.indexOf('+');
        if (suffixIndex >= 0 || plusIndex >= 0)
        {
            int cutIndex = (suffixIndex >= 0 && plusIndex >= 0)
                    ? Math.min(suffixIndex, plusIndex)
                    : (suffixIndex >= 0 ? suffixIndex : plusIndex);
            cleaned = cleaned.substring(0, cutIndex);
        }

        String[] split = cleaned.split("\\.");
        for (int i = 0; i < Math.min(split.length, 3); i++)
        {
            String part = split[i];
            // Only all-digit parts are parsed, so a part like 5a stays 0; digit strings too large
            // for int throw and fall back to 0 as well.
            if (part.matches("\\d+"))
            {
                try
                {
                    parts[i] = Integer.parseInt(part);
                }
                catch (NumberFormatException ignored)
                {
                    parts[i] = 0;
                }
            }
        }

        return parts;
    }

    /**
     * Notes may be a plain string or an object keyed by language code. For an object, lookup tries
     * the device language, then en, then id, then the object's first entry.
     */
    private static String getManifestNotes(UpdateManifest manifest)
    {
        if (manifest == null || manifest.notes == null || manifest.notes.isJsonNull())
        {
            return null;
        }

        JsonElement notesElement = manifest.notes;
        if (notesElement.isJsonPrimitive())
        {
            return notesElement.getAsString();
        }

        if (notesElement.isJsonObject())
        {
            JsonObject notesObject = notesElement.getAsJsonObject();
            String localeKey = deviceLocaleKey();
            String localized = getNoteValue(notesObject, localeKey);
            if (!TextUtils.isEmpty(localized))
            {
                return localized;
            }

            String english = getNoteValue(notesObject, "en");
            if (!TextUtils.isEmpty(english))
            {
                return english;
            }

            String bahasa = getNoteValue(notesObject, "id");
            if (!TextUtils.isEmpty(bahasa))
            {
                return bahasa;
            }

            // The first entry is read through getNoteValue, so a non-primitive value there still
            // yields null.
            if (!notesObject.entrySet().isEmpty())
            {
                Map.Entry<String, JsonElement> first = notesObject.entrySet().iterator().next();
                return getNoteValue(notesObject, first.getKey());
            }
        }

        return null;
    }

    private static String deviceLocaleKey()
    {
        // Gives only the language part of the default locale, such as en, so country variants
        // share one notes entry.
        return Locale.getDefault().getLanguage();
    }

    private static String getNoteValue(JsonObject notesObject, String key)
    {
        if (TextUtils.isEmpty(key) || notesObject == null) return null;
        JsonElement element = notesObject.get(key);
        // Nested objects or arrays under a key count as absent, which lets the caller fall through
        // to the next key.
        if (element == null || !element.isJsonPrimitive()) return null;
        return element.getAsString();
    }
}
