/*
 * Hosts the portal's asset pages in a WebView and links them to native wallet features through a
 * JavaScript bridge. After each page load it reads a REST nonce from the page and stores it with a
 * timestamp. It then injects a wrapper around fetch and XMLHttpRequest that adds that nonce to the
 * portal's wallet, ops and board REST calls. A session check runs alongside, tagged with a
 * per-page sequence number, and decides whether a stale nonce should prompt the user or whether
 * the login has ended. Pages can ask the app to send DINAR: the request id, recipient, amount and
 * returned transaction hash are kept in both the saved instance state and private preferences, so
 * the hash can still be handed back to the page after a reload or recreation. A ribbon above the
 * page shows the token balance and an IDR price that is fetched on a background thread and cached.
 */
package com.taltalor.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalor.app.BuildConfig;
import com.taltalor.app.R;
import com.taltalor.app.entity.BaitDinarSwapPolicy;
import com.taltalor.app.entity.EIP681Type;
import com.taltalor.app.entity.QRResult;
import com.taltalor.app.entity.Wallet;
import com.taltalor.app.entity.WalletType;
import com.taltalor.app.entity.tokens.Token;
import com.taltalor.app.repository.PreferenceRepositoryType;
import com.taltalor.app.repository.WalletRepositoryType;
import com.taltalor.app.service.TokensService;
import com.taltalor.app.util.AppUpdateChecker;
import com.taltalor.app.util.BalanceUtils;
import com.taltalor.app.util.Utils;
import com.google.android.material.snackbar.Snackbar;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Hilt injects the three annotated repository fields during super.onCreate, so they are set before
 * the bridge, the ribbon or the wallet lookup first read them.
 */
@AndroidEntryPoint
public class AssetWebActivity extends Hilt_AssetWebActivity {
    /**
     * Read back by resolveStartUrl and resolveTitle; a start URL is honoured only when it is https
     * on the portal host, otherwise START_URL is used.
     */
    public static final String EXTRA_START_URL = "extra_start_url";
    public static final String EXTRA_TITLE = "extra_title";

    private static final String TAG = "AssetWebOps";
    private static final String START_URL = "https://portal.example/assets/?app=1";
    private static final String SESSION_CHECK_URL = "https://portal.example/wp-json/bwm-wallet/v1/session-check";
    private static final String DINAR_PRICE_URL = "https://prices.example/update/dinar-price.json";
    private static final String PREFS_REST_SECURITY = "asset_web_rest_security";
    private static final String PREF_WP_NONCE = "wp_rest_nonce";
    private static final String PREF_WP_NONCE_TS = "wp_rest_nonce_ts";
    private static final String PREF_PENDING_SEND_REQUEST_ID = "pending_send_request_id";
    private static final String PREF_PENDING_SEND_TO = "pending_send_to";
    private static final String PREF_PENDING_SEND_AMOUNT = "pending_send_amount";
    private static final String PREF_PENDING_SEND_RETURNED_TX_HASH = "pending_send_returned_tx_hash";
    private static final String PREF_PENDING_SEND_REQUIRES_ACK = "pending_send_requires_ack";
    private static final String PREF_PENDING_SEND_TS = "pending_send_ts";
    private static final String STATE_PENDING_SEND_REQUEST_ID = "state_pending_send_request_id";
    private static final String STATE_PENDING_SEND_TO = "state_pending_send_to";
    private static final String STATE_PENDING_SEND_AMOUNT = "state_pending_send_amount";
    private static final String STATE_PENDING_SEND_RETURNED_TX_HASH = "state_pending_send_returned_tx_hash";
    private static final String STATE_PENDING_SEND_REQUIRES_ACK = "state_pending_send_requires_ack";
    private static final String PREF_REST_DEBUG = "debug_wp_rest_webview";
    private static final String PREF_VIEWPORT_DEBUG = "debug_webview_viewport";
    private static final String VIEWPORT_TAG = "BD_WEBVIEW_VIEWPORT";
    /**
     * 10 hours, i.e. 36,000,000 ms; a stored nonce whose timestamp is this old or older counts as
     * stale even if the page never reported it invalid.
     */
    private static final long NONCE_MAX_AGE_MS = 10 * 60 * 60 * 1000L;
    private static final long SESSION_CHECK_RETRY_DELAY_MS = 600L;
    private static final int SESSION_CHECK_TIMEOUT_MS = 12000;
    private static final int RIBBON_HTTP_TIMEOUT_MS = 8000;
    /**
     * 24 hours; on restore, a pending send persisted longer ago than this is discarded instead of
     * being resumed.
     */
    private static final long PENDING_SEND_MAX_AGE_MS = 24 * 60 * 60 * 1000L;
    /**
     * Interval between repeated deliveries of a transaction hash to the page while a tracked send
     * waits for onTxHashAcknowledged.
     */
    private static final long PENDING_TX_ACK_RETRY_MS = 5000L;
    /**
     * A price fetched less than 60 s ago is rendered from memory instead of starting another
     * network request.
     */
    private static final long RIBBON_PRICE_CACHE_MS = 60_000L;

    @Inject
    PreferenceRepositoryType preferenceRepository;

    @Inject
    WalletRepositoryType walletRepository;

    @Inject
    TokensService tokensService;

    private ProgressBar loadingBar;
    private SwipeRefreshLayout refreshLayout;
    private WebView webView;

    private TextView ribbonBalance;
    private TextView ribbonPrice;

    /**
     * Zero means no price is known yet and renderRibbonPrice shows a dash; the value is replaced
     * on the price thread and read on the main thread.
     */
    @NonNull
    private BigDecimal cachedPriceIdr = BigDecimal.ZERO;
    /**
     * Zero means the price has never been fetched, which forces the first fetch regardless of the
     * cache window.
     */
    private long cachedPriceTs;

    /**
     * Replaced in onCreate by the validated extra; buildAssetsReloadUrl and getCurrentFeatureLabel
     * fall back to it.
     */
    private String startUrl = START_URL;
    @Nullable
    private ActivityResultLauncher<Intent> sendDinarLauncher;
    /**
     * A non-empty value marks a send that the page is waiting on; clearPendingSendState sets it to
     * null, and every delivery path checks it first.
     */
    @Nullable
    private String pendingSendRequestId;
    @Nullable
    private String pendingSendTo = "";
    @Nullable
    private String pendingSendAmount = "";
    /**
     * Hash returned by the send screen; it stays here until the page has received it (untracked
     * send) or acknowledged it (tracked send).
     */
    @Nullable
    private String pendingReturnedTxHash = "";
    /**
     * True for sends opened through openSendDinarTracked, which keeps the hash and resends it
     * every PENDING_TX_ACK_RETRY_MS until the page acknowledges it.
     */
    private boolean pendingSendRequiresAck;
    /**
     * Private preferences that hold both the nonce and the pending-send fields; opened first in
     * onCreate because the loaders below read it.
     */
    private SharedPreferences restSecurityPrefs;
    /**
     * Empty when no nonce is known; installRestRequestPatch passes it into the page only while
     * isNonceFresh holds.
     */
    @Nullable
    private String wpRestNonce = "";
    private long wpRestNonceTs;
    /**
     * Forces isNonceFresh to false regardless of age; set whenever extraction fails, the session
     * is doubted or the server rejects the nonce.
     */
    private boolean nonceNeedsRefresh = true;
    /**
     * restPatchInstalled, hasShownNonceRefreshHint, invalidNonceReloadAttempted and
     * rendererRecoveryAttempted are per-page flags that onPageFinished resets on every load.
     */
    private boolean restPatchInstalled;
    private boolean hasShownNonceRefreshHint;
    private boolean invalidNonceReloadAttempted;
    private boolean rendererRecoveryAttempted;
    private boolean debugRestLogs;
    private boolean debugViewportLogs;
    /**
     * Short code of the latest failure, shown only in the debug summary and debug log lines; an
     * empty string means no error.
     */
    private String lastRestErrorCode = "";
    /**
     * Holds the update check and the wallet lookups, and is cleared in onDestroy so their
     * callbacks stop reaching a finished activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler pendingTxHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls flushPendingTxHashIfReady again, which posts this same runnable while an
     * acknowledgement is still outstanding, forming the resend loop.
     */
    private final Runnable pendingTxRetry = this::flushPendingTxHashIfReady;
    /**
     * Bumped on every page finish; a session-check result carrying an older number belongs to a
     * previous page and is ignored.
     */
    private int sessionCheckSequence;
    /**
     * sessionCheckPending means a check is in flight for a protected page, sessionCheckValid means
     * the latest check confirmed the login, and pendingNonceRefreshPrompt records a stale-nonce
     * prompt held back until that check ends.
     */
    private boolean sessionCheckPending;
    private boolean sessionCheckValid;
    private boolean pendingNonceRefreshPrompt;

    /**
     * Builds the launch intent; both extras are optional and fall back to the default start URL
     * and the assets title.
     */
    public static Intent createIntent(Context context, String startUrl, String title) {
        Intent intent = new Intent(context, AssetWebActivity.class);
        intent.putExtra(EXTRA_START_URL, startUrl);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_web);

