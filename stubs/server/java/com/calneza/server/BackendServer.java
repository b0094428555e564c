/*
 * Stand-in for the app's back end (HTTP API on /include/if.php and /if.php) and for the live-class
 * socket server. A program of its own: in-memory state seeded from stubs/server/data.json, listening
 * on 127.0.0.1 only. See README.md, "The back-end replacement".
 */
package com.calneza.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    JsonObject data;
    String dataText;
    final Map<String, String> smsCodes = new HashMap<>();   // phone -> last code issued
    final Map<String, String> tokens = new HashMap<>();     // valid token -> userid
    final Map<String, byte[]> files = new HashMap<>();      // uploaded files by name
    int nextId = 20000;
    private HttpServer http;
    private ExecutorService pool;
    private HttpApi api;
    LiveSocket live;

    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.getInteger("server.http.port", 8080),
                Integer.getInteger("server.socket.port", 37352), dataFile());
        System.out.println("HTTP   " + s.baseUrl() + "  (POST /include/if.php?action=..., POST /teacher?command=...)");
        System.out.println("Socket 127.0.0.1:" + s.socketPort());
    }

    public static BackendServer start(int httpPort, int socketPort) throws IOException {
        return start(httpPort, socketPort, dataFile());
    }

    public static BackendServer start(int httpPort, int socketPort, Path dataFile) throws IOException {
        BackendServer s = new BackendServer();
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        s.live = new LiveSocket(s, socketPort);
        s.dataText = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("{base}", s.baseUrl());
        s.data = JsonParser.parseString(s.dataText).getAsJsonObject();
        s.api = new HttpApi(s);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        s.live.start();
        return s;
    }

    /** server.data, else stubs/server/data.json under the working directory or above the classes. */
    static Path dataFile() {
        String p = System.getProperty("server.data");
        if (p != null) return Paths.get(p);
        Path rel = Paths.get("stubs", "server", "data.json");
        if (Files.exists(rel)) return rel;
        try {
            for (File d = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                 d != null; d = d.getParentFile()) {
                if (new File(d, rel.toString()).exists()) return new File(d, rel.toString()).toPath();
            }
        } catch (Exception ignored) {
        }
        return rel;
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int socketPort() { return live.port(); }

    public String baseUrl() { return "http://127.0.0.1:" + httpPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        live.stop();
    }

    /** The last SMS code issued for this phone (null if none). */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** The push client id the user's last login sent (null if none). */
    public synchronized String clientId(String userid) { JsonObject u = user(userid); return u == null || !u.has("clientid") ? null : u.get("clientid").getAsString(); }

    /** A copy of what the state holds under key (users, notes, ...); empty when there is nothing yet. */
    public synchronized JsonArray stored(String key) { return data.has(key) ? arr(key).deepCopy() : new JsonArray(); }

    /** Sends a teacher's room event (liveStatus, openSign, roomNotice, stopTalk, startTalk, leaveRoom, roomNum); returns how many members got it. */
    public int teacherEvent(String roomid, String command, Map<String, String> fields) {
        return live.teacherEvent(roomid, command, fields);
    }

    // ---- HTTP transport ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String query = params.get("action") == null ? params.get("command") : params.get("action");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new HashMap<>();
            HttpApi.Upload upload = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                upload = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), form);
            }
            JsonObject reply;
            if ("/teacher".equals(path)) {
                try {
                    reply = HttpApi.ok(HttpApi.obj("sent", live.teacherEvent(form.get("roomid"), query, form)));
                } catch (HttpApi.Fail | NumberFormatException e) {
                    reply = HttpApi.envelope(0, e instanceof HttpApi.Fail ? e.getMessage() : "参数错误", new JsonObject());
                }
            } else if ("/include/if.php".equals(path) || "/if.php".equals(path)) {
                reply = api.call(query == null ? "" : query, form, upload, ex.getRequestHeaders().getFirst("token"));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        byte[] file;
        synchronized (this) {
            file = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        }
        if (file != null) {
            String type = java.net.URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, file);
        } else if (path.startsWith("/img/") && path.endsWith(".png") && dataText.contains(baseUrl() + path)) {
            send(ex, 200, "image/png", placeholder(path));
        } else if (path.startsWith("/files/") && path.endsWith(".apk") && dataText.contains(baseUrl() + path)) {   // the update package
            send(ex, 200, "application/vnd.android.package-archive", ("更新包 " + path.substring(7) + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/courseware/") && dataText.contains(baseUrl() + path)) {    // courseware: board photo or handout text
            send(ex, 200, path.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8",
                    path.endsWith(".png") ? placeholder(path) : ("课件 " + path.substring(12) + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Parses a=b&c=d (URL-encoded, UTF-8) into the map. */
    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into the map; the part named "value" with a filename is returned as the upload. */
    static HttpApi.Upload parseMultipart(byte[] body, String boundary, Map<String, String> form) {
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        HttpApi.Upload upload = null;
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)); // drop trailing CRLF
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                upload = new HttpApi.Upload(name, filename, bytes);
            } else if (name != null) {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return upload;
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** Stores an uploaded file and returns the URL it is served under. */
    synchronized String storeFile(String filename, byte[] bytes) {
        String name = (nextId++) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    /** A small plain PNG whose colour is derived from the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- state helpers (callers hold the lock on this) ----

    JsonArray arr(String key) { return data.getAsJsonArray(key); }

    JsonObject find(String key, String field, String value) {
        for (JsonElement e : arr(key)) {
            if (value != null && value.equals(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject user(String userid) { return find("users", "userid", userid); }

    JsonObject course(String id) { return find("courses", "id", id); }

    /** The course unit that owns this live room, or null. */
    JsonObject unitOfRoom(String roomid) {
        for (JsonElement c : arr("courses")) {
            for (JsonElement u : c.getAsJsonObject().getAsJsonArray("units")) {
                if (s(u.getAsJsonObject(), "roomid").equals(roomid)) return u.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject courseOfUnit(JsonObject unit) {
        for (JsonElement c : arr("courses")) {
            if (c.getAsJsonObject().getAsJsonArray("units").contains(unit)) return c.getAsJsonObject();
        }
        return null;
    }

    /** Extra room data (chat, notice, publish_os); created on first use. */
    JsonObject room(String roomid) {
        JsonObject rooms = data.getAsJsonObject("rooms");
        if (!rooms.has(roomid)) rooms.add(roomid, new JsonObject());
        JsonObject r = rooms.getAsJsonObject(roomid);
        if (!r.has("chat")) r.add("chat", new JsonArray());
        return r;
    }

    synchronized String newToken(String userid) {
        tokens.values().removeIf(userid::equals);      // a later login replaces the earlier token
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + Integer.toHexString(nextId++);
        tokens.put(token, userid);
        return token;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? 0 : e.getAsInt();
    }
}
