// Stand-in for the app's own server (both API families, object storage with its STS token, the SMS gateway, downloads): com.sun.net.httpserver with an in-memory store.
package server;

import com.dorsario.baselib.network.ServerAddress;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds no built-in content: the run adds police-side content and reads SMS codes by /admin/... or the methods here. */
public final class StandInServer {

    private static final long CREDENTIAL_LIFETIME = 60 * 60 * 1000;

    final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String host;

    private StandInServer(String host, int port) throws IOException {
        this.host = host;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on 127.0.0.1 with a free port. */
    public static StandInServer start() throws IOException {
        return new StandInServer("127.0.0.1", 0);
    }

    /** The address to give the app as the setting police.server. */
    public String url() {
        return "http://" + host + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Usage: StandInServer [port [host]] (defaults 8080, 127.0.0.1). */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 1 ? args[1] : "127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url() + "; start the app with -D" + ServerAddress.PROPERTY + "=" + server.url());
    }

    /** Adds a record of a kind (report, banner, index, warning, district, news, coming, bulletin, ...); answers it with its id. */
    public Map<String, Object> add(String kind, Map<String, ?> fields) {
        synchronized (store) {
            if (!Store.ID_KEYS.containsKey(kind)) {
                throw new IllegalArgumentException("unknown kind " + kind);
            }
            Map<String, Object> record = new LinkedHashMap<>(fields);
            String date = Store.now("yyyy-MM-dd HH:mm:ss");
            switch (kind) {
                case "report":
                    record.putIfAbsent("SendObject", "2");
                    record.putIfAbsent("SendTime", Store.now("yyyy-MM-dd HH:mm"));
                    break;
                case "index":
                    record.putIfAbsent("updateTime", System.currentTimeMillis());
                    break;
                case "warning":
                    record.putIfAbsent("warningParent_pk", "");
                    record.putIfAbsent("updateTime", date);
                    break;
                case "news":
                    Map<String, Object> district = store.find("district", "area_pk", Store.text(record.get("area_pk")));
                    record.putIfAbsent("areaName", district == null ? "" : district.get("areaName"));
                    record.putIfAbsent("SD_createTime", date);
                    record.putIfAbsent("updateTime", date);
                    record.putIfAbsent("SD_browse", 0);
                    break;
                case "coming":
                    record.putIfAbsent("releaseTime", date);
                    break;
                case "bulletin":
                    long sum = 0;
                    for (Object item : record.get("items") instanceof List ? (List<?>) record.get("items") : new ArrayList<>()) {
                        sum += item instanceof Map ? (long) Store.number(((Map<?, ?>) item).get("count")) : 0;
                    }
                    record.putIfAbsent("sum", sum);
                    break;
                default:
            }
            return store.add(kind, record);
        }
    }

    /** Merges fields into the record of that kind with that id (e.g. an alarm's Status and Msg); null when there is none. */
    public Map<String, Object> update(String kind, String id, Map<String, ?> fields) {
        synchronized (store) {
            Map<String, Object> record = store.find(kind, Store.ID_KEYS.getOrDefault(kind, "id"), id);
            if (record != null) {
                fields.forEach((k, v) -> record.put(k, Store.clean(v)));
            }
            return record;
        }
    }

    /** The records of a kind, oldest first (also what the app sent: alarm, clue, bizalarm, inform, feedback, analytics, file, object). */
    public List<Map<String, Object>> records(String kind) {
        synchronized (store) {
            return new ArrayList<>(store.list(kind));
        }
    }

    /** The verification code last texted to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.Code code = store.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** Serves bytes at a path (an APK to download, an H5 page). */
    public void putContent(String path, String contentType, byte[] bytes) {
        synchronized (store) {
            store.blobs.put(path.replaceAll("/{2,}", "/"), new Store.Blob(contentType, bytes));
        }
    }

    private void handle(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            synchronized (store) {
                route(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            exchange.close();
        }
    }

    private void route(Call c) throws IOException {
        String path = c.path;
        String auth = c.header("Authorization");
        if (path.startsWith("/admin/")) {
            admin(c);
        } else if (path.startsWith("/ChongQing/") || path.equals("/File/Upload")) {
            AppApi.handle(this, c);
        } else if (path.endsWith(".do")) {
            BusinessApi.handle(this, c);
        } else if (path.equals("/token")) {
            stsToken(c);
        } else if ("PUT".equals(c.method) && auth != null && auth.startsWith("OSS ")) {
            putObject(c, auth);
        } else {
            Store.Blob blob = store.blobs.get(path);
            if (blob == null) {
                c.send(404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                c.send(200, blob.type, blob.bytes);
            }
        }
    }

    private void admin(Call c) throws IOException {
        String[] parts = c.path.substring("/admin/".length()).split("/");
        String kind = parts[0];
        if (kind.equals("sms")) {
            String code = smsCode(c.param("phone"));
            byte[] answer = Call.GSON.toJson(Store.map("phone", c.param("phone"), "code", code)).getBytes(StandardCharsets.UTF_8);
            c.send(code == null ? 404 : 200, "application/json; charset=utf-8", answer);
        } else if (kind.equals("content")) {
            putContent(c.param("path"), c.header("Content-Type"), c.body);
            c.json(c.param("path"));
        } else if ("GET".equals(c.method)) {
            c.json(store.list(kind));
        } else if (!Store.ID_KEYS.containsKey(kind)) {
            c.send(404, "text/plain", ("unknown kind " + kind).getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, ?> fields = c.json != null ? c.json : c.params;
            Map<String, Object> record = parts.length > 1 ? update(kind, parts[1], fields) : add(kind, fields);
            if (record == null) {
                c.send(404, "text/plain", ("no " + kind + " " + parts[1]).getBytes(StandardCharsets.UTF_8));
            } else {
                c.json(record);
            }
        }
    }

    /** The STS answer that the OSS SDK's OSSAuthCredentialsProvider reads. */
    private void stsToken(Call c) throws IOException {
        String keyId = "STS." + store.newToken().substring(0, 16);
        String token = store.newToken();
        long expiry = System.currentTimeMillis() + CREDENTIAL_LIFETIME;
        store.credentials.put(keyId, new Object[]{token, expiry});
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.json(Store.map("StatusCode", 200, "AccessKeyId", keyId, "AccessKeySecret", store.newToken(), "SecurityToken", token,
                "Expiration", iso.format(new Date(expiry))));
    }

    /** PutObject, path-style (/bucket/key, as the SDK sends to an IP endpoint) or virtual-host (bucket.host/key). */
    private void putObject(Call c, String auth) throws IOException {
        int colon = auth.indexOf(':');
        // Only the AccessKeyId before the colon, the x-oss-security-token header and the expiry
        // are checked here; the signature after the colon is never verified, unlike OSS, which
        // rejects a request whose signature does not match.
        Object[] credential = store.credentials.get(auth.substring(4, colon < 0 ? auth.length() : colon));
        if (credential == null || !credential[0].equals(c.header("x-oss-security-token"))
                || (long) credential[1] < System.currentTimeMillis()) {
            ossError(c, 403, "InvalidAccessKeyId", "The OSS access key or security token is not valid.");
            return;
        }
        String hostName = c.header("Host").replaceAll(":\\d+$", "");
        String bucket;
        String key;
        if (hostName.contains(".") && !hostName.matches("[\\d.]+")) {
            bucket = hostName.substring(0, hostName.indexOf('.'));
            key = c.path.substring(1);
        } else {
            int slash = c.path.indexOf('/', 1);
            bucket = slash < 0 ? "" : c.path.substring(1, slash);
            key = slash < 0 ? "" : c.path.substring(slash + 1);
        }
        if (bucket.isEmpty() || key.isEmpty()) {
            ossError(c, 400, "InvalidObjectName", "The bucket or object name is missing.");
            return;
        }
        String type = c.header("Content-Type");
        // Any bucket name is accepted here, and a Content-MD5 header is not compared with the
        // body, unlike OSS, where PutObject fails with NoSuchBucket for a bucket that does not
        // exist and with InvalidDigest for a digest that does not match.
        store.blobs.put("/" + bucket + "/" + key, new Store.Blob(type, c.body));
        String url = c.base() + "/" + bucket + "/" + key;
        store.list("object").removeIf(o -> o.get("url").equals(url));
        store.add("object", Store.map("bucket", bucket, "key", key, "url", url, "type", type, "size", c.body.length));
        c.exchange.getResponseHeaders().set("ETag", "\"" + md5(c.body) + "\"");
        c.exchange.getResponseHeaders().set("x-oss-request-id", store.newToken());
        c.send(200, null, new byte[0]);
    }

    private void ossError(Call c, int status, String code, String message) throws IOException {
        String id = store.newToken();
        c.exchange.getResponseHeaders().set("x-oss-request-id", id);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + id + "</RequestId><HostId>" + c.header("Host") + "</HostId></Error>";
        c.send(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The stored object's URL for an object key the app sends (an OSS key it uploaded), or the value as sent. */
    String objectUrl(String keyOrUrl) {
        for (Map<String, Object> object : store.list("object")) {
            if (keyOrUrl.equals(object.get("key"))) {
                return (String) object.get("url");
            }
        }
        return keyOrUrl;
    }

    /** Stores an uploaded file, serves it under /files/ and answers its record (FileKey, FileUrl, Name, Type, Size). */
    Map<String, Object> storeFile(Call c, Call.Part part) {
        int dot = part.fileName.lastIndexOf('.');
        String key = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : part.fileName.substring(dot));
        store.blobs.put("/files/" + key, new Store.Blob(part.type, part.bytes));
        return store.add("file", Store.map("FileKey", key, "FileUrl", c.base() + "/files/" + key, "Name", part.fileName,
                "Type", part.type, "Size", part.bytes.length));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
