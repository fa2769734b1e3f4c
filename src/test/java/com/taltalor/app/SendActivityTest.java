/*
 * Runs the Dinar send flow end to end under Robolectric, against the local JSON-RPC node and
 * ledger of StandInServer. setUp resets that server, makes a new wallet holding 5 DINAR, opens the
 * portal and brings its page to the loaded state. openSend plays the page's request for a send and
 * builds the SendActivity that the portal started. returnToPortal hands that activity's result
 * back to the portal. The tests then check the node's ledger and transaction list, the activity's
 * result, and the scripts the portal evaluates in the page through the PageWebView shadow.
 */
package com.taltalor.app;

import static com.taltalor.app.AssetWebActivityTest.RECIPIENT;
import static com.taltalor.app.AssetWebActivityTest.bridge;
import static com.taltalor.app.AssetWebActivityTest.launch;
import static com.taltalor.app.AssetWebActivityTest.page;
import static com.taltalor.app.StandIn.DINAR;
import static com.taltalor.app.StandIn.dinar;
import static com.taltalor.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taltalor.app.ui.AssetWebActivity;
import com.taltalor.app.ui.SendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.web3j.crypto.Credentials;

import java.util.List;

import standin.StandInServer;

/**
 * The PageWebView shadow makes the portal's WebView record each evaluated script and URL, and lets
 * the test finish the page load by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class SendActivityTest {
    private StandInServer server;
    private Credentials wallet;
    private AssetWebActivity portal;
    private ActivityController<AssetWebActivity> portalController;

    @Before
    public void setUp() throws Exception {
        // The server is one per JVM, so reset clears the sessions, ledger, nonces and transaction
        // list left by earlier tests; checks such as exactly one accepted transaction depend on
        // it.
        server = StandIn.server();
        wallet = StandIn.selectNewWallet(RuntimeEnvironment.getApplication(), "correct horse");
        // dinar("5") is 5 moved 18 places right, 5000000000000000000 raw units, stored with 18
        // decimals to match.
        server.setBalance(DINAR, wallet.getAddress(), dinar("5"), 18);
        portalController = launch(new Intent(RuntimeEnvironment.getApplication(), AssetWebActivity.class));
        portal = portalController.get();
        // Sets progress to 100 and fires onProgressChanged and onPageFinished, so the portal sees
        // a loaded page before any test talks to it.
        page(portal).finishPage();
    }

    /** The page asks for a send; the SendActivity it starts is opened with the portal's intent. */
    private SendActivity openSend(String amount) throws Exception {
        bridge(portal, "openSendDinar", RECIPIENT, amount, "req-1");
        // The start can come after background work, so this idles the main looper and polls for up
        // to ten seconds.
        waitFor("SendActivity", () -> shadowOf(portal).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(portal).getNextStartedActivityForResult().intent;
        // Robolectric records started activities but does not launch them. The get call above also
        // takes the intent off the queue, and the test builds the activity from that same intent.
        return Robolectric.buildActivity(SendActivity.class, intent).setup().get();
    }

    private static void confirm(SendActivity send, String password) {
        ((TextView) send.findViewById(R.id.send_password)).setText(password);
        send.findViewById(R.id.send_confirm).performClick();
    }

    private void returnToPortal(SendActivity send) {
        ShadowActivity shadow = shadowOf(send);
        // send.getIntent() is the intent the portal started, and receiveResult uses it to find the
        // request code to report.
        shadowOf(portal).receiveResult(send.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Runs what the portal posts on getting the result, such as the script it evaluates in the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(SendActivity send) {
        TextView error = send.findViewById(R.id.send_error);
        // A hidden error view counts as no error, so the empty string means nothing is shown.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    @Test
    public void wholeSendMovesTheDinarAndHandsTheNodesHashToThePage() throws Exception {
        SendActivity send = openSend("1.5");
        assertTrue(((TextView) send.findViewById(R.id.send_summary)).getText().toString()
                .contains("1.5 DINAR to " + RECIPIENT + " on Polygon"));
        confirm(send, "correct horse");
        // The activity finishing is the sign that the node answered and a result was set.
        waitFor("the send", send::isFinishing);

        List<String> accepted = server.transactions();
        assertEquals(1, accepted.size());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // The hash handed back must be the one the node recorded, which is the keccak hash of the
        // raw signed transaction.
        assertEquals(accepted.get(0), shadowOf(send).getResultIntent().getStringExtra("_TXHASH"));
        // 5 - 1.5 leaves 3.5 DINAR, that is 3500000000000000000 raw units.
        assertEquals(dinar("3.5"), server.balanceOf(DINAR, wallet.getAddress()));
        assertEquals(dinar("1.5"), server.balanceOf(DINAR, RECIPIENT));

        returnToPortal(send);
        // Exactly one script must pass the page both the request id and the node's hash.
        assertEquals(1, page(portal).count("bdOnDinarTxHash(\"req-1\",\"" + accepted.get(0) + "\")"));
        TextView balance = portal.findViewById(R.id.asset_ribbon_balance);
        waitFor("the ribbon read", () -> {
            // Each poll pauses and resumes the portal so the ribbon reads again. The expected text
            // shows 3.5 with a comma as the decimal separator.
            portalController.pause().resume();
            return balance.getText().toString().equals("3,5 DINAR  •  14,87 g");
        });
    }

    @Test
    public void badPasswordOrBalanceKeepTheScreenAndBackCancels() throws Exception {
        // 10 DINAR is more than the 5 held, so once the password is right the node refuses the
        // transfer.
        SendActivity send = openSend("10");
        confirm(send, "");
        // An empty password is caught at once with no background work, so no wait is needed.
        assertEquals(send.getString(R.string.send_password_empty), error(send));
        confirm(send, "wrong horse");
        // The error showing and the confirm button being enabled again together mean the
        // background decrypt has finished.
        waitFor("the decrypt", () -> !error(send).isEmpty() && send.findViewById(R.id.send_confirm).isEnabled());
        assertEquals(send.getString(R.string.send_password_wrong), error(send));

        confirm(send, "correct horse");
        // The node's message, "execution reverted: ERC20: transfer amount exceeds balance", is
        // shown on screen, and the screen stays open.
        waitFor("the node's answer", () -> error(send).contains("exceeds balance"));
        assertFalse(send.isFinishing());
        assertTrue(server.transactions().isEmpty());
        assertEquals(dinar("5"), server.balanceOf(DINAR, wallet.getAddress()));

        // Back sets RESULT_CANCELED, and after the result is returned the portal tells the page
        // once, with the same request id.
        send.onBackPressed();
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(send).getResultCode());
        returnToPortal(send);
        assertEquals(1, page(portal).count("bdOnDinarSendCancelled(\"req-1\")"));
    }
}
