/*
 * Takes the token contract, chain, amount and recipient from Intent extras and shows a summary. On
 * confirm, it decrypts the wallet's keystore with the typed password and submits the transfer on a
 * background thread. On success it returns the transaction hash through EXTRA_TX_HASH and closes;
 * on failure it re-enables the button and shows the error.
 */
package com.taltalor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.taltalor.app.App;
import com.taltalor.app.R;
import com.taltalor.app.entity.NetworkInfo;
import com.taltalor.app.entity.QRResult;
import com.taltalor.app.entity.Wallet;
import com.taltalor.app.repository.EthereumNetworkBase;
import com.taltalor.app.widget.InputView;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.CipherException;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.crypto.WalletUtils;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.Response;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

// Send screen: signs the ERC-20 transfer that AMOUNT describes with the wallet's keystore and sends it
public class SendActivity extends BaseActivity {
    public static final String EXTRA_TX_HASH = "_TXHASH";

    /**
     * A fixed gas limit for every transfer; the node is never asked for an estimate.
     */
    private static final BigInteger TRANSFER_GAS_LIMIT = BigInteger.valueOf(100_000L);

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Wallet wallet;
    private String contractAddress;
    private long chainId;
    private NetworkInfo network;
    private QRResult transfer;
    private InputView passwordInput;
    private TextView errorText;
    private ProgressBar progress;
    private MaterialButton confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        Intent intent = getIntent();
        wallet = intent.getParcelableExtra("wallet");
        contractAddress = intent.getStringExtra("ADDRESS");
        chainId = intent.getLongExtra("NET_ID", 0L);
        transfer = intent.getParcelableExtra("AMOUNT");
        // The token's decimals, used only to format the summary; 18 when the caller gives none.
        int decimals = intent.getIntExtra("DECIMALS", 18);
        network = EthereumNetworkBase.getNetworkInfo(chainId);

        ImageButton backBtn = findViewById(R.id.feature_back);
        backBtn.setOnClickListener(v -> finish());

        TextView summary = findViewById(R.id.send_summary);
        // Raw units are shifted left by decimals and shown without an exponent. For example,
        // 20000000000000000000 with 18 decimals becomes 20.000000000000000000, then 2E+1 after
        // stripTrailingZeros, then "20" after toPlainString. An unknown chain shows its id instead
        // of a name.
        summary.setText(getString(R.string.send_summary,
                transfer.tokenAmount.movePointLeft(decimals).stripTrailingZeros().toPlainString(),
                intent.getStringExtra("SYMBOL"), transfer.functionToAddress,
                network != null ? network.name : String.valueOf(chainId)));

        passwordInput = findViewById(R.id.send_password);
        errorText = findViewById(R.id.send_error);
        progress = findViewById(R.id.send_progress);
        confirmButton = findViewById(R.id.send_confirm);
        confirmButton.setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String password = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.send_password_empty));
            return;
        }
        // Hides any earlier error and disables confirm, so one tap sends one transaction until the
        // result comes back.
        errorText.setVisibility(View.GONE);
        confirmButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // send does disk and network work, so it runs on the io scheduler; onSent and onSendError
        // touch views, so they run on the main thread.
        disposables.add(Single.fromCallable(() -> send(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSent, this::onSendError));
    }

    /**
     * Signs the transfer for chainId (EIP-155) with the next pending nonce and the node's gas
     * price, sends it and returns the hash the node answers.
     */
    private String send(String password) throws Exception {
        // The keystore is found again by address at send time; if no file matches, the send fails
        // with FileNotFoundException.
        File keystore = ((App) getApplication()).getWalletRepository().findKeystoreFile(wallet.address);
        if (keystore == null) throw new FileNotFoundException(wallet.address);
        // A wrong password makes web3j throw CipherException, which onSendError reports as a wrong
        // password rather than a general failure.
        Credentials credentials = WalletUtils.loadCredentials(password, keystore);

        Web3j web3j = Web3j.build(new HttpService(network.rpcServerUrl));
        try {
            // Builds the ERC-20 transfer(recipient, amount) call data in raw units.
            // toBigIntegerExact throws ArithmeticException if tokenAmount has a fractional part,
            // which fails the send.
            String data = FunctionEncoder.encode(new Function("transfer",
                    Arrays.asList(new Address(transfer.functionToAddress),
                            new Uint256(transfer.tokenAmount.toBigIntegerExact())),
                    Collections.emptyList()));
            // PENDING also counts transactions still waiting in the node's pool, so a second send
            // made before the first is mined gets the next nonce.
            BigInteger nonce = checked(web3j.ethGetTransactionCount(credentials.getAddress(),
                    DefaultBlockParameterName.PENDING).send()).getTransactionCount();
            BigInteger gasPrice = checked(web3j.ethGasPrice().send()).getGasPrice();
            // The transaction goes to the token contract with zero ether; the recipient appears
            // only inside data.
            RawTransaction transaction = RawTransaction.createTransaction(nonce, gasPrice,
                    TRANSFER_GAS_LIMIT, contractAddress, BigInteger.ZERO, data);
            // Signing with chainId puts the chain into the signature as EIP-155 defines, so the
            // transaction is valid on that chain only.
            byte[] signed = TransactionEncoder.signMessage(transaction, chainId, credentials);
            return checked(web3j.ethSendRawTransaction(Numeric.toHexString(signed)).send()).getTransactionHash();
        } finally {
            web3j.shutdown();
        }
    }

    /**
     * Turns a JSON-RPC error into an IOException carrying the node's message, which onSendError
     * then shows.
     */
    private static <T extends Response<?>> T checked(T response) throws IOException {
        if (response.hasError()) throw new IOException(response.getError().getMessage());
        return response;
    }

    private void onSent(String txHash) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TX_HASH, txHash));
        finish();
    }

    private void onSendError(Throwable error) {
        confirmButton.setEnabled(true);
        progress.setVisibility(View.GONE);
        showError(error instanceof CipherException
                ? getString(R.string.send_password_wrong)
                : getString(R.string.send_failed, error.getMessage()));
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending send stops its callbacks from touching views after the activity is
        // gone.
        disposables.clear();
        super.onDestroy();
    }
}
