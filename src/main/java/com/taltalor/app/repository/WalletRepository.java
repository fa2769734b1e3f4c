/*
 * Looks up wallets by scanning the keystore folder. findKeystoreFile parses each file as a web3j
 * WalletFile and returns the first one whose address matches. findWallet wraps that lookup in a
 * Single that runs when subscribed, and SendActivity calls findKeystoreFile directly to get the
 * file it decrypts.
 */
package com.taltalor.app.repository;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltalor.app.entity.Wallet;
import com.taltalor.app.entity.WalletType;

import org.web3j.crypto.WalletFile;
import org.web3j.protocol.ObjectMapperFactory;
import org.web3j.utils.Numeric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import io.reactivex.Single;

/**
 * The app's wallets are Ethereum keystore files (V3 JSON), one a wallet, in one folder.
 */
public class WalletRepository implements WalletRepositoryType
{
    public static final String KEYSTORE_FOLDER = "keystore";

    private static final ObjectMapper MAPPER = ObjectMapperFactory.getObjectMapper();

    private final File keystoreDir;

    public WalletRepository(File keystoreDir)
    {
        this.keystoreDir = keystoreDir;
    }

    @Override
    public Single<Wallet> findWallet(String address)
    {
        return Single.fromCallable(() -> {
            if (findKeystoreFile(address) == null)
            {
                // Thrown inside fromCallable, so subscribers receive it as the Single's error.
                throw new FileNotFoundException("No keystore for " + address);
            }
            // Normalizes the address to lower case with a single 0x prefix; for example, "ABCD"
            // and "0xAbCd" both become "0xabcd".
            Wallet wallet = new Wallet(Numeric.prependHexPrefix(Numeric.cleanHexPrefix(address).toLowerCase()));
            wallet.type = WalletType.KEYSTORE;
            return wallet;
        });
    }

    /**
     * The keystore file of that address, compared without case, or null.
     */
    public File findKeystoreFile(String address)
    {
        File[] files = keystoreDir.listFiles();
        // listFiles gives null when the folder does not exist or cannot be listed; in either case
        // no file is found.
        if (files == null || address == null) return null;
        for (File file : files)
        {
            try
            {
                WalletFile walletFile = MAPPER.readValue(file, WalletFile.class);
                if (Numeric.cleanHexPrefix(address).equalsIgnoreCase(walletFile.getAddress()))
                {
                    return file;
                }
            }
            catch (IOException e)
            {
                // Not a keystore file: it holds no wallet.
            }
        }
        return null;
    }
}
