// Stands in for the app's backend (Url.baseUrl and the paths in util/Url.java), which can't be had here:
// a small HTTP server on 127.0.0.1 with an in-memory store seeded from seed.json beside it.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replies {"code":200,"msg":"","data":…}; a refused request gets another code and a msg a user can
 * read. A signed path finds the user by "token" and checks "sign" (MD5 of the sorted scalar
 * "k=v&…" pairs plus the user's md5 salt); its data goes AES-128/CBC encrypted with the first 16
 * characters of the user's secret key as key and IV when the path is registered as encrypted.
 * "upload" stores a multipart file sent with a signature that GET_UPLOAD_SIGN issued, and
 * "files/NAME" serves the stored files and the placeholder media beside this class.
 */
public class AppServer {

    /** Answers one path with the reply's data (a String, a JsonElement or a bean), or throws Refused. */
    public interface Api {
        Object answer(Call call);
    }

    /** A refused request; the reply carries its code and message. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refused(String msg) {
            this(400, msg);
        }
    }

    /** One request: its params (query and JSON body together) and, on a signed path, its user. */
    public static class Call {
        public final JsonObject params;
        public final JsonObject user;

        Call(JsonObject params, JsonObject user) {
            this.params = params;
            this.user = user;
        }

        public String str(String key) {
            JsonElement value = params.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        public int integer(String key, int fallback) {
            String value = str(key);
            return value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        public String userId() {
            return user.get("id").getAsString();
        }

        /** The pageNo'th (from 1) run of pageSize items. */
        public JsonArray page(List<JsonObject> items) {
            int size = integer("pageSize", 20);
            int from = (integer("pageNo", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
                page.add(items.get(i));
            }
            return page;
        }
    }

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    public final String baseUrl;
    /** The store: users, classifies, reClassifies, bgImgs, projects, likes, collections, views, messages, version. */
    public final JsonObject data;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Api> paths = new HashMap<>();
    private final Set<String> signedPaths = new HashSet<>();
    private final Set<String> encryptedPaths = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<String>> inbox = new HashMap<>();
    private final Set<String> signatures = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String seed = new String(readAll(AppServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(seed.replace("${base}", baseUrl)).getAsJsonObject();
        AccountApi.register(this);
        BrowseApi.register(this);
        ProjectApi.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server with a fresh store on 127.0.0.1 and a free port; baseUrl says where. */
    public static AppServer start() {
        try {
            return new AppServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Serves path (a Url constant); a signed path needs a user's token and sign. */
    public void serve(String path, boolean signed, boolean encrypted, Api api) {
        paths.put(path, api);
        if (signed) {
            signedPaths.add(path);
        }
        if (encrypted) {
            encryptedPaths.add(path);
        }
    }

    // ---- the store ----

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The item of list name whose key is value, or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement item : list(name)) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** As find, but a missing item refuses the request with msg. */
    public JsonObject need(String name, String key, String value, String msg) {
        JsonObject item = find(name, key, value);
        if (item == null) {
            throw new Refused(404, msg);
        }
        return item;
    }

    public synchronized String newId(String prefix) {
        return prefix + "-" + (++lastId) + "-" + Long.toString(System.nanoTime() % 100000, 36);
    }

    /** A new object with these keys of item. */
    public static JsonObject pick(JsonObject item, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, item.get(key));
        }
        return picked;
    }

    public static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---- sessions and SMS codes ----

    /** Starts a session for user: the login reply, its secret key and md5 salt encrypted with key/iv. */
    JsonObject login(JsonObject user, String key, String iv) {
        if (!user.has("secretKey")) {
            user.addProperty("secretKey", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("md5Salt", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(user, "id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", text(user, "id"));
        reply.addProperty("token", token);
        reply.addProperty("secretKey", encrypt(text(user, "secretKey"), key, iv));
        reply.addProperty("md5Salt", encrypt(text(user, "md5Salt"), key, iv));
        reply.addProperty("isBindPhone", text(user, "phone").isEmpty() ? "0" : "1");
        reply.addProperty("imgHead", text(user, "imgHead"));
        reply.addProperty("userName", text(user, "name"));
        reply.addProperty("openid", text(user, "openid"));
        reply.addProperty("unionid", text(user, "unionid"));
        return reply;
    }

    void logout(String token) {
        tokens.remove(token);
    }

    /** Makes a new 6-digit code for phone, prints it and keeps it in that number's inbox. */
    void sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        System.out.println("SMS to " + phone + ": 验证码 " + code);
        inbox.computeIfAbsent(phone, k -> new ArrayList<>()).add(code);
    }

    /** Refuses unless code is the last one sent to phone; a code serves once. */
    void useCode(String phone, String code) {
        List<String> codes = inbox.get(phone);
        if (code.isEmpty() || codes == null || codes.isEmpty() || !codes.get(codes.size() - 1).equals(code)) {
            throw new Refused("验证码错误");
        }
        codes.set(codes.size() - 1, "");
    }

    /** The last code sent to phone, as its inbox shows it; null when none was sent. */
    public synchronized String lastCode(String phone) {
        List<String> codes = inbox.get(phone);
        return codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Object result;
            synchronized (this) {
                result = "/upload".equals(path) ? upload(exchange, body) : answer(exchange, path, body);
            }
            reply(exchange, 200, "", result);
        } catch (Refused refused) {
            reply(exchange, refused.code, refused.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "服务器开小差了，请稍后再试", null);
        }
    }

    private Object answer(HttpExchange exchange, String path, byte[] body) {
        Api api = paths.get(path);
        if (api == null) {
            throw new Refused(404, "请求的接口不存在");
        }
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    params.add(decode(pair), null);
                } else {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        if (body.length > 0) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                params.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject user = signedPaths.contains(path) ? checkSign(params) : null;
        Object result = api.answer(new Call(params, user));
        if (encryptedPaths.contains(path)) {
            String plain = result instanceof String ? (String) result : GSON.toJson(result);
            String key = text(user, "secretKey").substring(0, 16);
            return encrypt(plain, key, key);
        }
        return result;
    }

    private JsonObject checkSign(JsonObject params) {
        String userId = tokens.get(params.has("token") && !params.get("token").isJsonNull() ? params.get("token").getAsString() : "");
        JsonObject user = userId == null ? null : find("users", "id", userId);
        if (user == null) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null && entry.getValue().isJsonPrimitive()) {
                sorted.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(text(user, "md5Salt"));
        if (!params.has("sign") || !md5(text.toString()).equals(params.get("sign").getAsString())) {
            throw new Refused(403, "签名错误，请求被拒绝");
        }
        return user;
    }

    /** A new upload signature; "upload" takes files only with one of these. */
    String newSignature() {
        String signature = UUID.randomUUID().toString().replace("-", "");
        signatures.add(signature);
        return signature;
    }

    /** multipart/form-data with "signature" and "file": stores the file and answers {"url": …}. */
    private Object upload(HttpExchange exchange, byte[] body) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new Refused("上传失败");
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        String fileName = "";
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            if ("file".equals(name)) {
                fileName = attribute(head, "filename");
            }
            parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            start = next;
        }
        byte[] signature = parts.get("signature");
        if (signature == null || !signatures.contains(new String(signature, StandardCharsets.UTF_8))) {
            throw new Refused(403, "上传签名无效");
        }
        if (parts.get("file") == null) {
            throw new Refused("请选择要上传的文件");
        }
        int dot = fileName.lastIndexOf('.');
        String stored = newId("upload") + (dot < 0 ? "" : fileName.substring(dot));
        files.put(stored, parts.get("file"));
        JsonObject reply = new JsonObject();
        reply.addProperty("url", baseUrl + "files/" + stored);
        return reply;
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        if (bytes == null && name.matches("[\\w.-]+")) {
            InputStream in = AppServer.class.getResourceAsStream("files/" + name);
            bytes = in == null ? null : readAll(in);
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void reply(HttpExchange exchange, int code, String msg, Object result) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", GSON.toJsonTree(result));
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers ----

    static String encrypt(String plain, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes16(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return "";
        }
        int from = at + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
