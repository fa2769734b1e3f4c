/*
 * Fixes which tokens a swap may use: DINAR on one chain plus a short list of output tokens. It
 * also supplies ready-made Token objects for them. Checks compare the chain ID exactly and compare
 * addresses case-insensitively through sameAddress, so mixed-case and lower-case forms of one
 * address match. The native coin is accepted under three addresses, though the token list uses
 * only POL_ADDRESS. Lists are built fresh on every call, so callers may change them.
 */
package com.taltalor.app.entity;

import com.taltalor.app.entity.lifi.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BaitDinarSwapPolicy
{
    public static final long CHAIN_ID = 137L;
    public static final String DINAR_ADDRESS = "0xBec47e3287495417af82cEc32C3A14BF06112Cf0";
    public static final int DINAR_DECIMALS = 18;
    public static final String DEFAULT_SLIPPAGE = "0.005";

    public static final String POL_ADDRESS = "0x0000000000000000000000000000000000000000";
    public static final String POL_NATIVE_ALIAS_ADDRESS = "0xeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee";
    public static final String POLYGON_NATIVE_TOKEN_ADDRESS = "0x0000000000000000000000000000000000001010";
    public static final String USDT0_ADDRESS = "0xc2132D05D31c914a87C6611C10748AEb04B58e8F";
    public static final String USDC_ADDRESS = "0x3c499c542cef5e3811e1192ce70d8cc03d5c3359";
    public static final String USDC_E_ADDRESS = "0x2791Bca1f2de4661ED88A30C99A7a9449Aa84174";

    public static final String DINAR_LOGO_URI = "file:///android_asset/baitdinar_logo.png";

    private static final String POL_LOGO_URI =
            "https://raw.githubusercontent.com/trustwallet/assets/master/blockchains/polygon/info/logo.png";
    private static final String USDT0_LOGO_URI =
            "https://raw.githubusercontent.com/trustwallet/assets/master/blockchains/ethereum/assets/0xdAC17F958D2ee523a2206206994597C13D831ec7/logo.png";
    private static final String USDC_LOGO_URI =
            "https://raw.githubusercontent.com/trustwallet/assets/master/blockchains/polygon/assets/0x3c499c542cEF5E3811e1192ce70d8cC03d5c3359/logo.png";
    private static final String USDC_E_LOGO_URI =
            "https://raw.githubusercontent.com/trustwallet/assets/master/blockchains/polygon/assets/0x2791Bca1f2de4661ED88A30C99A7a9449Aa84174/logo.png";

    private BaitDinarSwapPolicy()
    {
    }

    public static boolean isDinar(long chainId, String address)
    {
        return chainId == CHAIN_ID && sameAddress(address, DINAR_ADDRESS);
    }

    /**
     * True for DINAR or any allowed output, and only when chainId equals CHAIN_ID; for example,
     * USDC's address with any other chain ID gives false.
     */
    public static boolean isAllowedSwapToken(long chainId, String address)
    {
        return chainId == CHAIN_ID && (sameAddress(address, DINAR_ADDRESS) || isAllowedOutput(address));
    }

    /**
     * Checks the address alone, with no chain ID, so a caller must confirm the chain first, as
     * isAllowedSwapToken does.
     */
    public static boolean isAllowedOutput(String address)
    {
        return sameAddress(address, USDT0_ADDRESS)
                || sameAddress(address, USDC_ADDRESS)
                || sameAddress(address, USDC_E_ADDRESS)
                || isPolygonNativeAddress(address);
    }

    public static boolean isPolygonNativeAddress(String address)
    {
        return sameAddress(address, POL_ADDRESS)
                || sameAddress(address, POL_NATIVE_ALIAS_ADDRESS)
                || sameAddress(address, POLYGON_NATIVE_TOKEN_ADDRESS);
    }

    /**
     * DINAR comes first, with balance "0" and the logo from DINAR_LOGO_URI, followed by the four
     * output tokens in the order outputTokens gives them.
     */
    public static List<Token> swapTokens()
    {
        List<Token> tokens = new ArrayList<>();
        tokens.add(dinarToken("0", DINAR_LOGO_URI));
        tokens.addAll(outputTokens());
        return tokens;
    }

    public static List<Token> outputTokens()
    {
        List<Token> tokens = new ArrayList<>();
        tokens.add(token("USDT0", "USDT0 Token", USDT0_ADDRESS, 6, USDT0_LOGO_URI));
        tokens.add(token("USDC", "USD Coin", USDC_ADDRESS, 6, USDC_LOGO_URI));
        tokens.add(token("USDC.e", "USD Coin (PoS)", USDC_E_ADDRESS, 6, USDC_E_LOGO_URI));
        tokens.add(token("POL", "Polygon Ecosystem Token", POL_ADDRESS, 18, POL_LOGO_URI));
        return tokens;
    }

    public static Token dinarToken(String balance, String logoUri)
    {
        // token() sets balance to "0", so the given balance is written afterwards to replace it.
        Token token = token("DINAR", "BaitDinar", DINAR_ADDRESS, DINAR_DECIMALS, logoUri);
        token.balance = balance;
        return token;
    }

    /**
     * Every token gets CHAIN_ID, a coinKey equal to its symbol, and priceUSD and balance set to
     * the string "0".
     */
    private static Token token(String symbol, String name, String address, long decimals, String logoUri)
    {
        Token token = new Token();
        token.chainId = CHAIN_ID;
        token.address = address;
        token.symbol = symbol;
        token.name = name;
        token.coinKey = symbol;
        token.decimals = decimals;
        token.priceUSD = "0";
        token.logoURI = logoUri;
        token.balance = "0";
        return token;
    }

    /**
     * Lower-cases both sides with Locale.ROOT so the result does not depend on the device locale.
     * For example, "0xAbC" and "0xabc" match, while a null on either side always gives false.
     */
    public static boolean sameAddress(String first, String second)
    {
        return first != null && second != null
                && first.toLowerCase(Locale.ROOT).equals(second.toLowerCase(Locale.ROOT));
    }

    /**
     * Matches POL_ADDRESS alone, not the other two native addresses that isPolygonNativeAddress
     * also accepts.
     */
    public static boolean isZeroAddress(String address)
    {
        return sameAddress(address, POL_ADDRESS);
    }
}
