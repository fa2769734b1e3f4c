/*
 * Builds the process-wide repositories and token service once, in onCreate, and lends them out.
 * The AssetWebActivity injector hands all three to that activity, and getWalletRepository serves
 * screens such as SendActivity that look up keystore files. Both paths read the fields that
 * onCreate sets, so they work only after it has run.
 */
package com.taltalor.app;

import android.app.Application;

import com.taltalor.app.repository.PreferenceRepositoryType;
import com.taltalor.app.repository.SharedPreferenceRepository;
import com.taltalor.app.repository.WalletRepository;
import com.taltalor.app.service.TokensService;
import com.taltalor.app.ui.AssetWebActivity_GeneratedInjector;
import com.taltalor.app.ui.AssetWebActivity_MembersInjector;

import java.io.File;

/**
 * Holds one of each repository and service for the whole process and hands out the injector that
 * Hilt_AssetWebActivity uses.
 */
public class App extends Application
{
    private PreferenceRepositoryType preferenceRepository;
    private WalletRepository walletRepository;
    private TokensService tokensService;

    @Override
    public void onCreate()
    {
        super.onCreate();
        preferenceRepository = new SharedPreferenceRepository(this);
        walletRepository = new WalletRepository(new File(getFilesDir(), WalletRepository.KEYSTORE_FOLDER));
        // Built after preferenceRepository, because it reads the current wallet from it.
        tokensService = new TokensService(preferenceRepository);
    }

    public AssetWebActivity_GeneratedInjector assetWebActivityInjector()
    {
        return activity -> AssetWebActivity_MembersInjector
                .create(() -> preferenceRepository, () -> tokensService, () -> walletRepository)
                .injectMembers(activity);
    }

    public WalletRepository getWalletRepository()
    {
        return walletRepository;
    }
}
