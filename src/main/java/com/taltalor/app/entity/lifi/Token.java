package com.taltalor.app.entity.lifi;

/**
 * A token offered for swapping; decimals and balance are as the swap service gives them.
 */
public class Token
{
    public long chainId;
    public String address;
    public String symbol;
    public String name;
    public String coinKey;
    public long decimals;
    public String priceUSD;
    public String logoURI;
    public String balance;
}
