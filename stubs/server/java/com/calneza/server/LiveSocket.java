/*
 * The live-class socket of the back-end stand-in. Frames: 4-byte big-endian body length, then a
 * UTF-8 body {"head":{"command","msgId"},"body":{...}}; any other body (or unknown command) is a
 * pulse, answered "hi".
 * Room events of the teacher's side come in through teacherEvent (HTTP POST /teacher).
 */
package com.calneza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;

import static com.calneza.server.BackendServer.i;
import static com.calneza.server.BackendServer.s;
import static com.calneza.server.HttpApi.obj;

class LiveSocket {
    private final BackendServer s;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    LiveSocket(BackendServer s, int port) throws IOException {
        this.s = s;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    Thread r = new Thread(c, "live-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    if (!server.isClosed()) e.printStackTrace();
                }
            }
        }, "live-accept");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    /** One client: its user and room once enterGroup/enterRecord succeeded. */
    final class Conn implements Runnable {
        final Socket sock;
        final DataOutputStream out;
        JsonObject user;
        String roomid;

        Conn(Socket sock) throws IOException {
            this.sock = sock;
            out = new DataOutputStream(sock.getOutputStream());
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(sock.getInputStream())) {
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    handle(this, new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(String text) {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(b.length);
                out.write(b);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(String command, String msgId, JsonObject body) {
            send(BackendServer.GSON.toJson(obj("head", obj("command", command, "msgId", msgId), "body", body)));
        }

        void close() {
            conns.remove(this);
            try {
                sock.close();
            } catch (IOException ignored) {
            }
        }

        String uid() {
            return s(user, "userid");
        }
    }

    private void handle(Conn c, String text) {
        JsonObject frame = null;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject() && e.getAsJsonObject().has("head")) frame = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        if (frame == null) {
            c.send("hi");
            return;
        }
        JsonObject head = frame.getAsJsonObject("head");
        String msgId = s(head, "msgId");
        JsonObject body = frame.get("body") != null && frame.get("body").isJsonObject() ? frame.getAsJsonObject("body") : new JsonObject();
        synchronized (s) {
            switch (s(head, "command")) {
                case "enterGroup": {
                    String uid = s.tokens.get(s(body, "token"));
                    if (uid == null || s.unitOfRoom(s(body, "roomid")) == null) {
                        c.send("enterGroupAck", msgId, obj("result", uid == null ? "登录已失效，请重新登录" : "直播间不存在"));
                        return;
                    }
                    c.user = s.user(uid);
                    c.roomid = s(body, "roomid");
                    JsonObject room = s.room(c.roomid);
                    boolean signed = room.has("signed") && room.getAsJsonArray("signed").contains(c.user.get("userid"));
                    c.send("enterGroupAck", msgId, obj("result", "success", "uid", c.uid(), "role", "student",
                            "avatar", s(c.user, "img"), "sign", signed ? 1 : 0));
                    return;
                }
                case "getRoomInfo":
                    if (c.user != null) c.send("getRoomInfoAck", msgId, roomInfo(c));
                    return;
                case "publishMsg": {
                    if (c.user == null) return;
                    JsonObject room = s.room(c.roomid);
                    if (banned(room, c.uid())) {
                        c.send("publishMsgAck", msgId, obj("result", "您已被禁言"));
                        return;
                    }
                    JsonObject chat = obj("from_id", c.uid(), "from_name", s(c.user, "nickname"), "from_avatar", s(c.user, "img"),
                            "content", s(body, "content"), "msg_type", body.has("msg_type") ? i(body, "msg_type") : 2,
                            "time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), "role", "student");
                    room.getAsJsonArray("chat").add(chat);
                    JsonObject msg = chat.deepCopy();
                    msg.addProperty("msg_id", String.valueOf(s.nextId++));
                    msg.addProperty("roomId", c.roomid);
                    for (Conn o : members(c.roomid)) if (o != c) o.send("acceptMsg", "s" + s.nextId++, msg);
                    c.send("publishMsgAck", msgId, obj("result", "success"));
                    return;
                }
                case "roomSign": {
                    if (c.user == null) return;
                    JsonObject room = s.room(c.roomid);
                    JsonObject sign = room.getAsJsonObject("sign");
                    long now = System.currentTimeMillis() / 1000;
                    if (sign == null || now > i(sign, "start_time") + Long.parseLong(s(sign, "time_length"))) {
                        c.send("roomSignAck", msgId, obj("result", "签到已结束"));
                        return;
                    }
                    if (!room.getAsJsonArray("signed").contains(c.user.get("userid"))) room.getAsJsonArray("signed").add(c.uid());
                    sign.addProperty("total", String.valueOf(room.getAsJsonArray("signed").size()));
                    c.send("roomSignAck", msgId, obj("result", "success"));
                    return;
                }
                case "enterRecord": {
                    if (s.tokens.get(s(body, "token")) == null || s.unitOfRoom(s(body, "roomid")) == null) return;
                    c.user = s.user(s.tokens.get(s(body, "token")));
                    JsonObject room = s.room(s(body, "roomid"));
                    JsonArray list = room.getAsJsonArray("chat");
                    JsonObject out = i(room, "zlib") == 1 ? obj("zlib", 1, "list", zlibBase64(list.toString())) : obj("zlib", 0, "list", list);
                    c.send("recordMsg", "s" + s.nextId++, out);
                    return;
                }
                default:   // acks of server frames are dropped; anything else counts as a pulse
                    if (!s(head, "command").endsWith("Ack")) c.send("hi");
            }
        }
    }

    private JsonObject roomInfo(Conn c) {
        JsonObject unit = s.unitOfRoom(c.roomid);
        JsonObject course = s.courseOfUnit(unit);
        JsonObject room = s.room(c.roomid);
        JsonObject org = s.find("orgs", "orgcode", s(c.user, "orgcode"));
        java.time.LocalDateTime start = java.time.LocalDate.now().plusDays(i(unit, "day")).atTime(LocalTime.parse(s(unit, "time")));
        JsonObject sign = room.has("sign") ? room.getAsJsonObject("sign")
                : obj("sign_id", 0, "total", "0", "start_time", 0, "time_length", "0");
        return obj("result", "success", "room_id", c.roomid, "org_code", s(org, "orgcode"), "org_name", s(org, "orgname"),
                "state", i(unit, "status"), "publish_os", room.has("publish_os") ? s(room, "publish_os") : "0",
                "start_time", start.atZone(java.time.ZoneId.systemDefault()).toEpochSecond(),
                "show_student_num", room.has("show_student_num") ? i(room, "show_student_num") : 1,
                "student_num", members(c.roomid).size(), "forbid", banned(room, c.uid()) ? 1 : 0,
                "class_info", obj("classroom_name", s(course, "title"), "sequence_name", s(unit, "title"),
                        "sdt", start.toString().replace('T', ' '), "edt", start.plusMinutes(i(unit, "minutes")).toString().replace('T', ' '),
                        "study_num", s(course, "studynum")),
                "sign", sign, "notice", s(room, "notice"), "desc", "", "publisher", new JsonObject(), "teachers", new JsonArray(),
                "barrage", "1", "dvr", 0, "delayTime", 0, "multiQuality", 0, "documentDisplayMode", 1, "playPass", "", "estimateStartTime", "");
    }

    private List<Conn> members(String roomid) {
        List<Conn> list = new java.util.ArrayList<>();
        for (Conn c : conns) if (c.user != null && roomid.equals(c.roomid)) list.add(c);
        return list;
    }

    private static boolean banned(JsonObject room, String uid) {
        return room.has("banned") && room.getAsJsonArray("banned").contains(new com.google.gson.JsonPrimitive(uid));
    }

    /** A room event from the teacher's side; updates the room and sends it to the members it concerns. */
    int teacherEvent(String roomid, String command, Map<String, String> f) {
        synchronized (s) {
            JsonObject unit = roomid == null ? null : s.unitOfRoom(roomid);
            if (unit == null) throw new HttpApi.Fail("直播间不存在");
            JsonObject room = s.room(roomid);
            JsonObject body;
            String only = null;   // target user of stopTalk/startTalk/leaveRoom
            switch (command == null ? "" : command) {
                case "liveStatus":
                    int state = Integer.parseInt(f.get("state"));
                    if (state >= 0 && state <= 5) unit.addProperty("status", state);   // 10 = leave, not a unit state
                    if (f.containsKey("publish_os")) room.addProperty("publish_os", f.get("publish_os"));
                    body = obj("state", state, "publish_os", room.has("publish_os") ? s(room, "publish_os") : "0");
                    break;
                case "openSign":
                    int seconds = Integer.parseInt(f.getOrDefault("seconds", "60"));
                    int signId = s.nextId++;
                    room.add("sign", obj("sign_id", signId, "total", "0", "start_time", System.currentTimeMillis() / 1000,
                            "time_length", String.valueOf(seconds)));
                    room.add("signed", new JsonArray());
                    body = obj("seconds", seconds, "sign_id", signId);
                    break;
                case "roomNotice":
                    int type = Integer.parseInt(f.getOrDefault("type", "1"));
                    if (type == 1) room.addProperty("notice", f.getOrDefault("content", ""));
                    body = obj("type", type, "content", f.getOrDefault("content", ""));
                    break;
                case "stopTalk":
                case "startTalk":
                case "leaveRoom":
                    only = String.valueOf(Integer.parseInt(f.get("uid")));
                    if (!room.has("banned")) room.add("banned", new JsonArray());
                    if (command.equals("stopTalk") && !banned(room, only)) room.getAsJsonArray("banned").add(only);
                    if (command.equals("startTalk")) room.getAsJsonArray("banned").remove(new com.google.gson.JsonPrimitive(only));
                    body = obj("uid", Integer.parseInt(only));
                    break;
                case "roomNum":
                    body = obj("student", Integer.parseInt(f.getOrDefault("student", String.valueOf(members(roomid).size()))));
                    break;
                default:
                    throw new HttpApi.Fail("未知指令 " + command);
            }
            int sent = 0;
            for (Conn c : members(roomid)) {
                if (only != null && !only.equals(c.uid())) continue;
                c.send(command, "s" + s.nextId++, body);
                sent++;
            }
            return sent;
        }
    }

    private static String zlibBase64(String json) {
        Deflater d = new Deflater();
        d.setInput(json.getBytes(StandardCharsets.UTF_8));
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
