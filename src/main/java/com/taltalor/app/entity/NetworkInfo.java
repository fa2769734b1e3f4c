package com.taltalor.app.entity;

/**
 * A chain the app knows: its name, id and JSON-RPC URL.
 */
public class NetworkInfo
{
    public final String name;
    public final long chainId;
    public final String rpcServerUrl;

    public NetworkInfo(String name, long chainId, String rpcServerUrl)
    {
        this.name = name;
        this.chainId = chainId;
        this.rpcServerUrl = rpcServerUrl;
    }
}