        // Validation happens before anything is loaded, so a foreign URL passed in the extra never
        // reaches the WebView.
        startUrl = resolveStartUrl(getIntent());
        restSecurityPrefs = getSharedPreferences(PREFS_REST_SECURITY, Context.MODE_PRIVATE);
        loadStoredNonce();
        restorePendingSendState(savedInstanceState);
        // Debug logging is on for debug builds, or in release builds when the preference flag has
        // been set.
        debugRestLogs = BuildConfig.DEBUG || restSecurityPrefs.getBoolean(PREF_REST_DEBUG, false);
        debugViewportLogs = BuildConfig.DEBUG || restSecurityPrefs.getBoolean(PREF_VIEWPORT_DEBUG, false);

        ImageButton backButton = findViewById(R.id.feature_back);
        backButton.setOnClickListener(v -> onBackPressed());
        // Returns false when debug logging is off, so the long click is not consumed and the back
        // button behaves normally.
        backButton.setOnLongClickListener(v -> {
            if (!debugRestLogs) {
                return false;
            }
            copyDebugSummaryToClipboard();
            return true;
        });

        loadingBar = findViewById(R.id.asset_web_progress);
        refreshLayout = findViewById(R.id.asset_refresh_layout);
        webView = findViewById(R.id.asset_webview);

        ribbonBalance = findViewById(R.id.asset_ribbon_balance);
        ribbonPrice = findViewById(R.id.asset_ribbon_price);

        TextView title = findViewById(R.id.feature_title);
        if (title != null) title.setText(resolveTitle(getIntent()));

