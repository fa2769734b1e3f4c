/*
 * Stand-in for the servers the app talks to, for tests and local runs: one HTTPS server on
 * 127.0.0.1:443 answering for
 *   updates.example, prices.example  static JSON files from a folder (<folder>/<host>/<path>),
 *   portal.example                   the session check of the portal,
 *   polygon-rpc.com                  a small Polygon JSON-RPC node holding an ERC-20 ledger.
 * The JVM reaches it at the app's own URLs through -Djdk.net.hosts.file and trusts its
 * certificate through -Djavax.net.ssl.trustStore (both made by scripts/android-build.sh).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.web3j.crypto.Hash;
import org.web3j.crypto.SignedRawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.utils.Numeric;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final long CHAIN_ID = 137L;
    /**
     * The gas price is fixed at 30 gwei here, whereas a Polygon node reports a price that changes
     * with network load.
     */
    private static final BigInteger GAS_PRICE = BigInteger.valueOf(30_000_000_000L);
    private static final String TRANSFER_SELECTOR = "a9059cbb";
    private static final String BALANCE_OF_SELECTOR = "70a08231";
    private static final String DECIMALS_SELECTOR = "313ce567";

    private static StandInServer running;

    private final HttpsServer server;
    private final Path files;
    private final Set<String> sessionTokens = new HashSet<>();
    /** contract -> holder -> raw balance; addresses in lower case. */
    private final Map<String, Map<String, BigInteger>> balances = new HashMap<>();
    private final Map<String, Integer> decimals = new HashMap<>();
    private final Map<String, BigInteger> nonces = new HashMap<>();
    private final List<String> transactions = new ArrayList<>();

    private StandInServer(Path files, Path keyStore) throws Exception {
        this.files = files;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** The one server of this JVM, started on first use; files is the folder it serves. */
    public static synchronized StandInServer start(Path files) throws Exception {
        if (running == null) {
            running = new StandInServer(files, Paths.get("target/standin/server.p12"));
        }
        return running;
    }

    /** Stops the server; the next start makes a new one. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Forgets sessions, ledger and nonces and empties the folder of files. */
    public synchronized void reset() throws IOException {
        sessionTokens.clear();
        balances.clear();
        decimals.clear();
        nonces.clear();
        transactions.clear();
        if (Files.exists(files)) {
            try (var paths = Files.walk(files)) {
                paths.sorted(java.util.Comparator.reverseOrder()).filter(p -> !p.equals(files)).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(files);
    }

    /** Puts a file that host serves at path, such as ("prices.example", "update/dinar-price.json"). */
    public void putFile(String host, String path, String body) throws IOException {
        Path file = files.resolve(host).resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, body);
    }

    public synchronized void addSessionToken(String token) {
        sessionTokens.add(token);
    }

    public synchronized void setBalance(String contract, String holder, BigInteger amount, int tokenDecimals) {
        decimals.put(contract.toLowerCase(Locale.ROOT), tokenDecimals);
        ledger(contract).put(holder.toLowerCase(Locale.ROOT), amount);
    }

    public synchronized BigInteger balanceOf(String contract, String holder) {
        return ledger(contract).getOrDefault(holder.toLowerCase(Locale.ROOT), BigInteger.ZERO);
    }

    /** The hashes of the transactions the node has accepted, oldest first. */
    public synchronized List<String> transactions() {
        return new ArrayList<>(transactions);
    }

    private Map<String, BigInteger> ledger(String contract) {
        return balances.computeIfAbsent(contract.toLowerCase(Locale.ROOT), c -> new HashMap<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        try {
            if (host.equals("polygon-rpc.com")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(exchange, 200, rpc(JsonParser.parseString(request).getAsJsonObject()).toString());
            } else if (host.equals("portal.example") && path.equals("/wp-json/bwm-wallet/v1/session-check")) {
                reply(exchange, 200, "{\"session_valid\":" + sessionValid(exchange.getRequestHeaders().getFirst("Cookie")) + "}");
            } else {
                Path file = files.resolve(host).resolve(path.substring(1)).normalize();
                if (file.startsWith(files) && Files.isRegularFile(file)) {
                    reply(exchange, 200, Files.readString(file));
                } else {
                    reply(exchange, 404, "{\"error\":\"not found\"}");
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** A WordPress logged-in cookie's value is user|expiry|token|hmac; its token must be one held here. */
    private synchronized boolean sessionValid(String cookieHeader) {
        if (cookieHeader == null) return false;
        for (String cookie : cookieHeader.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].startsWith("wordpress_logged_in_")) {
                String[] fields = URLDecoder.decode(pair[1], StandardCharsets.UTF_8).split("\\|");
                String token = fields.length >= 3 ? fields[2] : fields[0];
                if (sessionTokens.contains(token)) return true;
            }
        }
        return false;
    }

    private synchronized JsonObject rpc(JsonObject request) {
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        response.add("id", request.get("id"));
        JsonArray params = request.has("params") ? request.getAsJsonArray("params") : new JsonArray();
        try {
            response.addProperty("result", result(request.get("method").getAsString(), params));
        } catch (IllegalArgumentException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", -32000);
            error.addProperty("message", e.getMessage());
            response.add("error", error);
        }
        return response;
    }

    private String result(String method, JsonArray params) {
        // Only these five methods are answered. Others, such as eth_blockNumber, eth_estimateGas
        // or eth_getTransactionReceipt, get a -32000 error here, while a real node answers them.
        switch (method) {
            case "eth_chainId":
                return Numeric.encodeQuantity(BigInteger.valueOf(CHAIN_ID));
            case "eth_gasPrice":
                return Numeric.encodeQuantity(GAS_PRICE);
            case "eth_getTransactionCount":
                // The block tag is ignored here, so "latest" and "pending" give the same count of
                // accepted transactions, unlike a real node.
                return Numeric.encodeQuantity(nonces.getOrDefault(address(params.get(0)), BigInteger.ZERO));
            case "eth_call":
                return call(params.get(0).getAsJsonObject());
            case "eth_sendRawTransaction":
                return sendRaw(params.get(0).getAsString());
            default:
                throw new IllegalArgumentException("the method " + method + " does not exist/is not available");
        }
    }

    private String call(JsonObject call) {
        String contract = address(call.get("to"));
        String data = Numeric.cleanHexPrefix(call.has("data") ? call.get("data").getAsString() : call.get("input").getAsString());
        // No contract code runs: eth_call answers only balanceOf, and decimals for contracts given
        // a balance, from the in-memory ledger. A real node runs the contract's bytecode for any
        // view call.
        if (data.startsWith(BALANCE_OF_SELECTOR)) {
            String holder = "0x" + data.substring(8 + 24, 8 + 64);
            return Numeric.toHexStringWithPrefixZeroPadded(balanceOf(contract, holder), 64);
        }
        if (data.startsWith(DECIMALS_SELECTOR) && decimals.containsKey(contract)) {
            return Numeric.toHexStringWithPrefixZeroPadded(BigInteger.valueOf(decimals.get(contract)), 64);
        }
        throw new IllegalArgumentException("execution reverted");
    }

    private String sendRaw(String raw) {
        SignedRawTransaction tx = (SignedRawTransaction) TransactionDecoder.decode(raw);
        String from;
        try {
            from = tx.getFrom().toLowerCase(Locale.ROOT);
        } catch (java.security.SignatureException e) {
            throw new IllegalArgumentException("invalid sender");
        }
        Long chainId = tx.getChainId();
        if (chainId == null || chainId != CHAIN_ID) throw new IllegalArgumentException("invalid chain id");
        BigInteger nonce = nonces.getOrDefault(from, BigInteger.ZERO);
        if (!nonce.equals(tx.getNonce())) throw new IllegalArgumentException("nonce too low or too high");

        String data = Numeric.cleanHexPrefix(tx.getData());
        if (!data.startsWith(TRANSFER_SELECTOR) || data.length() < 8 + 128) throw new IllegalArgumentException("execution reverted");
        String to = "0x" + data.substring(8 + 24, 8 + 64);
        BigInteger amount = new BigInteger(data.substring(8 + 64, 8 + 128), 16);
        String contract = tx.getTo().toLowerCase(Locale.ROOT);
        BigInteger held = balanceOf(contract, from);
        // On a real node, a transfer that would revert is still accepted and mined as a failed
        // transaction, using up the nonce and gas. Here it is refused with an RPC error, and no
        // gas is ever charged or checked.
        if (held.compareTo(amount) < 0) throw new IllegalArgumentException("execution reverted: ERC20: transfer amount exceeds balance");

        Map<String, BigInteger> ledger = ledger(contract);
        ledger.put(from, held.subtract(amount));
        ledger.merge(to.toLowerCase(Locale.ROOT), amount, BigInteger::add);
        nonces.put(from, nonce.add(BigInteger.ONE));
        String hash = Hash.sha3(raw);
        transactions.add(hash);
        return hash;
    }

    private static String address(JsonElement element) {
        return element.getAsString().toLowerCase(Locale.ROOT);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the server alone: a folder of files to serve, then any of
     * --session TOKEN and --balance CONTRACT:HOLDER:RAW_AMOUNT (18 decimals).
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(Paths.get(args[0]).toAbsolutePath());
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--session")) server.addSessionToken(args[i + 1]);
            if (args[i].equals("--balance")) {
                String[] b = args[i + 1].split(":");
                server.setBalance(b[0], b[1], new BigInteger(b[2]), 18);
            }
        }
        System.out.println("Stand-in server on https://127.0.0.1:443");
    }
}
