package com.taltalor.app.repository;

public interface PreferenceRepositoryType
{
    /**
     * The address of the wallet the user has selected, or null when none is.
     */
    String getCurrentWalletAddress();
}
