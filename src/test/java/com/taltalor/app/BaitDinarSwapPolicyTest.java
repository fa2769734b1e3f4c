/*
 * Unit tests for the static rules in BaitDinarSwapPolicy: which addresses count as DINAR or as
 * allowed swap tokens on which chain, how null is handled, and the token list that swapTokens
 * builds.
 */
package com.taltalor.app;

import static com.taltalor.app.entity.BaitDinarSwapPolicy.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.taltalor.app.entity.lifi.Token;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

public class BaitDinarSwapPolicyTest {

    @Test
    public void dinarOnlyOnPolygonAndOutputsWithAnyCaseOrNativeAlias() {
        // Address matching ignores case, but DINAR is only recognised on chain 137.
        assertTrue(isDinar(137L, DINAR_ADDRESS.toLowerCase(Locale.ROOT)));
        assertFalse(isDinar(1L, DINAR_ADDRESS));
        assertFalse(isAllowedSwapToken(1L, USDC_ADDRESS));
        // USDC in upper case with the "0x" prefix restored shows that the hex digits match in any
        // case.
        for (String output : new String[]{USDT0_ADDRESS, USDC_ADDRESS.toUpperCase(Locale.ROOT).replace("0X", "0x"),
                USDC_E_ADDRESS, POL_ADDRESS, POL_NATIVE_ALIAS_ADDRESS, POLYGON_NATIVE_TOKEN_ADDRESS}) {
            assertTrue(output, isAllowedSwapToken(137L, output));
        }
        assertFalse(isAllowedSwapToken(137L, "0x1111111111111111111111111111111111111111"));
        // Null input is rejected, and two nulls do not count as the same address.
        assertFalse(isAllowedOutput(null));
        assertFalse(sameAddress(null, null));
    }

    @Test
    public void swapTokensStartWithAnEmptyDinarAndAreNewEachCall() {
        List<Token> first = swapTokens();
        assertEquals(List.of("DINAR", "USDT0", "USDC", "USDC.e", "POL"), first.stream().map(t -> t.symbol).toList());
        assertEquals("0", first.get(0).balance);
        assertEquals(DINAR_LOGO_URI, first.get(0).logoURI);
        assertEquals(18L, first.get(0).decimals);
        // Each call builds new Token objects, so changing the first list's balance leaves the
        // second at "0".
        List<Token> second = swapTokens();
        assertNotSame(first.get(0), second.get(0));
        first.get(0).balance = "5";
        assertEquals("0", second.get(0).balance);
    }
}
