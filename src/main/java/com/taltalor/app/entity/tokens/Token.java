package com.taltalor.app.entity.tokens;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A token of the current wallet as read from its chain; balance is in raw units.
 */
public class Token
{
    public final long chainId;
    public final String address;
    public final int decimals;
    public final BigDecimal balance;

    public Token(long chainId, String address, int decimals, BigDecimal balance)
    {
        this.chainId = chainId;
        this.address = address;
        this.decimals = decimals;
        this.balance = balance;
    }

    /**
     * The balance in whole tokens, raw balance / 10^decimals, cut (not rounded) to scale places.
     */
    public BigDecimal getCorrectedBalance(int scale)
    {
        return balance.divide(BigDecimal.TEN.pow(decimals), scale, RoundingMode.DOWN);
    }
}
