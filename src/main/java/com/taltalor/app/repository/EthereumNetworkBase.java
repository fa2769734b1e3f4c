package com.taltalor.app.repository;

import com.taltalor.app.entity.NetworkInfo;

/**
 * The chains the app works with.
 */
public abstract class EthereumNetworkBase
{
    public static final long MAINNET_ID = 1L;
    public static final long POLYGON_MAINNET_ID = 137L;

    private static final NetworkInfo MAINNET =
            new NetworkInfo("Ethereum", MAINNET_ID, "https://cloudflare-eth.com");
    private static final NetworkInfo POLYGON =
            new NetworkInfo("Polygon", POLYGON_MAINNET_ID, "https://polygon-rpc.com");

    /**
     * Null for a chain the app does not know.
     */
    public static NetworkInfo getNetworkInfo(long chainId)
    {
        if (chainId == MAINNET_ID) return MAINNET;
        if (chainId == POLYGON_MAINNET_ID) return POLYGON;
        return null;
    }
}
