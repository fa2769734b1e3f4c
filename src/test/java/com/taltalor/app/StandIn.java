package com.taltalor.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.taltalor.app.repository.SharedPreferenceRepository;
import com.taltalor.app.repository.WalletRepository;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.WalletUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: the stand-in server, a wallet of the app, and waiting on background work. */
final class StandIn {
    static final String DINAR = "0xBec47e3287495417af82cEc32C3A14BF06112Cf0";

    private StandIn() {
    }

    static StandInServer server() throws Exception {
        StandInServer server = StandInServer.start(Paths.get("target/standin/files").toAbsolutePath());
        server.reset();
        return server;
    }

    /** A new keystore in the app's folder (light scrypt), selected as the current wallet. */
    static Credentials selectNewWallet(Context context, String password) throws Exception {
        File folder = new File(context.getFilesDir(), WalletRepository.KEYSTORE_FOLDER);
        folder.mkdirs();
        ECKeyPair keys = Keys.createEcKeyPair();
        WalletUtils.generateWalletFile(password, keys, folder, false);
        Credentials credentials = Credentials.create(keys);
        context.getSharedPreferences(SharedPreferenceRepository.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferenceRepository.CURRENT_ACCOUNT_ADDRESS_KEY, credentials.getAddress()).commit();
        return credentials;
    }

    static BigInteger dinar(String amount) {
        return new BigDecimal(amount).movePointRight(18).toBigIntegerExact();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
