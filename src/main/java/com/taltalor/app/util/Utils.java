package com.taltalor.app.util;

public class Utils
{
    /**
     * An Ethereum address: "0x" and 40 hex digits.
     */
    public static boolean isAddressValid(String address)
    {
        return address != null && address.matches("0x[0-9a-fA-F]{40}");
    }
}
