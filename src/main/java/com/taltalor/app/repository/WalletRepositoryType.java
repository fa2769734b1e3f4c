package com.taltalor.app.repository;

import com.taltalor.app.entity.Wallet;

import io.reactivex.Single;

public interface WalletRepositoryType
{
    /**
     * Emits the wallet of that address, or an error when the app holds none.
     */
    Single<Wallet> findWallet(String address);
}
