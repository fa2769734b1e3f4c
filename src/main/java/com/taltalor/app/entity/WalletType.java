package com.taltalor.app.entity;

/**
 * How a wallet's key is held.
 */
public enum WalletType
{
    KEYSTORE,
    HDKEY,
    KEYSTORE_LEGACY,
    HARDWARE
}
