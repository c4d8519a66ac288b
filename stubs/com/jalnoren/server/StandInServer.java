// Stand-in for the app's own server (the hosts of util/UrlConfig), which can't be had here.
// Plain HTTP on localhost; the app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort),
// so every UrlConfig host name lands here. Answers come from stubs/server-data.json (path -> JSON),
// files from stubs/server-files/ (ranged GETs; "x.zip" is zipped on the fly from folder "x").
// The pubkey/token handshake is done for real with RSA and AES.
package com.jalnoren.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    /** Every request received: method, host, path, range and its query/form fields. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** Path -> JSON answer, from the data file; a test may change it. */
    public final Map<String, String> answers = new HashMap<>();
    /** Tokens handed out, with the device id each was asked for. */
    public final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());

    /** The server's RSA key pair, made at start. */
    public final KeyPair keys;

    private final HttpServer server;
    private final File filesDir;
    private volatile CountDownLatch gate = new CountDownLatch(0);

    private StandInServer(int port, File dir) throws Exception {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(Files.readAllBytes(
                new File(dir, "server-data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            answers.put(e.getKey(), e.getValue().toString());
        }
        filesDir = new File(dir, "server-files");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free port), with the data under stubs/. */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(port, new File("stubs"));
    }

    /** Starts on a free port and points this JVM's HTTP proxy at it: the app's hosts land here. */
    public static StandInServer startAsProxy() throws Exception {
        StandInServer s = start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
        return s;
    }

    /** Holds every answer until release(): a test's app start is quicker than any real network. */
    public void hold() {
        gate = new CountDownLatch(1);
    }

    public void release() {
        gate.countDown();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Requests received on a path. */
    public List<Map<String, String>> requestsTo(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> r : requests) {
                if (path.equals(r.get("path"))) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            gate.await(10, TimeUnit.SECONDS);
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("method", ex.getRequestMethod());
            fields.put("host", uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host"));
            fields.put("path", path);
            if (ex.getRequestHeaders().containsKey("Range")) {
                fields.put("range", ex.getRequestHeaders().getFirst("Range"));
            }
            parseForm(uri.getRawQuery(), fields);
            parseForm(new String(readAll(ex), StandardCharsets.UTF_8), fields);
            requests.add(fields);

            ex.getResponseHeaders().set("Connection", "close");
            if (path.endsWith("/getPubKey")) {
                String pem = "-----BEGIN PUBLIC KEY-----\n"
                        + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(keys.getPublic().getEncoded())
                        + "\n-----END PUBLIC KEY-----";
                sendJson(ex, "{\"status\":\"1\",\"data\":{\"pubkey\":" + quote(pem) + "}}");
            } else if (path.endsWith("/getToken")) {
                sendJson(ex, token(fields));
            } else if (answers.containsKey(path)) {
                sendJson(ex, answers.get(path));
            } else {
                sendFile(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    /**
     * aeskey is the app's AES key under our public key, dsn the device id under that AES key;
     * the new token goes back under the public key the app sent. Anything that fails to decrypt
     * gets status "0".
     */
    private String token(Map<String, String> fields) {
        try {
            String aesKey = rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), fields.get("aeskey"));
            String deviceId = aes(Cipher.DECRYPT_MODE, aesKey, fields.get("dsn"));
            PublicKey appKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(fields.get("pubkey"))));
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, deviceId);
            return "{\"status\":\"1\",\"data\":{\"token\":" + quote(rsa(Cipher.ENCRYPT_MODE, appKey, token)) + "}}";
        } catch (Exception e) {
            return "{\"status\":\"0\",\"msg\":" + quote(String.valueOf(e)) + "}";
        }
    }

    private static String rsa(int mode, java.security.Key key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return crypt(cipher, mode, text);
    }

    private static String aes(int mode, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getMimeDecoder().decode(key), "AES"));
        return crypt(cipher, mode, text);
    }

    private static String crypt(Cipher cipher, int mode, String text) throws Exception {
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** A file under server-files, honouring "Range: bytes=N-"; "x.zip" may be zipped from folder "x". */
    private void sendFile(HttpExchange ex, String path) throws IOException {
        File file = new File(filesDir, path);
        File folder = new File(filesDir, path.replaceAll("\\.zip$", ""));
        byte[] data;
        if (file.isFile()) {
            data = Files.readAllBytes(file.toPath());
        } else if (path.endsWith(".zip") && folder.isDirectory()) {
            data = zip(folder);
        } else {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, data, "application/octet-stream");
            return;
        }
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (from >= data.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, new byte[0], "text/plain");
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        byte[] part = new byte[data.length - from];
        System.arraycopy(data, from, part, 0, part.length);
        send(ex, 206, part, "application/octet-stream");
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            addToZip(zos, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zos, child, prefix + child.getName() + "/");
            } else {
                zos.putNextEntry(new ZipEntry(prefix + child.getName()));
                zos.write(Files.readAllBytes(child.toPath()));
                zos.closeEntry();
            }
        }
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static String quote(String s) {
        return new com.google.gson.JsonPrimitive(s).toString();
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Usage: StandInServer [port] (default 8080), run from the project folder. */
    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on port " + s.getPort()
                + "; set the app's HTTP proxy to this machine and port.");
    }
}
