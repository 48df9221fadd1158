// Stand-in for the product's backend API, for local runs and tests: a small HTTP server on
// 127.0.0.1 that answers the app's calls (CommonRequestModel/PremiumModel bodies, told apart by
// "action", and /getSSNode) from a data file and the request, and listens on the node ports it
// hands out. Every device is free: only a device that a test lists with subscribe(), before its
// expiry date, is answered as a subscriber (tier 3 on init, premium credentials and pools). No start,
// setting or data file lists one; setPremium and claimTrial always refuse.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {
    private static final String SHARED_PATH = "/generateThisRandomAlphanumaricStringEverytime";
    private static final String SS_PATH = "/getSSNode";
    /** The tier init gives a device that is not subscribed: free. setPremium and claimTrial never succeed. */
    private static final int FREE = 1;
    private static final int PREMIUM = 3;
    private static final List<String> ACTIONS = List.of("init", "getStandardUserpass", "getPremiumUserpass", "getSSNode",
            "keepAliveCall", "successConnectCall", "failedConnectCall", "disconnectCall", "setPremium", "claimTrial");
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    private final JsonObject data;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> issued = new ConcurrentHashMap<>();
    private final Map<String, Integer> devices = new ConcurrentHashMap<>();
    private final Map<String, String> subscribers = new ConcurrentHashMap<>();
    private final AtomicInteger nextDevice = new AtomicInteger(1000);
    private final AtomicInteger nextSession = new AtomicInteger(5000);
    private final List<ServerSocket> nodeListeners = new CopyOnWriteArrayList<>();
    private final Set<Socket> nodeSockets = ConcurrentHashMap.newKeySet();
    private final Map<Integer, AtomicInteger> accepted = new ConcurrentHashMap<>();

    private BackendServer(JsonObject data, HttpServer http) {
        this.data = data;
        this.http = http;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the pools and settings of dataFile. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(data, http);
        try {
            server.listenOnNodes();
        } catch (IOException | RuntimeException e) {
            server.stop();
            throw e;
        }
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        for (ServerSocket listener : nodeListeners) close(listener);
        for (Socket socket : nodeSockets) close(socket);
    }

    /** Every request body received, in order of arrival. */
    public List<JsonObject> requests() {
        return List.copyOf(requests);
    }

    /**
     * For tests only: lists the device as a subscriber until expiryDate (UTC "yyyy-MM-dd",
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd'T'HH:mm:ss"; an unreadable one counts as expired).
     */
    public void subscribe(String deviceID, String expiryDate) {
        subscribers.put(deviceID, expiryDate);
    }

    /** How many requests with this action were received. */
    public int count(String action) {
        return (int) requests.stream().filter(r -> action.equals(str(r, "action"))).count();
    }

    /** The session issued with this username (password, node, pool, device, session id), or null. */
    public JsonObject issued(String username) {
        JsonObject session = issued.get(username);
        return session == null ? null : session.deepCopy();
    }

    /** How many connections the node listener on this port has accepted. */
    public int nodeConnections(int nodePort) {
        AtomicInteger n = accepted.get(nodePort);
        return n == null ? 0 : n.get();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(server.port());
        System.out.flush();
    }

    // A plain stand-in for each VPN node: accepts connections and holds them until the client
    // closes. A node marked "listen": false gets no listener, so connecting to it fails.
    private void listenOnNodes() throws IOException {
        for (JsonElement pool : data.getAsJsonArray("pools")) {
            for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("nodes")) {
                JsonObject node = element.getAsJsonObject();
                if (!"127.0.0.1".equals(str(node, "nodeIP")))
                    throw new IllegalArgumentException("node not on 127.0.0.1: " + node);
                if (node.has("listen") && !node.get("listen").getAsBoolean()) continue;
                ServerSocket listener = new ServerSocket();
                nodeListeners.add(listener);
                listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), node.get("nodePort").getAsInt()));
                node.addProperty("nodePort", listener.getLocalPort());
                accepted.put(listener.getLocalPort(), new AtomicInteger());
                daemon("backend-node-" + listener.getLocalPort(), () -> acceptLoop(listener));
            }
        }
    }

    private void acceptLoop(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                nodeSockets.add(socket);
                accepted.get(listener.getLocalPort()).incrementAndGet();
                daemon("backend-node-conn", () -> hold(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void hold(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // discard what the client sends; the connection stays up until it closes
            }
        } catch (IOException ignored) {
        } finally {
            close(socket);
            nodeSockets.remove(socket);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("POST only."));
                return;
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, error("Body is not a JSON object."));
                return;
            }
            requests.add(body);
            String path = exchange.getRequestURI().getPath();
            String action = str(body, "action");
            if (SS_PATH.equals(path)) action = "getSSNode";
            else if (!SHARED_PATH.equals(path)) {
                send(exchange, 404, error("No such path: " + path));
                return;
            } else if ("getSSNode".equals(action)) action = null;
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            JsonObject answer;
            if (action == null || !ACTIONS.contains(action)) {
                send(exchange, 400, error("Unknown action: " + str(body, "action")));
                return;
            } else if (!str(data, "requestKey").equals(str(body, "requestKey"))) {
                answer = error("Invalid request key.");
            } else if (str(body, "deviceID") == null || str(body, "deviceID").isEmpty()) {
                answer = error("Missing deviceID.");
            } else if (action.equals("init")) {
                answer = init(body, ip);
            } else if (action.equals("getStandardUserpass") || action.equals("getPremiumUserpass")) {
                answer = userpass(body, action.equals("getPremiumUserpass"));
            } else if (action.equals("getSSNode")) {
                answer = ssNode(body);
            } else if (action.equals("setPremium")) {
                answer = error("Purchase could not be verified.");
            } else if (action.equals("claimTrial")) {
                answer = error("This device is not eligible for a trial.");
            } else {
                answer = ok();
            }
            send(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private JsonObject init(JsonObject body, String ip) {
        JsonObject answer = data.getAsJsonObject("settings").deepCopy();
        answer.addProperty("status", "ok");
        answer.addProperty("intPkBrandsStatusID", data.get("intPkBrandsStatusID").getAsInt());
        JsonArray pools = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("pools")) {
            JsonObject pool = element.getAsJsonObject(), entry = new JsonObject();
            for (String key : List.of("listPlaceNumber", "isFreeOrTrialOrPremium", "displayString", "poolImageURL", "intPkPoolID"))
                entry.add(key, pool.get(key));
            pools.add(entry);
        }
        answer.add("initPoolsArray", pools);
        JsonObject user = data.getAsJsonObject("user").deepCopy();
        user.addProperty("userIP", ip);
        answer.addProperty("userObj", user.toString());
        // a subscriber until its expiry date, else free with no expiry; no trial offered
        boolean paid = premiumDevice(body);
        answer.addProperty("isFreeOrTrialOrPremium", paid ? PREMIUM : FREE);
        answer.addProperty("isEligibleForTrial", false);
        answer.addProperty("expiryDate", paid ? subscribers.get(str(body, "deviceID")) : "");
        answer.addProperty("intPkDeviceID", devices.computeIfAbsent(str(body, "deviceID"), id -> nextDevice.incrementAndGet()));
        answer.addProperty("userRequestSourceIPv4", ip);
        return answer;
    }

    private JsonObject userpass(JsonObject body, boolean premium) {
        // Only a subscriber, before its expiry, gets the premium call and premium pools.
        boolean paid = premiumDevice(body);
        if (premium && !paid) return error("This device has no premium subscription.");
        JsonObject pool = chosenPool(body);
        if (pool == null) return error("Unknown pool.");
        if (pool.get("isFreeOrTrialOrPremium").getAsInt() > FREE && !paid) return error("This server needs a premium subscription.");
        JsonObject answer = ok();
        if (flag(pool, "resetSessionAndStartOver")) {
            answer.addProperty("resetSessionAndStartOver", true);
            answer.addProperty("resetSessionMessage", pool.has("resetSessionMessage") ? str(pool, "resetSessionMessage") : "");
            return answer;
        }
        JsonObject node = pickNode(pool);
        String username = "u" + randomString(10);
        answer.addProperty("username", username);
        answer.addProperty("password", randomString(16));
        answer.add("nodeIP", node.get("nodeIP"));
        answer.add("nodePort", node.get("nodePort"));
        answer.add("maxSessionTimeMilliSeconds", data.get("maxSessionTimeMilliSeconds"));
        answer.addProperty("intPkAppLegSessionID", nextSession.incrementAndGet());
        answer.addProperty("forceSelectFirstRoute", flag(pool, "forceSelectFirstRoute"));
        JsonObject session = answer.deepCopy();
        session.remove("status");
        session.add("deviceID", body.get("deviceID"));
        session.add("intPkPoolID", pool.get("intPkPoolID"));
        issued.put(username, session);
        return answer;
    }

    private JsonObject ssNode(JsonObject body) {
        JsonObject pool = chosenPool(body);
        if (pool == null) return error("Unknown pool.");
        if (pool.get("isFreeOrTrialOrPremium").getAsInt() > FREE && !premiumDevice(body)) return error("This server needs a premium subscription.");
        JsonObject node = pickNode(pool), answer = ok();
        answer.add("nodeIP", node.get("nodeIP"));
        answer.add("nodePort", node.get("nodePort"));
        answer.addProperty("password", randomString(16));
        answer.add("security", data.get("ssSecurity"));
        answer.add("maxSessionTimeMilliSeconds", data.get("maxSessionTimeMilliSeconds"));
        return answer;
    }

    private boolean premiumDevice(JsonObject body) {
        String expiry = subscribers.get(str(body, "deviceID"));
        if (expiry == null) return false;
        try {
            String time = expiry.length() == 10 ? expiry + "T00:00:00" : expiry.replace(' ', 'T');
            return LocalDateTime.parse(time).toInstant(ZoneOffset.UTC).isAfter(Instant.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JsonObject chosenPool(JsonObject body) {
        JsonElement chosen = body.get("userSelectedPoolObj");
        String id = chosen != null && chosen.isJsonObject() ? str(chosen.getAsJsonObject(), "intPkPoolID") : null;
        for (JsonElement pool : data.getAsJsonArray("pools"))
            if (str(pool.getAsJsonObject(), "intPkPoolID").equals(id)) return pool.getAsJsonObject();
        return null;
    }

    private JsonObject pickNode(JsonObject pool) {
        JsonArray nodes = pool.getAsJsonArray("nodes");
        return nodes.get(random.nextInt(nodes.size())).getAsJsonObject();
    }

    private String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void daemon(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(AutoCloseable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