        // Registered during onCreate because the activity-result API requires registration before
        // the activity is started.
        sendDinarLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                // Outcomes: RESULT_OK with a hash and a pending id stores and delivers the hash;
                // RESULT_OK without a hash, or any other result code, reports a cancel to the page
                // and clears state; RESULT_OK with a hash but no pending id changes nothing.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    String txHash = result.getData().getStringExtra("_TXHASH");
                    if (!TextUtils.isEmpty(txHash) && !TextUtils.isEmpty(pendingSendRequestId)) {
                        pendingReturnedTxHash = txHash;
                        // Persisting before delivery keeps the hash if the activity is recreated
                        // before the page has finished loading.
                        persistPendingSendState();
                        flushPendingTxHashIfReady();
                    } else if (TextUtils.isEmpty(txHash)) {
                        notifyWebSendCancelled(pendingSendRequestId);
                        clearPendingSendState();
                    }
                } else {
                    notifyWebSendCancelled(pendingSendRequestId);
                    clearPendingSendState();
                }
            });

        // The clients, bridge and settings are attached before the first loadUrl or restoreState,
        // so the first page already sees them.
        setupWebView();
        setupSwipeRefresh();

        updateRibbon();

        // A fresh launch loads the start URL; a recreated activity restores the WebView's
        // back/forward history from the bundle instead.
        if (savedInstanceState == null) {
            webView.loadUrl(startUrl);
        } else {
            webView.restoreState(savedInstanceState);
        }
        // The check's disposable joins the shared container, so onDestroy cancels it with the
        // other subscriptions.
        disposables.add(AppUpdateChecker.checkForUpdates(this, false));
    }

    /**
     * Returns the extra only when it parses as an https URI on the portal host; null, empty,
     * unparsable or foreign URLs all give START_URL.
     */
    private String resolveStartUrl(Intent intent) {
        String candidate = intent != null ? intent.getStringExtra(EXTRA_START_URL) : null;
        if (TextUtils.isEmpty(candidate)) return START_URL;
        try {
            if (isPortalUri(Uri.parse(candidate))) {
                return candidate;
            }
        } catch (Exception ignored) {
        }
        return START_URL;
    }

    /**
     * Requires the https scheme and the portal host, both compared case-insensitively; path and
     * query are not checked.
     */
    private boolean isPortalUri(Uri uri) {
        return "https".equalsIgnoreCase(uri.getScheme()) && "portal.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * A null intent or an empty extra falls back to the assets string resource.
     */
    private String resolveTitle(Intent intent) {
        String candidate = intent != null ? intent.getStringExtra(EXTRA_TITLE) : null;
        return TextUtils.isEmpty(candidate) ? getString(R.string.assets) : candidate;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setupWebView() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies, third-party ones included, are accepted so the portal's login cookies persist
        // and can be copied into native requests.
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setTextZoom(100); // paksa tanpa autoscale
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // The suffix is appended to the default agent string; fetchNativeSessionCheckResult copies
        // the resulting string so native checks present the same agent.
        settings.setUserAgentString(settings.getUserAgentString() + " BaitDinarApp(Platform=Android&AppVersion=3.5.53)");

        // Injected scripts call the bridge through this name; each call they make checks that the
        // bridge and the method exist before using them.
        webView.addJavascriptInterface(new BaitDinarBridge(), "BaitDinarApp");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress the bar is hidden and any pull-to-refresh spinner is stopped,
                // so a swipe-triggered reload clears its own indicator.
                if (newProgress >= 100) {
                    loadingBar.setVisibility(View.GONE);
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The page's script waits until the JsResult is confirmed or cancelled, so the
                // dialog resolves it on OK and also on dismissal through the cancel listener.
                new AlertDialog.Builder(AssetWebActivity.this)
                    .setTitle("BaitDinar")
                    .setMessage(message)
                    .setPositiveButton("OK", (d, w) -> result.confirm())
                    .setOnCancelListener(d -> result.cancel())
                    .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Same as the alert, plus a negative button that cancels, so the page's confirm
                // call returns false.
                new AlertDialog.Builder(AssetWebActivity.this)
                    .setTitle("BaitDinar")
                    .setMessage(message)
                    .setPositiveButton("OK", (d, w) -> result.confirm())
                    .setNegativeButton("Batal", (d, w) -> result.cancel())
                    .setOnCancelListener(d -> result.cancel())
                    .show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // The prompt's text field is pre-filled with the page's default value; OK returns
                // the edited text to the page and any other exit cancels.
                final EditText input = new EditText(AssetWebActivity.this);
                if (defaultValue != null) input.setText(defaultValue);

                new AlertDialog.Builder(AssetWebActivity.this)
                    .setTitle("BaitDinar")
                    .setMessage(message)
                    .setView(input)
                    .setPositiveButton("OK", (d, w) -> result.confirm(input.getText().toString()))
                    .setNegativeButton("Batal", (d, w) -> result.cancel())
                    .setOnCancelListener(d -> result.cancel())
                    .show();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // True keeps the WebView from loading the URL itself; only https URLs on the
                // portal host return false.
                return handleExternalScheme(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The String overload serves older platform levels and routes through the same
                // check.
                return handleExternalScheme(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The per-page flags are cleared first, so each new page gets one invalid-nonce
                // reload, one renderer recovery and one refresh hint.
                hasShownNonceRefreshHint = false;
                restPatchInstalled = false;
                invalidNonceReloadAttempted = false;
                rendererRecoveryAttempted = false;
                // The session state must be reset and the sequence bumped before the check and the
                // nonce capture start, because both of their callbacks read these fields.
                prepareSessionStateForPage(url);
                // Writes the cookies set by the page to storage, so a native session check or a
                // download started soon after can read them.
                CookieManager.getInstance().flush();
                checkRememberedAppSession(url);
                captureRestNonceAndPatch(url);
                logViewportDiagnostics(url);
                // A hash returned while the page was still loading is delivered here, once the
                // page is complete.
                flushPendingTxHashIfReady();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Only the first renderer crash per page is recovered; returning false on a second
                // one leaves the crash unhandled, and the platform then ends the app's process.
                if (rendererRecoveryAttempted) {
                    return false;
                }
                rendererRecoveryAttempted = true;
                runOnUiThread(() -> recoverFromBlankWebView("render_process_gone"));
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Page downloads are handed to DownloadManager rather than rendered inside the
                // WebView.
                handleDownload(url, userAgent, contentDisposition, mimetype);
            }
        });
    }

    private void setupSwipeRefresh() {
        // Pull-to-refresh calls reloadAssetsPage, which rebuilds the URL and keeps app=1, instead
        // of reloading the current URL unchanged.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setColorSchemeResources(R.color.bd_gold_2);
        refreshLayout.setOnRefreshListener(this::reloadAssetsPage);
    }

    /**
     * Accepts only a wallet of one of the four listed types whose address matches the current
     * wallet address; a null wallet, a null type or an empty expected address all fail.
     */
    private boolean isUsableSigningWallet(@Nullable Wallet wallet, @Nullable String expectedAddress) {
        return wallet != null
            && wallet.type != null
            && !TextUtils.isEmpty(expectedAddress)
            && wallet.sameAddress(expectedAddress)
            && (wallet.type == WalletType.KEYSTORE
            || wallet.type == WalletType.HDKEY
            || wallet.type == WalletType.KEYSTORE_LEGACY
            || wallet.type == WalletType.HARDWARE);
    }

    /**
     * The page is told the send was cancelled, so it does not keep waiting for a hash that will
     * never come.
     */
    private void showSendDinarUnavailable(@Nullable String requestId) {
        Toast.makeText(this, R.string.topup_signing_wallet_unavailable, Toast.LENGTH_LONG).show();
        notifyWebSendCancelled(requestId);
    }

    /**
     * Precondition: the wallet has passed isUsableSigningWallet and the amount is positive. The
     * page's request id becomes the pending send that later results are matched against.
     */
    private void launchSendDinar(Wallet wallet, String to, BigDecimal amount, String requestId) {
        QRResult prefill = new QRResult(BaitDinarSwapPolicy.DINAR_ADDRESS);
        prefill.type = EIP681Type.TRANSFER;
        prefill.chainId = BaitDinarSwapPolicy.CHAIN_ID;
        prefill.functionToAddress = to;
        // The decimal amount is turned into the token's raw integer units by
        // BalanceUtils.getRawFormat, using DINAR_DECIMALS as the scale.
        prefill.tokenAmount = new BigDecimal(BalanceUtils.getRawFormat(amount.toPlainString(), BaitDinarSwapPolicy.DINAR_DECIMALS));

        Intent intent = new Intent(this, SendActivity.class);
        intent.putExtra("CONTRACT_ADDRESS", wallet.address);
        intent.putExtra("ADDRESS", BaitDinarSwapPolicy.DINAR_ADDRESS);
        intent.putExtra("NET_ID", BaitDinarSwapPolicy.CHAIN_ID);
        intent.putExtra("SYMBOL", "DINAR");
        intent.putExtra("DECIMALS", BaitDinarSwapPolicy.DINAR_DECIMALS);
        intent.putExtra("wallet", wallet);
        intent.putExtra("AMOUNT", prefill);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // Any older pending send is overwritten. The state is persisted before launching, so if
        // the process dies while the send screen is open, restorePendingSendState can pick the
        // request up again.
        pendingSendRequestId = requestId;
        pendingSendTo = to;
        pendingSendAmount = amount.toPlainString();
        pendingReturnedTxHash = "";
        persistPendingSendState();
        sendDinarLauncher.launch(intent);
    }

    /**
     * Calls the page's window.bdOnDinarTxHash with the request id and hash, each embedded through
     * JSONObject.quote as an escaped JavaScript string literal; pages without the handler simply
     * ignore the call.
     */
    private void notifyWebTxHash(String requestId, String txHash) {
        if (webView == null) {
            return;
        }
        String js = "javascript:(function(){if(window.bdOnDinarTxHash){window.bdOnDinarTxHash(" +
            JSONObject.quote(requestId) + "," + JSONObject.quote(txHash) + ");}})();";
        // Posting to the WebView runs the script on its own thread even when called from a result
        // callback.
        webView.post(() -> webView.evaluateJavascript(js, null));
    }

    /**
     * An empty request id means no page request is waiting, so nothing is sent.
     */
    private void notifyWebSendCancelled(@Nullable String requestId) {
        if (webView == null || TextUtils.isEmpty(requestId)) {
            return;
        }
        String js = "javascript:(function(){if(window.bdOnDinarSendCancelled){window.bdOnDinarSendCancelled(" +
            JSONObject.quote(requestId) + ");}})();";
        webView.post(() -> webView.evaluateJavascript(js, null));
    }

    /**
     * Refreshes both halves of the ribbon; runs on creation and on every resume.
     */
    private void updateRibbon() {
        updateRibbonBalance();
        updateRibbonPriceFromCacheOrFetch();
    }

    /**
     * Balance display: a missing service, a missing token or any exception shows zero rather than
     * failing.
     */
    private void updateRibbonBalance() {
        if (ribbonBalance == null) return;

        BigDecimal dinarBalance = BigDecimal.ZERO;
        try {
            Token dinar = tokensService != null ? tokensService.getToken(BaitDinarSwapPolicy.CHAIN_ID, BaitDinarSwapPolicy.DINAR_ADDRESS) : null;
            if (dinar != null) {
                dinarBalance = dinar.getCorrectedBalance(8);
            }
        } catch (Exception ignored) {
            dinarBalance = BigDecimal.ZERO;
        }

        // Example: a balance of 2 gives 2 × 4.25 = 8.5, and the ribbon reads "2 DINAR  •  8,50 g".
        BigDecimal gold = dinarBalance.multiply(new BigDecimal("4.25"));
        ribbonBalance.setText(formatDinar(dinarBalance) + " DINAR  •  " + formatGrams(gold) + " g");

        // The price half is redrawn from the cache without touching the network.
        renderRibbonPrice();
    }

    /**
     * Example: a price fetched 30 s ago is reused; after 90 s a new thread fetches it again. A
     * negative age, caused by a clock set back, also refetches.
     */
    private void updateRibbonPriceFromCacheOrFetch() {
        long age = System.currentTimeMillis() - cachedPriceTs;
        if (cachedPriceTs > 0 && age >= 0 && age < RIBBON_PRICE_CACHE_MS) {
            renderRibbonPrice();
            return;
        }

        // A new thread is started per stale refresh and its result reaches the UI through
        // runOnUiThread.
        Thread thread = new Thread(this::fetchPriceJsonInBackground, "BDRibbonPrice");
        thread.start();
    }

    /**
     * Reads the "idr" string from the object under the token key of the price JSON; any HTTP,
     * parse or shape failure returns early and keeps the previous price.
     */
    private void fetchPriceJsonInBackground() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(DINAR_PRICE_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(RIBBON_HTTP_TIMEOUT_MS);
            connection.setReadTimeout(RIBBON_HTTP_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");

            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return;
            }

            String body = readResponseBody(connection, status);
            if (TextUtils.isEmpty(body)) {
                return;
            }

            JSONObject root = new JSONObject(body);
            JSONObject dinar = root.optJSONObject("baitdinar-dinar-token");
            if (dinar == null) {
                return;
            }

            String idr = dinar.optString("idr", "");
            if (TextUtils.isEmpty(idr)) {
                return;
            }

            // The IDR value is parsed as BigDecimal; a value of zero or below is stored but still
            // rendered as a dash.
            cachedPriceIdr = new BigDecimal(idr);
            cachedPriceTs = System.currentTimeMillis();

            // TextView updates must happen on the main thread, so rendering is posted there.
            runOnUiThread(this::renderRibbonPrice);
        } catch (Exception ignored) {
            // Keep previous value; never crash ribbon.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void renderRibbonPrice() {
        if (ribbonPrice == null) return;

        // Zero, a negative value or no fetched price shows a dash instead of "Rp 0".
        if (cachedPriceIdr == null || cachedPriceIdr.signum() <= 0) {
            ribbonPrice.setText("—");
            return;
        }

        ribbonPrice.setText("Rp " + formatIdr(cachedPriceIdr) + " / DINAR");
    }

    /**
     * Uses Indonesian symbols with '.' for grouping and ',' as the decimal mark, and truncates
     * beyond 8 decimals. Example: 1234.56789 becomes "1.234,56789".
     */
    private String formatDinar(BigDecimal value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("id", "ID"));
        DecimalFormat df = new DecimalFormat("#,##0.########", symbols);
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(value == null ? BigDecimal.ZERO : value);
    }

    /**
     * Always shows two decimals, truncated. Example: 8.499 becomes "8,49".
     */
    private String formatGrams(BigDecimal value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("id", "ID"));
        DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(value == null ? BigDecimal.ZERO : value);
    }

    /**
     * Whole rupiah with half-up rounding. Example: 1500000.5 becomes "1.500.001".
     */
    private String formatIdr(BigDecimal value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("id", "ID"));
        DecimalFormat df = new DecimalFormat("#,##0", symbols);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value == null ? BigDecimal.ZERO : value);
    }

    /**
     * Delivers the stored hash only when a request id and a hash both exist and the page has fully
     * loaded; it is called from onPageFinished, onResume, the activity result and the retry
     * runnable.
     */
    private void flushPendingTxHashIfReady() {
        if (webView == null || TextUtils.isEmpty(pendingSendRequestId) || TextUtils.isEmpty(pendingReturnedTxHash)) {
            return;
        }

        String currentUrl = webView.getUrl();
        // Only deliver once the page has fully loaded.
        if (TextUtils.isEmpty(currentUrl) || webView.getProgress() < 100) {
            return;
        }

        // For an untracked send, this single delivery is final and the state is cleared right
        // after it.
        notifyWebTxHash(pendingSendRequestId, pendingReturnedTxHash);
        if (pendingSendRequiresAck) {
            // Removing the callback before re-posting keeps at most one retry queued, so the hash
            // is resent every 5 s until onTxHashAcknowledged or a cancel clears the state.
            pendingTxHandler.removeCallbacks(pendingTxRetry);
            pendingTxHandler.postDelayed(pendingTxRetry, PENDING_TX_ACK_RETRY_MS);
        } else {
            clearPendingSendState();
        }
    }

    /**
     * Reads the nonce from the loaded page, stores it or marks it missing, then installs the
     * request wrapper with whatever nonce is now fresh.
     */
    private void captureRestNonceAndPatch(String pageUrl) {
        if (webView == null) {
            return;
        }

        logRest("onPageFinished url=" + pageUrl);
        logDebugInspection("page_finished");
        // Lookup order: the BDOPS_REST_NONCE global, then wpApiSettings.nonce, then a
        // wp-rest-nonce meta tag, then a data-wp-rest-nonce attribute; an empty string is returned
        // when none is found or the script throws.
        String js =
            "javascript:(function(){try{"
                + "var n=window.BDOPS_REST_NONCE;"
                + "if(!n && window.wpApiSettings){n=window.wpApiSettings.nonce;}"
                + "if(!n){var m=document.querySelector('meta[name=\"wp-rest-nonce\"]');n=m?m.content:'';}"
                + "if(!n){var d=document.querySelector('[data-wp-rest-nonce]');n=d?d.getAttribute('data-wp-rest-nonce'):'';}"
                + "return n||'';"
                + "}catch(e){return '';}})();";

        webView.evaluateJavascript(js, jsValue -> {
            // evaluateJavascript hands back a JSON-encoded value, so it is unwrapped before use.
            String nonce = normalizeJavascriptResult(jsValue);
            if (!TextUtils.isEmpty(nonce)) {
                storeNonce(nonce);
                logRest("Nonce captured. len=" + nonce.length() + ", fresh=" + isNonceFresh());
            } else {
                // A page without a nonce marks the stored one as needing refresh, so older nonces
                // are not sent on this page.
                nonceNeedsRefresh = true;
                lastRestErrorCode = "NONCE_MISSING";
                logRest("Nonce missing from page extraction.");
            }

            // The wrapper is installed only after the nonce decision, so the script receives the
            // nonce just stored, or an empty one.
            installRestRequestPatch();
            // A stale nonce does not prompt at once; requestNonceRefreshPrompt waits for the
            // session check or skips the prompt.
            if (!isNonceFresh()) {
                logRest("Nonce stale/missing after onPageFinished. Blocking protected REST.");
                requestNonceRefreshPrompt(pageUrl, "page_finished");
            } else {
                hasShownNonceRefreshHint = false;
                pendingNonceRefreshPrompt = false;
            }

            logDebugInspection("nonce_capture");
        });
    }

    /**
     * Injects the fetch and XHR wrapper and records whether the page reported success.
     */
    private void installRestRequestPatch() {
        if (webView == null) {
            return;
        }

        // A stale nonce is passed in as empty, so the page's protected REST calls fail locally
        // instead of reaching the server with an expired nonce.
        String currentNonce = isNonceFresh() ? wpRestNonce : "";
        // The script updates window.__bdWpRestNonce on every run but wraps fetch and XHR only once
        // per window. It targets the wallet, ops and board REST paths, excluding the session-check
        // endpoint so that check runs without a nonce. With no nonce it rejects or throws
        // BD_MISSING_NONCE; otherwise it adds credentials and the X-WP-Nonce header. A 401 or 403
        // body containing rest_cookie_invalid_nonce calls the bridge once per window.
        String js =
            "javascript:(function(nonce){"
                + "try{"
                + "window.__bdWpRestNonce=nonce||'';"
                + "window.__bdWpRestPatchVersion='2';"
                + "if(typeof window.__bdNonceRetryDone==='undefined'){window.__bdNonceRetryDone=false;}"
                + "function isSessionCheck(url){if(!url){return false;}return url.indexOf('/wp-json/bwm-wallet/v1/session-check')!==-1;}"
                + "function isTarget(url){if(!url){return false;}if(isSessionCheck(url)){return false;}return url.indexOf('/wp-json/bwm-ops/')!==-1||url.indexOf('/wp-json/bwm-wallet/')!==-1||url.indexOf('/wp-json/bwm-board/')!==-1;}"
                + "if(!window.__bdFetchPatched && typeof window.fetch==='function'){"
                + "var originalFetch=window.fetch;"
                + "window.fetch=function(input,init){"
                + "var requestUrl='';"
                + "if(typeof input==='string'){requestUrl=input;}"
                + "else if(input && input.url){requestUrl=input.url;}"
                + "if(!isTarget(requestUrl)){return originalFetch.call(this,input,init);}"
                + "if(!window.__bdWpRestNonce){return Promise.reject(new Error('BD_MISSING_NONCE'));}"
                + "var opts=init?Object.assign({},init):{};"
                + "opts.credentials='include';"
                + "var sourceHeaders=opts.headers||(input&&input.headers?input.headers:undefined);"
                + "var headers=new Headers(sourceHeaders||{});"
                + "headers.set('X-WP-Nonce',window.__bdWpRestNonce);"
                + "opts.headers=headers;"
                + "return originalFetch.call(this,input,opts).then(function(resp){"
                + "if((resp.status===401||resp.status===403)&&typeof resp.clone==='function'){"
                + "return resp.clone().text().then(function(body){"
                + "if(body&&body.indexOf('rest_cookie_invalid_nonce')!==-1&&!window.__bdNonceRetryDone){"
                + "window.__bdNonceRetryDone=true;"
                + "if(window.BaitDinarApp&&window.BaitDinarApp.onInvalidWpNonce){window.BaitDinarApp.onInvalidWpNonce();}"
                + "}"
                + "return resp;"
                + "}).catch(function(){return resp;});"
                + "}"
                + "return resp;"
                + "});"
                + "};"
                + "window.__bdFetchPatched=true;"
                + "}"
                + "if(!window.__bdXhrPatched && window.XMLHttpRequest){"
                + "var open=XMLHttpRequest.prototype.open;"
                + "var send=XMLHttpRequest.prototype.send;"
                + "XMLHttpRequest.prototype.open=function(method,url){"
                + "this.__bdTargetRest=isTarget(url||'');"
                + "return open.apply(this,arguments);"
                + "};"
                + "XMLHttpRequest.prototype.send=function(body){"
                + "if(this.__bdTargetRest){"
                + "if(!window.__bdWpRestNonce){throw new Error('BD_MISSING_NONCE');}"
                + "try{this.withCredentials=true;}catch(e){}"
                + "try{this.setRequestHeader('X-WP-Nonce',window.__bdWpRestNonce);}catch(e){}"
                + "var xhrRef=this;"
                + "try{"
                + "this.addEventListener('loadend',function(){"
                + "var status=xhrRef.status||0;"
                + "var body='';"
                + "try{body=String(xhrRef.responseText||'');}catch(e){}"
                + "if((status===401||status===403)&&body.indexOf('rest_cookie_invalid_nonce')!==-1&&!window.__bdNonceRetryDone){"
                + "window.__bdNonceRetryDone=true;"
                + "if(window.BaitDinarApp&&window.BaitDinarApp.onInvalidWpNonce){window.BaitDinarApp.onInvalidWpNonce();}"
                + "}"
                + "});"
                + "}catch(e){}"
                + "}"
                + "return send.apply(this,arguments);"
                + "};"
                + "window.__bdXhrPatched=true;"
                + "}"
                + "return 'ok';"
                + "}catch(e){return 'err:'+String(e&&e.message?e.message:e);}})("
                + JSONObject.quote(currentNonce) + ");";

        // "ok" marks the wrapper as installed; any other non-empty text is kept as a PATCH_ error
        // code for the debug summary.
        webView.evaluateJavascript(js, value -> {
            String result = normalizeJavascriptResult(value);
            if ("ok".equals(result)) {
                restPatchInstalled = true;
                logRest("REST fetch/xhr patch installed. nonceLen=" + currentNonce.length());
            } else if (!TextUtils.isEmpty(result)) {
                lastRestErrorCode = "PATCH_" + result;
                logRest("REST patch result: " + result);
            }
            logDebugInspection("patch_done");
        });
    }

    /**
     * Shown at most once per page. The logged-out variant labels its action with the current
     * feature; both variants reload the assets page through the same action.
     */
    private void showSessionRefreshMessage(boolean likelyLoggedOut) {
        if (hasShownNonceRefreshHint) {
            return;
        }
        hasShownNonceRefreshHint = true;

        String message;
        String action;
        if (likelyLoggedOut) {
            message = "Sesi login terdeteksi berakhir. Silakan login ulang lalu refresh halaman.";
            action = "Back to " + getCurrentFeatureLabel();
        } else {
            message = "Session keamanan perlu diperbarui. Silakan refresh halaman atau login ulang.";
            action = "Refresh";
        }

        // The Snackbar needs the content view as its anchor; without one, a Toast shows the same
        // message but has no action.
        View root = findViewById(android.R.id.content);
        if (root != null) {
            Snackbar.make(root, message, Snackbar.LENGTH_LONG)
                .setAction(action, v -> reloadAssetsPage())
                .show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Bumps the sequence so earlier in-flight checks become stale. A check counts as pending only
     * on protected pages that are not login pages.
     */
    private void prepareSessionStateForPage(String pageUrl) {
        sessionCheckSequence++;
        sessionCheckPending = isProtectedAppUrl(pageUrl) && !isLoginUrl(pageUrl);
        sessionCheckValid = false;
        pendingNonceRefreshPrompt = false;
    }

    /**
     * Three gates: no prompt on unprotected or login pages; defer while a session check is
     * running; and skip unless the session has been confirmed valid, because an expired login
     * would make a nonce prompt misleading.
     */
    private void requestNonceRefreshPrompt(String pageUrl, String source) {
        if (!isProtectedAppUrl(pageUrl) || isLoginUrl(pageUrl)) {
            logRest("Skipping nonce prompt on non-protected/login page. source=" + source);
            return;
        }

        if (sessionCheckPending) {
            pendingNonceRefreshPrompt = true;
            logRest("Deferring nonce prompt until session-check completes. source=" + source);
            return;
        }

        if (!sessionCheckValid) {
            logRest("Skipping nonce prompt because session has not been confirmed valid. source=" + source);
            return;
        }

        showSessionRefreshMessage(false);
    }

    /**
     * Loads the rebuilt URL rather than calling reload, so a fresh page, and a fresh nonce, come
     * from the server.
     */
    private void reloadAssetsPage() {
        if (webView == null) {
            return;
        }
        String reloadUrl = buildAssetsReloadUrl();
        logRest("Reloading assets page for nonce refresh: " + reloadUrl);
        webView.loadUrl(reloadUrl);
    }

    /**
     * Example: with start path /assets/ and query app=1, a current page on the same host at
     * /safar/trip with query x=2 gives path /safar/trip and query x=2&app=1. For a current path
     * outside the five sections, the start path is kept but the current query is still copied.
     */
    private String buildAssetsReloadUrl() {
        String currentUrl = webView != null ? webView.getUrl() : null;
        Uri baseUri = Uri.parse(startUrl);
        Uri.Builder builder = baseUri.buildUpon().clearQuery();

        if (!TextUtils.isEmpty(currentUrl)) {
            try {
                Uri currentUri = Uri.parse(currentUrl);
                if (TextUtils.equals(baseUri.getHost(), currentUri.getHost())) {
                    String currentPath = currentUri.getPath();
                    if (!TextUtils.isEmpty(currentPath)) {
                        String lowerPath = currentPath.toLowerCase(Locale.ENGLISH);
                        if (lowerPath.contains("/asset/")
                            || lowerPath.contains("/assets/")
                            || lowerPath.contains("/baitul-maal/")
                            || lowerPath.contains("/tajariyah/")
                            || lowerPath.contains("/safar/")) {
                            builder.path(currentPath);
                        }
                    }
                    if (!TextUtils.isEmpty(currentUri.getEncodedQuery())) {
                        builder.encodedQuery(currentUri.getEncodedQuery());
                    }
                    Uri reloadUri = builder.build();
                    // Adds app=1 only when the app parameter is missing or empty; an existing
                    // value is left as it is.
                    if (TextUtils.isEmpty(reloadUri.getQueryParameter("app"))) {
                        reloadUri = reloadUri.buildUpon().appendQueryParameter("app", "1").build();
                    }
                    return reloadUri.toString();
                }
            } catch (Exception ignored) {
            }
        }

        // Used when there is no current URL, the host differs or parsing fails: the start URL
        // keeps its own query, with app=1 added if it is missing.
        Uri fallbackUri = baseUri;
        if (TextUtils.isEmpty(fallbackUri.getQueryParameter("app"))) {
            fallbackUri = fallbackUri.buildUpon().appendQueryParameter("app", "1").build();
        }
        return fallbackUri.toString();
    }

    /**
     * Matches any path containing wp-login.php, or a path exactly equal to /account or /account/;
     * /account/orders, for example, is not a login URL.
     */
    private boolean isLoginUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            String lowerPath = path.toLowerCase(Locale.ENGLISH);
            return lowerPath.contains("wp-login.php")
                || "/account/".equals(lowerPath)
                || "/account".equals(lowerPath);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Tries the current page, then the start URL, then the generic "current page" text used in the
     * logged-out Snackbar action.
     */
    private String getCurrentFeatureLabel() {
        String currentUrl = webView != null ? webView.getUrl() : null;
        String label = getFeatureLabelFromUrl(currentUrl);
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        label = getFeatureLabelFromUrl(startUrl);
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        return "current page";
    }

    @Nullable
    private String getFeatureLabelFromUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            String lowerPath = path.toLowerCase(Locale.ENGLISH);
            // The specific sections are checked before the generic assets match, so
            // /baitul-maal/assets/ is labelled Baitul Maal.
            if (lowerPath.contains("/baitul-maal/")) {
                return "Baitul Maal";
            }
            if (lowerPath.contains("/tajariyah/")) {
                return "Tajariyah";
            }
            if (lowerPath.contains("/safar/")) {
                return "Safar";
            }
            if (lowerPath.contains("/asset/") || lowerPath.contains("/assets/")) {
                return "Assets";
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Requires the portal host, compared case-insensitively, and one of the five section segments
     * in the path; other hosts, empty paths and parse failures are not protected.
     */
    private boolean isProtectedAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (!"portal.example".equalsIgnoreCase(host) || TextUtils.isEmpty(path)) {
                return false;
            }
            String lowerPath = path.toLowerCase(Locale.ENGLISH);
            return lowerPath.contains("/asset/")
                || lowerPath.contains("/assets/")
                || lowerPath.contains("/baitul-maal/")
                || lowerPath.contains("/tajariyah/")
                || lowerPath.contains("/safar/");
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Starts the session check for the current page; its result comes back either from the
     * script's return value or later through the bridge.
     */
    private void checkRememberedAppSession(String pageUrl) {
        if (webView == null || !isProtectedAppUrl(pageUrl) || isLoginUrl(pageUrl)) {
            // Clearing the pending flag on pages that are not checked keeps a deferred nonce
            // prompt from waiting for a check that never starts.
            sessionCheckPending = false;
            return;
        }

        // The sequence number is baked into the script, so late results from an earlier page can
        // be told apart.
        final int seq = sessionCheckSequence;
        // The script first looks for an auth-notice element or an account link carrying
        // redirect_to, reporting auth_notice at once. Otherwise it fetches the session-check URL
        // with credentials and no cache, mapping session_valid to valid, anything else to invalid
        // and errors to unknown, and reports through the bridge.
        String js =
            "javascript:(function(url){try{"
                + "var pageUrl=String(location.href||'');"
                + "var isAuthNotice=!!document.querySelector('[data-bdops-auth-notice],a[href*=\"/account/\"][href*=\"redirect_to\"]');"
                + "if(isAuthNotice){"
                + "if(window.BaitDinarApp&&window.BaitDinarApp.onSessionCheckResultV2){window.BaitDinarApp.onSessionCheckResultV2('auth_notice'," + seq + ",pageUrl);}"
                + "return 'auth_notice';"
                + "}"
                + "if(typeof fetch!=='function'){return 'no_fetch';}"
                + "fetch(url,{credentials:'include',cache:'no-store'}).then(function(resp){return resp&&resp.ok?resp.json():null;})"
                + ".then(function(data){return data&&data.session_valid?'valid':'invalid';})"
                + ".then(function(result){if(window.BaitDinarApp&&window.BaitDinarApp.onSessionCheckResultV2){window.BaitDinarApp.onSessionCheckResultV2(result," + seq + ",pageUrl);}})"
                + ".catch(function(){if(window.BaitDinarApp&&window.BaitDinarApp.onSessionCheckResultV2){window.BaitDinarApp.onSessionCheckResultV2('unknown'," + seq + ",pageUrl);}});"
                + "return 'started';"
                + "}catch(e){return 'error';}})("
                + JSONObject.quote(SESSION_CHECK_URL) + ");";

        // Synchronous outcomes are handled here; "started" means the answer will arrive later
        // through onSessionCheckResultV2. auth_notice is reported by both paths, and the second
        // call just sets the same fields again.
        webView.evaluateJavascript(js, value -> {
            String scriptResult = normalizeJavascriptResult(value);
            logRest("Session check script=" + scriptResult);
            if ("auth_notice".equals(scriptResult)) {
                handleSessionCheckResult("auth_notice", seq, pageUrl);
            }
            if ("no_fetch".equals(scriptResult) || "error".equals(scriptResult)) {
                handleSessionCheckResult("unknown", seq, pageUrl);
            }
        });
    }

    /**
     * Applies a check result for the page it was run on: auth_notice clears the nonce, invalid may
     * lead to a native recheck, valid confirms the session, and anything else just leaves the
     * session unconfirmed.
     */
    private void handleSessionCheckResult(String result, int seq, String checkedUrl) {
        logRest("Session check result=" + result);

        // The URL match compares host and path, so a result from a page the user has left is
        // ignored even when its sequence number still matches.
        if (seq != sessionCheckSequence || !isCurrentPage(checkedUrl)) {
            logRest("Ignoring stale session check. seq=" + seq + ", currentSeq=" + sessionCheckSequence + ", checkedUrl=" + checkedUrl);
            return;
        }

        sessionCheckPending = false;
        if ("auth_notice".equals(result)) {
            sessionCheckValid = false;
            pendingNonceRefreshPrompt = false;
            nonceNeedsRefresh = true;
            lastRestErrorCode = "APP_AUTH_NOTICE";
            clearStoredNonce();
            return;
        } else if ("invalid".equals(result)) {
            sessionCheckValid = false;
            pendingNonceRefreshPrompt = false;
            nonceNeedsRefresh = true;
            lastRestErrorCode = "APP_SESSION_EXPIRED";
            // Without a login cookie the user is simply not logged in, so the nonce is dropped and
            // no expired-session message is shown.
            if (!hasSessionEvidence(checkedUrl)) {
                clearStoredNonce();
                logRest("Skipping expired-session prompt without current WordPress auth cookie.");
                return;
            }
            // An invalid answer from a page that has login cookies is checked again natively
            // before the logged-out message is shown.
            verifySessionNatively(checkedUrl, seq);
            return;
        } else if ("valid".equals(result)) {
            handleConfirmedValidSession();
            return;
        } else {
            sessionCheckValid = false;
            pendingNonceRefreshPrompt = false;
        }
    }

    /**
     * Keeps the check marked pending during the retry, so nonce prompts stay deferred; the request
     * runs after a 600 ms pause on its own thread.
     */
    private void verifySessionNatively(String checkedUrl, int seq) {
        sessionCheckPending = true;
        lastRestErrorCode = "APP_SESSION_CHECK_RETRY";
        new Thread(() -> {
            try {
                Thread.sleep(SESSION_CHECK_RETRY_DELAY_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            String result = fetchNativeSessionCheckResult();
            runOnUiThread(() -> handleNativeSessionCheckResult(result, seq, checkedUrl));
        }, "BDSessionCheck").start();
    }

    private String fetchNativeSessionCheckResult() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(SESSION_CHECK_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(SESSION_CHECK_TIMEOUT_MS);
            connection.setReadTimeout(SESSION_CHECK_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            // The WebView's user agent and the cookies for the check URL are copied onto the
            // request, so the server sees the same session as the page.
            if (webView != null && webView.getSettings() != null) {
                connection.setRequestProperty("User-Agent", webView.getSettings().getUserAgentString());
            }

            String cookieHeader = CookieManager.getInstance().getCookie(SESSION_CHECK_URL);
            if (!TextUtils.isEmpty(cookieHeader)) {
                connection.setRequestProperty("Cookie", cookieHeader);
            }

            int status = connection.getResponseCode();
            String body = readResponseBody(connection, status);
            // Non-2xx statuses, empty bodies and exceptions all give "unknown", which later
            // suppresses the logged-out message.
            if (status < 200 || status >= 300 || TextUtils.isEmpty(body)) {
                return "unknown";
            }

            JSONObject json = new JSONObject(body);
            // A body without session_valid counts as invalid.
            return json.optBoolean("session_valid", false) ? "valid" : "invalid";
        } catch (Exception e) {
            logRest("Native session check failed: " + e.getClass().getSimpleName());
            return "unknown";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Status 400 or above reads the error stream; lines are joined without separators, and a
     * missing stream gives an empty string.
     */
    private String readResponseBody(HttpURLConnection connection, int status) throws Exception {
        InputStream stream = status >= 400
            ? connection.getErrorStream()
            : connection.getInputStream();
        if (stream == null) {
            return "";
        }

        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
        }
        return body.toString();
    }

    /**
     * Runs on the main thread. Any result other than valid drops the stored nonce; only a definite
     * invalid from a page that still holds login cookies shows the logged-out message.
     */
    private void handleNativeSessionCheckResult(String result, int seq, String checkedUrl) {
        logRest("Native session check result=" + result);

        if (seq != sessionCheckSequence || !isCurrentPage(checkedUrl)) {
            logRest("Ignoring stale native session check. seq=" + seq + ", currentSeq=" + sessionCheckSequence + ", checkedUrl=" + checkedUrl);
            return;
        }

        sessionCheckPending = false;
        if ("valid".equals(result)) {
            handleConfirmedValidSession();
            return;
        }

        sessionCheckValid = false;
        pendingNonceRefreshPrompt = false;
        nonceNeedsRefresh = true;
        clearStoredNonce();
        if ("invalid".equals(result) && hasSessionEvidence(checkedUrl)) {
            lastRestErrorCode = "APP_SESSION_EXPIRED_NATIVE";
            showSessionRefreshMessage(true);
        } else {
            lastRestErrorCode = "APP_SESSION_UNKNOWN";
            logRest("Skipping expired-session prompt after inconclusive native check.");
        }
    }

    /**
     * Confirms the session and releases a prompt deferred during the check, but only if the nonce
     * is still stale by then.
     */
    private void handleConfirmedValidSession() {
        sessionCheckValid = true;
        lastRestErrorCode = "";
        if (pendingNonceRefreshPrompt && !isNonceFresh()) {
            pendingNonceRefreshPrompt = false;
            showSessionRefreshMessage(false);
        } else {
            pendingNonceRefreshPrompt = false;
        }
    }

    /**
     * Compares host and path only, so a change of query or fragment still counts as the same page;
     * if parsing throws, the full strings are compared.
     */
    private boolean isCurrentPage(String checkedUrl) {
        if (webView == null || TextUtils.isEmpty(checkedUrl)) {
            return false;
        }
        String currentUrl = webView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }

        try {
            Uri checked = Uri.parse(checkedUrl);
            Uri current = Uri.parse(currentUrl);
            return TextUtils.equals(checked.getHost(), current.getHost())
                && TextUtils.equals(checked.getPath(), current.getPath());
        } catch (Exception ignored) {
            return TextUtils.equals(checkedUrl, currentUrl);
        }
    }

    private boolean hasSessionEvidence(String pageUrl) {
        return hasWordPressAuthCookie(pageUrl);
    }

    /**
     * Looks for WordPress login cookie names in the cookie header for the page URL; an empty URL
     * or an empty header means no evidence.
     */
    private boolean hasWordPressAuthCookie(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String cookieHeader = CookieManager.getInstance().getCookie(pageUrl);
        return !TextUtils.isEmpty(cookieHeader)
            && (cookieHeader.contains("wordpress_logged_in") || cookieHeader.contains("wordpress_sec"));
    }

    /**
     * Only one reload per page; a page that keeps rejecting the nonce after the reload is not
     * reloaded again until a new page finishes loading.
     */
    private void triggerInvalidNonceReload(String source) {
        if (invalidNonceReloadAttempted) {
            logRest("Invalid nonce retry already used on current page. source=" + source);
            return;
        }
        invalidNonceReloadAttempted = true;
        nonceNeedsRefresh = true;
        lastRestErrorCode = "REST_INVALID_NONCE";
        logRest("Invalid nonce detected from " + source + ". Triggering one reload.");
        reloadAssetsPage();
    }

    /**
     * Copies the same key/value summary the debug log shows, for support use; nothing is copied
     * when the clipboard service is missing.
     */
    private void copyDebugSummaryToClipboard() {
        String summary = buildDebugSummary();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("BaitDinar WebView Debug", summary));
            Toast.makeText(this, "Debug summary copied", Toast.LENGTH_SHORT).show();
            logRest("Debug summary copied.");
        }
    }

    private String buildDebugSummary() {
        // The nonce age is -1 when no timestamp is stored, and is clamped at zero if the clock has
        // moved back.
        long ageMs = wpRestNonceTs > 0 ? Math.max(0L, System.currentTimeMillis() - wpRestNonceTs) : -1L;
        String currentUrl = webView != null ? webView.getUrl() : "";
        boolean hasCookie = false;
        if (!TextUtils.isEmpty(currentUrl)) {
            String cookie = CookieManager.getInstance().getCookie(currentUrl);
            hasCookie = !TextUtils.isEmpty(cookie);
        }

        return "url=" + currentUrl
            + "\nnonceLen=" + (TextUtils.isEmpty(wpRestNonce) ? 0 : wpRestNonce.length())
            + "\nnonceAgeMs=" + ageMs
            + "\nnonceFresh=" + isNonceFresh()
            + "\nnonceNeedsRefresh=" + nonceNeedsRefresh
            + "\nhasCookie=" + hasCookie
            + "\npatchInstalled=" + restPatchInstalled
            + "\ninvalidNonceRetryUsed=" + invalidNonceReloadAttempted
            + "\nlastErrorCode=" + lastRestErrorCode;
    }

    /**
     * Writes one debug line tagged with the caller's marker; nothing is logged unless REST debug
     * logging is on.
     */
    private void logDebugInspection(String marker) {
        if (!debugRestLogs) {
            return;
        }
        long ageMs = wpRestNonceTs > 0 ? Math.max(0L, System.currentTimeMillis() - wpRestNonceTs) : -1L;
        String currentUrl = webView != null ? webView.getUrl() : "";
        boolean hasCookie = false;
        if (!TextUtils.isEmpty(currentUrl)) {
            hasCookie = !TextUtils.isEmpty(CookieManager.getInstance().getCookie(currentUrl));
        }
        Log.d(TAG, "debug[" + marker + "] nonceLen=" + (TextUtils.isEmpty(wpRestNonce) ? 0 : wpRestNonce.length())
            + " nonceAgeMs=" + ageMs
            + " nonceFresh=" + isNonceFresh()
            + " hasCookie=" + hasCookie
            + " patchInstalled=" + restPatchInstalled
            + " lastErrorCode=" + lastRestErrorCode);
    }

    /**
     * A nonce restored from preferences counts as needing refresh when it is missing or older than
     * NONCE_MAX_AGE_MS.
     */
    private void loadStoredNonce() {
        if (restSecurityPrefs == null) {
            return;
        }
        wpRestNonce = restSecurityPrefs.getString(PREF_WP_NONCE, "");
        wpRestNonceTs = restSecurityPrefs.getLong(PREF_WP_NONCE_TS, 0L);
        nonceNeedsRefresh = !isNonceFreshByAge();
    }

    /**
     * Stores the nonce with the current time and marks it fresh, both in memory and in
     * preferences.
     */
    private void storeNonce(String nonce) {
        wpRestNonce = nonce;
        wpRestNonceTs = System.currentTimeMillis();
        nonceNeedsRefresh = false;
        if (restSecurityPrefs != null) {
            restSecurityPrefs.edit()
                .putString(PREF_WP_NONCE, wpRestNonce)
                .putLong(PREF_WP_NONCE_TS, wpRestNonceTs)
                .apply();
        }
    }

    /**
     * Removes the nonce from memory and preferences, so isNonceFresh stays false until a page
     * supplies a new one.
     */
    private void clearStoredNonce() {
        wpRestNonce = "";
        wpRestNonceTs = 0L;
        nonceNeedsRefresh = true;
        if (restSecurityPrefs != null) {
            restSecurityPrefs.edit()
                .remove(PREF_WP_NONCE)
                .remove(PREF_WP_NONCE_TS)
                .apply();
        }
    }

    /**
     * The saved bundle wins; preferences are read only when the bundle holds no request id, for
     * example after the process was killed.
     */
    private void restorePendingSendState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pendingSendRequestId = savedInstanceState.getString(STATE_PENDING_SEND_REQUEST_ID, pendingSendRequestId);
            pendingSendTo = savedInstanceState.getString(STATE_PENDING_SEND_TO, pendingSendTo);
            pendingSendAmount = savedInstanceState.getString(STATE_PENDING_SEND_AMOUNT, pendingSendAmount);
            pendingReturnedTxHash = savedInstanceState.getString(STATE_PENDING_SEND_RETURNED_TX_HASH, pendingReturnedTxHash);
            pendingSendRequiresAck = savedInstanceState.getBoolean(STATE_PENDING_SEND_REQUIRES_ACK, pendingSendRequiresAck);
        }

        if (!TextUtils.isEmpty(pendingSendRequestId)) {
            return;
        }
        if (restSecurityPrefs == null) {
            return;
        }
        // A missing timestamp reads as 0, so the age equals the current time, is far beyond 24
        // hours, and the leftover fields are cleared.
        long ageMs = System.currentTimeMillis() - restSecurityPrefs.getLong(PREF_PENDING_SEND_TS, 0L);
        if (ageMs < 0 || ageMs >= PENDING_SEND_MAX_AGE_MS) {
            clearPendingSendState();
            return;
        }
        pendingSendRequestId = restSecurityPrefs.getString(PREF_PENDING_SEND_REQUEST_ID, "");
        pendingSendTo = restSecurityPrefs.getString(PREF_PENDING_SEND_TO, "");
        pendingSendAmount = restSecurityPrefs.getString(PREF_PENDING_SEND_AMOUNT, "");
        pendingReturnedTxHash = restSecurityPrefs.getString(PREF_PENDING_SEND_RETURNED_TX_HASH, "");
        pendingSendRequiresAck = restSecurityPrefs.getBoolean(PREF_PENDING_SEND_REQUIRES_ACK, false);
    }

    /**
     * Null fields are stored as empty strings, and the timestamp is renewed on every write, so the
     * 24-hour limit counts from the latest change.
     */
    private void persistPendingSendState() {
        if (restSecurityPrefs == null) {
            return;
        }
        restSecurityPrefs.edit()
            .putString(PREF_PENDING_SEND_REQUEST_ID, TextUtils.isEmpty(pendingSendRequestId) ? "" : pendingSendRequestId)
            .putString(PREF_PENDING_SEND_TO, TextUtils.isEmpty(pendingSendTo) ? "" : pendingSendTo)
            .putString(PREF_PENDING_SEND_AMOUNT, TextUtils.isEmpty(pendingSendAmount) ? "" : pendingSendAmount)
            .putString(PREF_PENDING_SEND_RETURNED_TX_HASH, TextUtils.isEmpty(pendingReturnedTxHash) ? "" : pendingReturnedTxHash)
            .putBoolean(PREF_PENDING_SEND_REQUIRES_ACK, pendingSendRequiresAck)
            .putLong(PREF_PENDING_SEND_TS, System.currentTimeMillis())
            .apply();
    }

    /**
     * Stops the resend loop first, so no queued retry delivers a hash for a request that has
     * already ended.
     */
    private void clearPendingSendState() {
        pendingTxHandler.removeCallbacks(pendingTxRetry);
        pendingSendRequestId = null;
        pendingSendTo = "";
        pendingSendAmount = "";
        pendingReturnedTxHash = "";
        pendingSendRequiresAck = false;
        if (restSecurityPrefs != null) {
            restSecurityPrefs.edit()
                .remove(PREF_PENDING_SEND_REQUEST_ID)
                .remove(PREF_PENDING_SEND_TO)
                .remove(PREF_PENDING_SEND_AMOUNT)
                .remove(PREF_PENDING_SEND_RETURNED_TX_HASH)
                .remove(PREF_PENDING_SEND_REQUIRES_ACK)
                .remove(PREF_PENDING_SEND_TS)
                .apply();
        }
    }

    /**
     * Fresh means not flagged for refresh, not empty, and younger than 10 hours.
     */
    private boolean isNonceFresh() {
        if (nonceNeedsRefresh) {
            return false;
        }
        return isNonceFreshByAge();
    }

    private boolean isNonceFreshByAge() {
        if (TextUtils.isEmpty(wpRestNonce) || wpRestNonceTs <= 0L) {
            return false;
        }
        // A negative age, caused by a clock set back, counts as stale.
        long ageMs = System.currentTimeMillis() - wpRestNonceTs;
        return ageMs >= 0L && ageMs < NONCE_MAX_AGE_MS;
    }

    /**
     * Returns the nonce and the cookie header for a native REST call, or null after recording
     * NATIVE_NO_NONCE and asking for the refresh prompt when the nonce is stale.
     */
    @Nullable
    private RestAuthHeaders getWpRestAuthHeadersOrPrompt(@NonNull String endpointUrl) {
        if (!isNonceFresh()) {
            logRest("Blocked native REST attempt without fresh nonce. endpoint=" + endpointUrl);
            lastRestErrorCode = "NATIVE_NO_NONCE";
            requestNonceRefreshPrompt(webView != null ? webView.getUrl() : endpointUrl, "native_call");
            return null;
        }

        String cookieHeader = CookieManager.getInstance().getCookie(endpointUrl);
        boolean hasCookie = !TextUtils.isEmpty(cookieHeader);
        logRest("Prepared native REST headers. hasCookie=" + hasCookie + ", nonceLen=" + wpRestNonce.length());
        logDebugInspection("native_headers");
        return new RestAuthHeaders(wpRestNonce, cookieHeader);
    }

    /**
     * True only for 401 or 403 with a body containing rest_cookie_invalid_nonce; other failures
     * are not treated as nonce problems.
     */
    private boolean isInvalidWpNonceResponse(int httpCode, @Nullable String responseBody) {
        if (httpCode != HttpURLConnection.HTTP_UNAUTHORIZED && httpCode != HttpURLConnection.HTTP_FORBIDDEN) {
            return false;
        }
        return !TextUtils.isEmpty(responseBody) && responseBody.contains("rest_cookie_invalid_nonce");
    }

    private void handleInvalidNativeNonce() {
        triggerInvalidNonceReload("native_call");
    }

    /**
     * evaluateJavascript hands back JSON text: null and undefined become empty, and surrounding
     * quotes are stripped. Example: "\"ok\"" becomes ok. Only backslash, newline and quote escapes
     * are undone.
     */
    @NonNull
    private String normalizeJavascriptResult(@Nullable String jsValue) {
        if (jsValue == null) {
            return "";
        }
        String json = jsValue.trim();
        if ("null".equals(json) || "undefined".equals(json)) {
            return "";
        }
        if (json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")) {
            json = json.substring(1, json.length() - 1);
        }
        return json
            .replace("\\\\", "\\")
            .replace("\\n", "\n")
            .replace("\\\"", "\"")
            .trim();
    }

    private void logRest(String message) {
        if (debugRestLogs) {
            Log.d(TAG, message);
        }
    }

    /**
     * Logs the WebView settings, display metrics and a script probe of the viewport sizes when
     * viewport debugging is on.
     */
    private void logViewportDiagnostics(@Nullable String url) {
        if (!debugViewportLogs || webView == null) {
            return;
        }

        WebSettings settings = webView.getSettings();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float fontScale = getResources().getConfiguration().fontScale;
        boolean hardwareAccelerated = webView.isHardwareAccelerated();
        // Hardware acceleration is reported as on only when both the WebView and the window flag
        // report it.
        boolean uiHardwareAccelerated = getWindow() != null
            && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;

        Log.d(VIEWPORT_TAG,
            "url=" + url
                + " ua=" + settings.getUserAgentString()
                + " useWideViewPort=" + settings.getUseWideViewPort()
                + " loadWithOverviewMode=" + settings.getLoadWithOverviewMode()
                + " textZoom=" + settings.getTextZoom()
                + " supportZoom=" + settings.supportZoom()
                + " builtInZoomControls=" + settings.getBuiltInZoomControls()
                + " displayZoomControls=" + settings.getDisplayZoomControls()
                + " domStorageEnabled=" + settings.getDomStorageEnabled()
                + " mixedContentMode=" + settings.getMixedContentMode()
                + " javaScriptEnabled=" + settings.getJavaScriptEnabled()
                + " cacheMode=" + settings.getCacheMode()
                + " hwAccelerated=" + (hardwareAccelerated && uiHardwareAccelerated)
                + " density=" + metrics.density
                + " densityDpi=" + metrics.densityDpi
                + " fontScale=" + fontScale
        );

        String probeJs =
            "javascript:(function(){try{var vv=window.visualViewport;return JSON.stringify({href:String(location.href||''),ready:String(document.readyState||''),innerWidth:Number(window.innerWidth||0),innerHeight:Number(window.innerHeight||0),clientWidth:Number((document.documentElement&&document.documentElement.clientWidth)||0),clientHeight:Number((document.documentElement&&document.documentElement.clientHeight)||0),dpr:Number(window.devicePixelRatio||0),vvWidth:vv?Number(vv.width||0):null,vvHeight:vv?Number(vv.height||0):null,vvScale:vv?Number(vv.scale||0):null});}catch(e){return JSON.stringify({error:String(e)})}})();";
        webView.evaluateJavascript(probeJs, result -> Log.d(VIEWPORT_TAG, "jsProbe=" + normalizeJavascriptResult(result)));
    }

    /**
     * Returns true when the WebView must not load the URL itself; an empty URL is blocked, and
     * https URLs on the portal host load normally.
     */
    private boolean handleExternalScheme(String url) {
        if (TextUtils.isEmpty(url)) return true;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (isPortalUri(uri)) {
            return false;
        }

        try {
            if ("intent".equalsIgnoreCase(scheme)) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Adding BROWSABLE and clearing the component and selector means the intent
                    // resolves only through activities that accept browsable links.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        // The fallback URL goes through the same rules: a portal URL returns false
                        // and is loaded in the WebView, while any other URL is opened outside the
                        // app by the recursive call.
                        if (!TextUtils.isEmpty(fallbackUrl) && !handleExternalScheme(fallbackUrl)) {
                            webView.loadUrl(fallbackUrl);
                        }
                    }
                }
                return true;
            }
            // Every other scheme, plain web links to other hosts included, is handed to the
            // system. A failure such as no matching app is swallowed, and the WebView still does
            // not navigate.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * The download request carries the page's cookies and user agent, so files behind the portal
     * login can be fetched; it is saved to the app-specific Downloads directory under a guessed
     * file name.
     */
    private void handleDownload(String url, String userAgent, String contentDisposition, String mimeType) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            String cookies = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookies)) {
                request.addRequestHeader("Cookie", cookies);
            }
            if (!TextUtils.isEmpty(userAgent)) {
                request.addRequestHeader("User-Agent", userAgent);
            }
            if (!TextUtils.isEmpty(mimeType)) {
                request.setMimeType(mimeType);
            }

            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            request.setTitle(fileName);
            request.setDescription(getString(R.string.asset_web_download_description));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setVisibleInDownloadsUi(true);

            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                downloadManager.enqueue(request);
                Toast.makeText(this, R.string.asset_web_download_started, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.asset_web_download_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            // Any failure while building or enqueuing the request, including a bad URL, shows the
            // failure toast instead of throwing.
            Toast.makeText(this, R.string.asset_web_download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the broken load and loads the rebuilt assets URL; the error code records the reason,
     * for example WEBVIEW_RENDER_PROCESS_GONE.
     */
    private void recoverFromBlankWebView(String reason) {
        if (webView == null) {
            return;
        }
        logRest("Recovering Asset WebView due to " + reason);
        lastRestErrorCode = "WEBVIEW_" + reason.toUpperCase(Locale.ENGLISH);
        try {
            webView.stopLoading();
        } catch (Exception ignored) {
        }
        try {
            webView.loadUrl(buildAssetsReloadUrl());
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the WebView history and the pending-send fields, which restorePendingSendState reads
     * back before preferences on recreation.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (webView != null) {
            webView.saveState(outState);
        }
        outState.putString(STATE_PENDING_SEND_REQUEST_ID, pendingSendRequestId);
        outState.putString(STATE_PENDING_SEND_TO, pendingSendTo);
        outState.putString(STATE_PENDING_SEND_AMOUNT, pendingSendAmount);
        outState.putString(STATE_PENDING_SEND_RETURNED_TX_HASH, pendingReturnedTxHash);
        outState.putBoolean(STATE_PENDING_SEND_REQUIRES_ACK, pendingSendRequiresAck);
        super.onSaveInstanceState(outState);
    }

    /**
     * Cookies are written before pausing. pauseTimers stops JavaScript timers for every WebView in
     * the process, and onResume restarts them.
     */
    @Override
    protected void onPause() {
        if (webView != null) {
            CookieManager.getInstance().flush();
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            webView.requestFocus(View.FOCUS_DOWN);
            webView.postInvalidateOnAnimation();
            // Posted so the delivery check runs after the WebView has resumed and reports its
            // current URL and progress.
            webView.post(this::flushPendingTxHashIfReady);
        }
        updateRibbon();
    }

    @Override
    protected void onStop() {
        CookieManager.getInstance().flush();
        super.onStop();
    }

    /**
     * Walks the WebView history first and closes the activity only when there is no page to go
     * back to.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clients and the listener are detached before destroy, so no callbacks reach a finished
     * activity; setting the field to null makes every webView guard return early.
     */
    @Override
    protected void onDestroy() {
        pendingTxHandler.removeCallbacks(pendingTxRetry);
        disposables.clear();
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setDownloadListener(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Bridge methods are called on a WebView background thread, not the main thread, so any method
     * that changes activity state posts its work through runOnUiThread.
     */
    private final class BaitDinarBridge {
        @JavascriptInterface
        @NonNull
        public String getPrimaryWalletAddress() {
            // Returned in lower case, or as an empty string when no wallet is selected.
            String address = preferenceRepository.getCurrentWalletAddress();
            return TextUtils.isEmpty(address) ? "" : address.toLowerCase(Locale.ENGLISH);
        }

        @JavascriptInterface
        public void openSendDinar(String to, String amount, String requestId) {
            openSendDinarInternal(to, amount, requestId, false);
        }

        @JavascriptInterface
        public void openSendDinarTracked(String to, String amount, String requestId) {
            openSendDinarInternal(to, amount, requestId, true);
        }

        /**
         * Silently ignores an invalid recipient, an unparsable amount, a zero or negative amount,
         * or no current wallet; none of these report a cancel to the page. The wallet lookup runs
         * on the io scheduler, and its result is handled on the main thread.
         */
        private void openSendDinarInternal(String to, String amount, String requestId, boolean requiresAck) {
            if (!Utils.isAddressValid(to)) {
                return;
            }

            BigDecimal decimalAmount;
            try {
                decimalAmount = new BigDecimal(amount);
            } catch (Exception ignored) {
                return;
            }
            if (decimalAmount.compareTo(BigDecimal.ZERO) <= 0) {
                return;
            }

            String walletAddress = preferenceRepository.getCurrentWalletAddress();
            if (TextUtils.isEmpty(walletAddress)) {
                return;
            }

            disposables.add(
                walletRepository.findWallet(walletAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(wallet -> {
                            if (!isUsableSigningWallet(wallet, walletAddress)) {
                                showSendDinarUnavailable(requestId);
                                return;
                            }

                            // The tracking flag is set just before launchSendDinar, whose
                            // persistPendingSendState then stores it along with the new request.
                            pendingSendRequiresAck = requiresAck;
                            launchSendDinar(wallet, to, decimalAmount, requestId);
                        }, error -> {
                            Log.e(TAG, "Unable to load the signing wallet", error);
                            showSendDinarUnavailable(requestId);
                        })
            );
        }

        @JavascriptInterface
        public void onTxHashAcknowledged(String requestId, String txHash) {
            // Clears the state only when both the request id and the hash (case-insensitively)
            // match what was sent, so an acknowledgement for an older send cannot stop the current
            // one.
            runOnUiThread(() -> {
                if (TextUtils.equals(pendingSendRequestId, requestId)
                    && !TextUtils.isEmpty(pendingReturnedTxHash)
                    && pendingReturnedTxHash.equalsIgnoreCase(txHash)) {
                    clearPendingSendState();
                }
            });
        }

        @JavascriptInterface
        public void onInvalidWpNonce() {
            // The reload runs on the main thread and is limited to one per page by
            // triggerInvalidNonceReload.
            runOnUiThread(() -> triggerInvalidNonceReload("js_bridge"));
        }

        @JavascriptInterface
        public void onSessionCheckResult(String result) {
            // Takes the current sequence number and URL at call time, so the result is always
            // applied to whatever page is current.
            final int seq = sessionCheckSequence;
            runOnUiThread(() -> handleSessionCheckResult(result, seq, webView != null ? webView.getUrl() : ""));
        }

        @JavascriptInterface
        public void onSessionCheckResultV2(String result, int seq, String checkedUrl) {
            // Carries the sequence number and page URL from the injected script, so
            // handleSessionCheckResult can drop results from earlier pages.
            runOnUiThread(() -> handleSessionCheckResult(result, seq, checkedUrl));
        }
    }

    /**
     * Immutable pair of the nonce and the optional cookie header that getWpRestAuthHeadersOrPrompt
     * hands to a native REST call.
     */
    private static final class RestAuthHeaders {
        @NonNull
        final String nonce;
        @Nullable
        final String cookieHeader;

        RestAuthHeaders(@NonNull String nonce, @Nullable String cookieHeader) {
            this.nonce = nonce;
            this.cookieHeader = cookieHeader;
        }
    }

}
