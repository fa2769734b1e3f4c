package com.taltalor.app;

import static com.taltalor.app.StandIn.DINAR;
import static com.taltalor.app.StandIn.dinar;
import static com.taltalor.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.taltalor.app.ui.AssetWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.web3j.crypto.Credentials;

import java.lang.reflect.Method;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssetWebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
    }

    private static ActivityController<AssetWebActivity> launch(Intent intent) {
        return Robolectric.buildActivity(AssetWebActivity.class, intent).setup();
    }

    private static WebView webView(AssetWebActivity activity) {
        return activity.findViewById(R.id.asset_webview);
    }

    private static String text(AssetWebActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page's call of a bridge method, as the WebView's JavaScript would make it. */
    private static Object bridge(AssetWebActivity activity, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("BaitDinarApp");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void opensThePortalOrTheGivenHttpUrlWithItsTitle() {
        AssetWebActivity activity = launch(new Intent(app, AssetWebActivity.class)).get();
        assertEquals("https://portal.example/assets/?app=1", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.assets), text(activity, R.id.feature_title));

        activity = launch(AssetWebActivity.createIntent(app, "https://portal.example/safar/", "Safar")).get();
        assertEquals("https://portal.example/safar/", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("Safar", text(activity, R.id.feature_title));

        activity = launch(AssetWebActivity.createIntent(app, "javascript:alert(1)", null)).get();
        assertEquals("https://portal.example/assets/?app=1", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void ribbonShowsTheChainBalanceGoldAndPrice() throws Exception {
        Credentials wallet = StandIn.selectNewWallet(app, "secret");
        server.setBalance(DINAR, wallet.getAddress(), dinar("1.5"), 18);
        ActivityController<AssetWebActivity> controller = launch(new Intent(app, AssetWebActivity.class));
        AssetWebActivity activity = controller.get();
        assertEquals("—", text(activity, R.id.asset_ribbon_price));

        waitFor("the balance read", () -> {
            controller.pause().resume();
            return text(activity, R.id.asset_ribbon_balance).equals("1,5 DINAR  •  6,37 g");
        });

        server.putFile("prices.example", "update/dinar-price.json", "{\"baitdinar-dinar-token\":{\"idr\":\"2345678.4\"}}");
        AssetWebActivity priced = launch(new Intent(app, AssetWebActivity.class)).get();
        waitFor("the price", () -> text(priced, R.id.asset_ribbon_price).equals("Rp 2.345.678 / DINAR"));
    }

    @Test
    public void bridgeGivesTheSelectedWalletInLowerCase() throws Exception {
        AssetWebActivity activity = launch(new Intent(app, AssetWebActivity.class)).get();
        assertEquals("", bridge(activity, "getPrimaryWalletAddress"));
        Credentials wallet = StandIn.selectNewWallet(app, "secret");
        assertEquals(wallet.getAddress().toLowerCase(), bridge(activity, "getPrimaryWalletAddress"));
    }
}
