/*
 * Answers the current wallet address from the app-private wallet_preferences file; this class only
 * reads that key.
 */
package com.taltalor.app.repository;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's choices in the app's SharedPreferences.
 */
public class SharedPreferenceRepository implements PreferenceRepositoryType
{
    public static final String PREFS_NAME = "wallet_preferences";
    public static final String CURRENT_ACCOUNT_ADDRESS_KEY = "current_account_address";

    private final SharedPreferences prefs;

    public SharedPreferenceRepository(Context context)
    {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getCurrentWalletAddress()
    {
        // Null when the key was never stored, which TokensService.getToken treats as no wallet.
        return prefs.getString(CURRENT_ACCOUNT_ADDRESS_KEY, null);
    }
}
