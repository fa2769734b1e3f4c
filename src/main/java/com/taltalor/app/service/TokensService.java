/*
 * Reads ERC-20 balances and decimals for the selected wallet and caches each result under a key
 * made of chain, wallet and token. getToken builds the key, may schedule readToken on the io
 * scheduler, and returns whatever is cached. The first call for a key therefore returns null, and
 * later calls see a read once it lands. readToken runs balanceOf and decimals through call and
 * updates tokens, readTimes and reading, the concurrent collections it shares with the callers'
 * threads.
 */
package com.taltalor.app.service;

import com.taltalor.app.entity.NetworkInfo;
import com.taltalor.app.entity.tokens.Token;
import com.taltalor.app.repository.EthereumNetworkBase;
import com.taltalor.app.repository.PreferenceRepositoryType;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.abi.datatypes.generated.Uint8;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.http.HttpService;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The current wallet's tokens, read from their chain over JSON-RPC. getToken never blocks: it
 * hands back the token as last read and starts a fresh read in the background when none is under
 * way and the last one is older than REFRESH_INTERVAL_MS.
 */
public class TokensService
{
    /**
     * The minimum gap between the end of one read of a key and the start of the next.
     */
    private static final long REFRESH_INTERVAL_MS = 1_000L;

    private final PreferenceRepositoryType preferenceRepository;
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> readTimes = new ConcurrentHashMap<>();
    private final Set<String> reading = ConcurrentHashMap.newKeySet();

    public TokensService(PreferenceRepositoryType preferenceRepository)
    {
        this.preferenceRepository = preferenceRepository;
    }

    public Token getToken(long chainId, String address)
    {
        String wallet = preferenceRepository.getCurrentWalletAddress();
        NetworkInfo network = EthereumNetworkBase.getNetworkInfo(chainId);
        // Without a selected wallet, a token address, or a chain that EthereumNetworkBase knows,
        // nothing is read and null is returned.
        if (wallet == null || address == null || network == null) return null;

        // Lower-cased with ROOT so that one entry serves however the addresses are cased; for
        // example, chain 137, wallet 0xAbC and token 0xDeF give "137:0xabc:0xdef".
        String key = (chainId + ":" + wallet + ":" + address).toLowerCase(Locale.ROOT);
        Long lastRead = readTimes.get(key);
        // The time test runs first, so reading.add is tried only once a key is stale. add returns
        // false while a read of that key is still running, which allows at most one read per key.
        // For example, a read that ended at 10000 ms blocks new reads until 11000 ms.
        if ((lastRead == null || System.currentTimeMillis() - lastRead >= REFRESH_INTERVAL_MS) && reading.add(key))
        {
            Schedulers.io().scheduleDirect(() -> readToken(key, network, wallet, address));
        }
        return tokens.get(key);
    }

    private void readToken(String key, NetworkInfo network, String wallet, String address)
    {
        Web3j web3j = Web3j.build(new HttpService(network.rpcServerUrl));
        try
        {
            BigInteger balance = call(web3j, wallet, address, new Function("balanceOf",
                    Collections.singletonList(new Address(wallet)),
                    Collections.singletonList(new TypeReference<Uint256>() {})));
            BigInteger decimals = call(web3j, wallet, address, new Function("decimals",
                    Collections.emptyList(), Collections.singletonList(new TypeReference<Uint8>() {})));
            tokens.put(key, new Token(network.chainId, address, decimals.intValue(), new BigDecimal(balance)));
        }
        catch (Exception e)
        {
            // The token keeps its last read value.
            Timber.w(e, "Token read failed on %s", network.name);
        }
        finally
        {
            web3j.shutdown();
            // readTimes is stamped even after a failure, so a failing node is retried at most once
            // per interval. The stamp is set before the key leaves reading, so no caller can see
            // the old time in between and start a second read.
            readTimes.put(key, System.currentTimeMillis());
            reading.remove(key);
        }
    }

    @SuppressWarnings("rawtypes")
    private static BigInteger call(Web3j web3j, String from, String contract, Function function) throws IOException
    {
        EthCall response = web3j.ethCall(
                Transaction.createEthCallTransaction(from, contract, FunctionEncoder.encode(function)),
                DefaultBlockParameterName.LATEST).send();
        // A JSON-RPC error becomes an IOException, which readToken logs while keeping the old
        // value.
        if (response.hasError()) throw new IOException(response.getError().getMessage());
        List<Type> values = FunctionReturnDecoder.decode(response.getValue(), function.getOutputParameters());
        // Guards against an answer that decodes to no values, which would otherwise fail at
        // get(0).
        if (values.isEmpty()) throw new IOException("Empty answer to " + function.getName());
        // Uint256 and Uint8 both hold a BigInteger, so this cast fits both functions.
        return (BigInteger) values.get(0).getValue();
    }
}
