/*
 * Robolectric tests that drive AssetWebActivity through the PageWebView shadow of its WebView, the
 * StandIn server and the JavaScript object the activity registers as "BaitDinarApp". The helpers
 * launch the activity, pull out the shadow, and call bridge methods by reflection, as page script
 * would. They also read the debug summary that a long press on back copies to the clipboard. The
 * tests cover which start URL is chosen, the balance and price ribbon, the send flow and its hash
 * hand-off to the page, session and nonce checks, and the WebView clients for links, downloads, JS
 * dialogs, back and refresh.
 */
package com.taltalor.app;

import static com.taltalor.app.StandIn.DINAR;
import static com.taltalor.app.StandIn.dinar;
import static com.taltalor.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalor.app.entity.EIP681Type;
import com.taltalor.app.entity.QRResult;
import com.taltalor.app.entity.Wallet;
import com.taltalor.app.repository.SharedPreferenceRepository;
import com.taltalor.app.ui.AssetWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Hash;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class AssetWebActivityTest {
    /**
     * Default URL the activity loads whenever it gets no acceptable portal URL. The first test
     * expects it for no URL, a javascript: URL, another host and plain http.
     */
    static final String PORTAL = "https://portal.example/assets/?app=1";
    /**
     * A well-formed 40-hex-digit address used as the send target, and later as a current account
     * that has no keystore.
     */
    static final String RECIPIENT = "0x1111111111111111111111111111111111111111";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // Clears every cookie, so a logged-in cookie set by one test is not seen by the next; the
        // null callback means no completion notice is wanted.
        CookieManager.getInstance().removeAllCookies(null);
    }

    static ActivityController<AssetWebActivity> launch(Intent intent) {
        // setup() runs create, start and resume, so the views exist and the first page load has
        // already been requested when this returns.
        return Robolectric.buildActivity(AssetWebActivity.class, intent).setup();
    }

    static AssetWebActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), AssetWebActivity.class)).get();
    }

    static PageWebView page(AssetWebActivity activity) {
        WebView webView = activity.findViewById(R.id.asset_webview);
        // Shadow.extract yields a PageWebView because @Config installs it as the WebView shadow;
        // it records loads, injected scripts and registered interfaces.
        return (PageWebView) Shadow.extract(webView);
    }

    private static String text(AssetWebActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page's call of a bridge method, as the WebView's JavaScript would make it. */
    static Object bridge(AssetWebActivity activity, String method, Object... args) throws Exception {
        // Takes the first public method with a matching name, so overloads are not told apart;
        // args must fit that method's parameters or invoke throws.
        Object bridge = page(activity).getJavascriptInterface("BaitDinarApp");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // Reached only when no method has that name, so a misspelled bridge call fails the test
        // instead of passing silently.
        throw new NoSuchMethodException(method);
    }

    /** The summary the debug long press on back copies (debug logs switched on for the test). */
    private static String debugSummary(AssetWebActivity activity) {
        // The long click builds and copies the summary; the first clip item holds the whole text.
        activity.findViewById(R.id.feature_back).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void enableDebugSummary() {
        // commit() writes synchronously, so the flag is already stored when the next activity is
        // launched and reads it.
        app.getSharedPreferences("asset_web_rest_security", Context.MODE_PRIVATE).edit()
                .putBoolean("debug_wp_rest_webview", true).commit();
    }

    @Test
    public void opensThePortalOrTheGivenPortalUrlWithItsTitle() {
        AssetWebActivity activity = launch();
        assertEquals(PORTAL, page(activity).getLastLoadedUrl());
        assertEquals(app.getString(R.string.assets), text(activity, R.id.feature_title));

        activity = launch(AssetWebActivity.createIntent(app, "https://portal.example/safar/", "Safar")).get();
        assertEquals("https://portal.example/safar/", page(activity).getLastLoadedUrl());
        assertEquals("Safar", text(activity, R.id.feature_title));

        // Three rejected inputs in turn, script scheme, foreign host and non-https, each fall back
        // to PORTAL.
        activity = launch(AssetWebActivity.createIntent(app, "javascript:alert(1)", null)).get();
        assertEquals(PORTAL, page(activity).getLastLoadedUrl());
        activity = launch(AssetWebActivity.createIntent(app, "https://other.example/assets/", null)).get();
        assertEquals(PORTAL, page(activity).getLastLoadedUrl());
        activity = launch(AssetWebActivity.createIntent(app, "http://portal.example/assets/", null)).get();
        assertEquals(PORTAL, page(activity).getLastLoadedUrl());
    }

    @Test
    public void ribbonShowsTheChainBalanceGoldAndPrice() throws Exception {
        Credentials wallet = StandIn.selectNewWallet(app, "secret");
        // Gives the selected wallet 1.5 DINAR, stored with 18 decimals.
        server.setBalance(DINAR, wallet.getAddress(), dinar("1.5"), 18);
        ActivityController<AssetWebActivity> controller = launch(new Intent(app, AssetWebActivity.class));
        AssetWebActivity activity = controller.get();
        // Each poll pauses and resumes the activity, repeating its resume work until the ribbon
        // shows the balance with a comma as decimal separator.
        waitFor("the balance read", () -> {
            controller.pause().resume();
            return text(activity, R.id.asset_ribbon_balance).equals("1,5 DINAR  •  6,37 g");
        });
        // Before any price file exists the ribbon shows a dash placeholder.
        assertEquals("no price file", "—", text(activity, R.id.asset_ribbon_price));

        // Price keyed by token id, in IDR as a string; the ribbon drops the fraction and groups
        // with dots: 2345678.4 becomes "Rp 2.345.678".
        server.putFile("prices.example", "update/dinar-price.json", "{\"baitdinar-dinar-token\":{\"idr\":\"2345678.4\"}}");
        // A new activity is launched so the price is read after the file is in place.
        AssetWebActivity priced = launch();
        waitFor("the price", () -> text(priced, R.id.asset_ribbon_price).equals("Rp 2.345.678 / DINAR"));
    }

    @Test
    public void bridgeGivesTheSelectedWalletInLowerCase() throws Exception {
        AssetWebActivity activity = launch();
        // With no wallet selected the bridge returns an empty string, not null.
        assertEquals("", bridge(activity, "getPrimaryWalletAddress"));
        Credentials wallet = StandIn.selectNewWallet(app, "secret");
        // The same activity, launched before the wallet existed, reports it, so the address is
        // read on each call.
        assertEquals(wallet.getAddress().toLowerCase(), bridge(activity, "getPrimaryWalletAddress"));
    }

    @Test
    public void sendBridgeLaunchesSendAndHandsTheHashToTheLoadedPage() throws Exception {
        Credentials wallet = StandIn.selectNewWallet(app, "secret");
        AssetWebActivity activity = launch();
        PageWebView page = page(activity);
        bridge(activity, "openSendDinar", RECIPIENT, "1.5", "req-1");
        // The start happens asynchronously after the bridge call, so the test polls for it.
        waitFor("SendActivity", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        Intent intent = started.intent;
        assertEquals("com.taltalor.app.ui.SendActivity", intent.getComponent().getClassName());
        // ADDRESS carries the DINAR token contract, while CONTRACT_ADDRESS, checked below, carries
        // the sender wallet's address.
        assertEquals(DINAR, intent.getStringExtra("ADDRESS"));
        assertEquals(137L, intent.getLongExtra("NET_ID", 0));
        assertEquals("DINAR", intent.getStringExtra("SYMBOL"));
        assertEquals(18, intent.getIntExtra("DECIMALS", 0));
        Wallet sender = intent.getParcelableExtra("wallet");
        assertTrue(sender.sameAddress(wallet.getAddress()));
        assertEquals(sender.address, intent.getStringExtra("CONTRACT_ADDRESS"));
        QRResult amount = intent.getParcelableExtra("AMOUNT");
        assertEquals(EIP681Type.TRANSFER, amount.type);
        assertEquals(137L, amount.chainId);
        assertEquals(RECIPIENT, amount.functionToAddress);
        // "1.5" scaled by 10^18 decimals gives 1500000000000000000 base units.
        assertEquals(new BigDecimal("1500000000000000000"), amount.tokenAmount);
        // The request id is stored in preferences, so the later result can be matched to the
        // page's request.
        assertEquals("req-1", app.getSharedPreferences("asset_web_rest_security", Context.MODE_PRIVATE)
                .getString("pending_send_request_id", null));

        // Any 32-byte hex value serves as the transaction hash; hashing the id just makes one.
        String hash = Hash.sha3String("req-1");
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("_TXHASH", hash));
        shadowOf(Looper.getMainLooper()).idle();
        // A result that arrives before the page has finished loading is held back rather than sent
        // to the page.
        assertEquals("not before the page has loaded", 0, page.count("bdOnDinarTxHash"));
        page.finishPage();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the page finishes, the held result is delivered exactly once, with the id and hash
        // quoted as JS string arguments.
        assertEquals(1, page.count("bdOnDinarTxHash(\"req-1\",\"" + hash + "\")"));
    }

    @Test
    public void trackedSendRepeatsTheHashUntilAcknowledgedAndCancelTellsThePage() throws Exception {
        StandIn.selectNewWallet(app, "secret");
        AssetWebActivity activity = launch();
        PageWebView page = page(activity);
        // The page is finished first, so the result is delivered at once.
        page.finishPage();
        bridge(activity, "openSendDinarTracked", RECIPIENT, "2", "req-2");
        waitFor("SendActivity", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        String hash = Hash.sha3String("req-2");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("_TXHASH", hash));
        // The tracked variant keeps repeating the call; after 11 simulated seconds three calls
        // have been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(3, page.count("bdOnDinarTxHash(\"req-2\""));
        // Acknowledging id and hash stops the repeats: the count stays at 3 through another 11
        // seconds.
        bridge(activity, "onTxHashAcknowledged", "req-2", hash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(3, page.count("bdOnDinarTxHash(\"req-2\""));

        // The plain variant, when cancelled, makes one cancel callback to the page and no hash
        // calls.
        bridge(activity, "openSendDinar", RECIPIENT, "1", "req-3");
        waitFor("SendActivity", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.count("bdOnDinarSendCancelled(\"req-3\")"));
    }

    @Test
    public void sendBridgeRefusesBadRequestsAndAWalletWithoutKeystore() throws Exception {
        StandIn.selectNewWallet(app, "secret");
        AssetWebActivity activity = launch();
        // "0x123" is too short for an address and "0" is not a positive amount; both are dropped
        // without starting SendActivity.
        bridge(activity, "openSendDinar", "0x123", "1", "bad-address");
        bridge(activity, "openSendDinar", RECIPIENT, "0", "zero");
        // Real time first, in case the bridge's work runs off the main thread, then the looper is
        // drained before checking that nothing started.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        // Points the current account at RECIPIENT, for which no keystore was created in this test.
        app.getSharedPreferences(SharedPreferenceRepository.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferenceRepository.CURRENT_ACCOUNT_ADDRESS_KEY, RECIPIENT).commit();
        bridge(activity, "openSendDinar", RECIPIENT, "1", "req-4");
        PageWebView page = page(activity);
        // The refusal reaches the page as a cancel for that id and reaches the user as a toast.
        waitFor("the refusal", () -> page.count("bdOnDinarSendCancelled(\"req-4\")") == 1);
        assertEquals(app.getString(R.string.topup_signing_wallet_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    /** Loads a protected page with a logged-in cookie and has the page's check report "invalid". */
    private AssetWebActivity expiredSessionReported(String token) throws Exception {
        enableDebugSummary();
        // The token sits in the third %7C-separated field of the logged-in cookie; that is the
        // value the server's session check looks up.
        CookieManager.getInstance().setCookie("https://portal.example/", "wordpress_logged_in_abc=user%7C1900000000%7C" + token + "%7Chmac");
        AssetWebActivity activity = launch();
        PageWebView page = page(activity);
        page.finishPage();
        // The injected session-check script carries a sequence number after 'auth_notice'. The
        // test answers with that number so the report matches the activity's own check.
        Matcher seq = Pattern.compile("onSessionCheckResultV2\\('auth_notice',(\\d+)").matcher(
                page.scripts.stream().filter(s -> s.contains("session-check")).findFirst().get());
        assertTrue(seq.find());
        bridge(activity, "onSessionCheckResultV2", "invalid", Integer.parseInt(seq.group(1)), PORTAL);
        // The test treats the retry marker leaving the debug summary as the sign that the native
        // check has finished.
        waitFor("the native check", () -> !debugSummary(activity).contains("APP_SESSION_CHECK_RETRY"));
        return activity;
    }

    private static View snackbar(AssetWebActivity activity) {
        // The snackbar's text view is looked up in the decor view; the result is null when no
        // snackbar was shown.
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void sessionReportedInvalidIsCheckedNativelyBeforeTheUserIsTold() throws Exception {
        // An unknown token fails the native check, so the user sees the expired-session snackbar.
        AssetWebActivity expired = expiredSessionReported("unknown-token");
        assertTrue(((TextView) snackbar(expired)).getText().toString().startsWith("Sesi login terdeteksi berakhir"));

        // With the token known to the server, the native check overrules the page: there is no
        // snackbar and lastErrorCode stays empty.
        server.addSessionToken("held-token");
        AssetWebActivity valid = expiredSessionReported("held-token");
        assertNull(snackbar(valid));
        assertTrue(debugSummary(valid).endsWith("lastErrorCode="));
    }

    @Test
    public void pageNonceIsKeptAndAnInvalidNonceReloadsOncePerPage() throws Exception {
        enableDebugSummary();
        AssetWebActivity activity = launch();
        PageWebView page = page(activity);
        page.finishPage();
        // Supplies the page's value for BDOPS_REST_NONCE as a JSON string; "n0nce42" has 7
        // characters, hence nonceLen=7.
        page.answer("BDOPS_REST_NONCE", "\"n0nce42\"");
        // A second launch reports the same length, so the nonce is kept beyond the activity that
        // read it.
        assertTrue(debugSummary(launch()).contains("nonceLen=7\nnonceAgeMs="));

        int loads = page.loads.size();
        bridge(activity, "onInvalidWpNonce");
        bridge(activity, "onInvalidWpNonce");
        shadowOf(Looper.getMainLooper()).idle();
        // Two invalid-nonce reports on one page cause a single reload of PORTAL.
        assertEquals(loads + 1, page.loads.size());
        assertEquals(PORTAL, page.getLastLoadedUrl());
        // Finishing the reloaded page allows one more reload for the new page.
        page.finishPage();
        bridge(activity, "onInvalidWpNonce");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loads + 2, page.loads.size());
    }

    private static JsResult jsResult(Class<? extends JsResult> type) throws Exception {
        // JsResult's constructor needs the hidden ResultReceiver interface, found by name; a proxy
        // that returns null for every call stands in for it.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        return ReflectionHelpers.callConstructor(type, ReflectionHelpers.ClassParameter.from(receiver, noop));
    }

    private static boolean answered(JsResult result) {
        // Reads the flag that confirm() sets to true and cancel() leaves false.
        return ReflectionHelpers.callInstanceMethod(result, "getResult");
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageHelpersLinksDownloadsDialogsBackAndRefresh() throws Exception {
        AssetWebActivity activity = launch();
        PageWebView page = page(activity);
        WebView webView = activity.findViewById(R.id.asset_webview);

        // mailto links go to an external activity and return true, so the WebView does not load
        // them.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:help@portal.example"));
        assertEquals("mailto:help@portal.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // The intent's package is not installed, so the decoded browser_fallback_url, on the
        // portal host, is loaded inside the WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView,
                "intent://scan/#Intent;scheme=zxing;package=com.none;S.browser_fallback_url=https%3A%2F%2Fportal.example%2Ffallback;end"));
        assertEquals("https://portal.example/fallback", page.getLastLoadedUrl());
        // Same-host https links stay in the WebView (false).
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://portal.example/safar/"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page"));
        assertEquals("https://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        // An intent: URL naming the app's own SendActivity is not started; its fallback, on
        // another host, opens externally, and the WebView URL is unchanged.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView,
                "intent:#Intent;component=com.taltalor.app/.ui.SendActivity;S.browser_fallback_url=https%3A%2F%2Fother.example%2F;end"));
        assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("https://portal.example/fallback", page.getLastLoadedUrl());

        // The download request carries the portal cookie set here.
        CookieManager.getInstance().setCookie("https://portal.example/", "wordpress_logged_in_abc=v");
        page.getDownloadListener().onDownloadStart("https://portal.example/files/report.pdf", "agent",
                "attachment; filename=report.pdf", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getRequestHeaders().contains(Pair.create("Cookie", "wordpress_logged_in_abc=v")));
        assertEquals(app.getString(R.string.asset_web_download_started), ShadowToast.getTextOfLatestToast());

        JsResult alert = jsResult(JsResult.class);
        // Returning true means the app shows its own dialog; the positive button confirms the
        // result.
        assertTrue(page.getWebChromeClient().onJsAlert(webView, PORTAL, "Hello", alert));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answered(alert));
        JsResult confirm = jsResult(JsResult.class);
        page.getWebChromeClient().onJsConfirm(webView, PORTAL, "Sure?", confirm);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(answered(confirm));
        // The prompt's default text "Ali" comes back unchanged when accepted.
        JsPromptResult prompt = (JsPromptResult) jsResult(JsPromptResult.class);
        page.getWebChromeClient().onJsPrompt(webView, PORTAL, "Name?", "Ali", prompt);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ali", ReflectionHelpers.callInstanceMethod(prompt, "getStringResult"));

        // With history, back goes back in the WebView and the activity stays open.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        webView.loadUrl(PORTAL);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.asset_refresh_layout);
        // The listener is read from the private mListener field and called as a swipe would call
        // it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(PORTAL, page.getLastLoadedUrl());
        // The initial load, the loadUrl above and the refresh make three PORTAL entries in loads;
        // 3 − 1 = 2.
        assertEquals(2, page.loads.stream().filter(PORTAL::equals).count() - 1);

        page.setCanGoBack(false);
        // Without history, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
