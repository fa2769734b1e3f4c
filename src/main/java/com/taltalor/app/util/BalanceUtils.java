package com.taltalor.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BalanceUtils
{
    /**
     * A decimal amount in raw units, value * 10^decimals, as a plain integer string; places past
     * the token's decimals are cut. "1.5" with 18 decimals is "1500000000000000000".
     */
    public static String getRawFormat(String value, long decimals)
    {
        return new BigDecimal(value).movePointRight((int) decimals).setScale(0, RoundingMode.DOWN).toPlainString();
    }
}
