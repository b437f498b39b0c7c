/*
 * Stand-in for the cloud API (the app's network/Api*Service calls): a small HTTP server on
 * 127.0.0.1 that answers each path and action the app sends. A request is a JuanHttp
 * {action, data} as the JSON body, or a multipart form with a "json" part and a "file" part; the
 * answer is {result, msg, data}, result 0 for success, else an ErrorCodeData code. The data come
 * from the state that earlier calls built (CloudState); the server also plays the robots' part
 * (a command changes the robot's status and what it plays). Uploaded files and images are served
 * back by GET. Run: java -cp CLASSES:gson.jar com.minonix.stub.cloud.CloudApiServer [port]
 * (default 18080); tests: new CloudApiServer(port).start() ... stop().
 */
package com.minonix.stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.minonix.stub.cloud.CloudState.Robot;

public class CloudApiServer {
    // the app's ErrorCodeData codes
    static final int PARAM = -12, NOT_REGISTED = -110, PWD_NOT_MATCH = -111, REGISTED = -115, OTHER_LOGIN = -102,
            TOKEN_INVALID = -602, SAME_CHAT = -345, ALREADY_BIND = -314, BOUND_BY_OTHER = -316, NOT_BIND = -312, BAD_CODE = -30,
            OFFLINE = -321, NOT_SUPPORT_ROTATE = -10001;

    private final HttpServer server;
    private final CloudState st;
    private final Map<String, Handler> actions = new HashMap<>();
    private final Random random = new Random();

    interface Handler {
        JsonElement handle(Call c);
    }

    static class ApiError extends RuntimeException {
        final int code;
        final JsonElement data;

        ApiError(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its action and data, the uploaded file, and the user and robot it names. */
    class Call {
        final String path, action;
        final JsonObject data;
        final String fileName;
        final byte[] file;

        Call(String path, String action, JsonObject data, String fileName, byte[] file) {
            this.path = path;
            this.action = action;
            this.data = data;
            this.fileName = fileName;
            this.file = file;
        }

        String s(String key) {
            return str(data, key);
        }

        String need(String key) {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                throw new ApiError(PARAM, "missing " + key, null);
            }
            return v;
        }

        int i(String key) {
            String v = s(key);
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        JsonObject user() {
            String token = s("token");
            String uid = token == null ? null : st.tokens.get(token);
            if (uid == null) {
                if (token != null && st.oldTokens.containsKey(token)) {
                    throw new ApiError(OTHER_LOGIN, "logged in elsewhere", null);
                }
                throw new ApiError(TOKEN_INVALID, "token invalid or timed out", null);
            }
            return st.users.get(uid);
        }

        String uid() {
            return str(user(), "userid");
        }

        Robot robot() {
            Robot r = st.robots.get(s("mainctl"));
            if (r == null || !r.members.contains(uid())) {
                throw new ApiError(NOT_BIND, "not bound to this robot", null);
            }
            return r;
        }

        Robot onlineRobot() {
            Robot r = robot();
            if (!r.d.get("online").getAsBoolean()) {
                throw new ApiError(OFFLINE, "robot offline", null);
            }
            return r;
        }
    }

    public CloudApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        st = new CloudState("http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/", this::serve);
        registerAccount();
        registerRobots();
        registerContent();
        registerLists();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public CloudState getState() {
        return st;
    }

    public static void main(String[] args) throws Exception {
        CloudApiServer s = new CloudApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.start();
        System.out.println("cloud API stand-in on http://127.0.0.1:" + s.getPort() + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                synchronized (st) {
                    serveGet(ex, path);
                }
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String json = new String(body, StandardCharsets.UTF_8), fileName = null;
            byte[] file = null;
            if (type != null && type.startsWith("multipart/")) {
                Map<String, Object[]> parts = parts(body, type.substring(type.indexOf("boundary=") + 9));
                json = parts.containsKey("json") ? new String((byte[]) parts.get("json")[1], StandardCharsets.UTF_8) : "{}";
                if (parts.containsKey("file")) {
                    fileName = (String) parts.get("file")[0];
                    file = (byte[]) parts.get("file")[1];
                }
            }
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            String action = str(req, "action");
            JsonObject data = req.has("data") && req.get("data").isJsonObject()
                    ? req.getAsJsonObject("data") : new JsonObject();
            JsonObject resp;
            synchronized (st) {
                try {
                    JsonElement out = dispatch(new Call(path, action, data, fileName, file));
                    resp = obj("result", 0, "msg", "ok", "data", out == null ? new JsonObject() : out);
                } catch (ApiError e) {
                    resp = obj("result", e.code, "msg", e.getMessage(), "data", e.data);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", resp.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement dispatch(Call c) {
        if ("/mainctrls/mctlcmd".equals(c.path)) {
            return robotCommand(c);
        }
        Handler h = actions.get(c.action);
        if (h == null) {
            throw new ApiError(PARAM, "unknown action " + c.action + " on " + c.path, null);
        }
        return h.handle(c);
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/") && st.files.containsKey(path.substring(7))) {
            String name = path.substring(7);
            send(ex, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream",
                    st.files.get(name));
        } else if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(path.hashCode() | 0x404040).getRGB();
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The parts of a multipart/form-data body: name -> {filename, bytes}. */
    static Map<String, Object[]> parts(byte[] body, String boundary) {
        Map<String, Object[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.put(between(head, "name=\""), new Object[] {between(head, "filename=\""), content});
            pos = next;
        }
        return parts;
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray toArray(Object... items) {
        return (JsonArray) json(java.util.Arrays.asList(items));
    }

    /** Ids given as a JSON array, a number or a comma-separated string. */
    static Set<Integer> ids(JsonElement e) {
        Set<Integer> ids = new HashSet<>();
        if (e == null || e.isJsonNull()) {
            return ids;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                ids.add(x.getAsInt());
            }
        } else {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    ids.add(Integer.parseInt(s.trim()));
                }
            }
        }
        return ids;
    }

    static JsonArray page(List<JsonObject> list, int start, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < list.size() && (count <= 0 || out.size() < count); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static ApiError err(int code, String msg) {
        return new ApiError(code, msg, null);
    }

    private void on(String action, Handler h) {
        actions.put(action, h);
    }

    // ---- account, members, baby ----

    private JsonObject loginData(JsonObject u) {
        String old = str(u, "token");
        if (old != null) {
            st.tokens.remove(old);
            st.oldTokens.put(old, str(u, "userid"));
        }
        String token = UUID.randomUUID().toString();
        st.tokens.put(token, str(u, "userid"));
        u.addProperty("token", token);
        JsonArray masters = new JsonArray();
        for (Robot r : robotsOf(str(u, "userid"))) {
            masters.add(detail(r));
        }
        return obj("userid", u.get("userid"), "token", token, "name", u.get("name"), "phone", u.get("phone"),
                "avatar", u.get("avatar"), "masters", masters);
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(st.codes.get(phone))) {
            throw err(BAD_CODE, "code wrong or timed out");
        }
        st.codes.remove(phone);
    }

    private void registerAccount() {
        on("newcode", c -> {
            String phone = c.need("phonenum");
            boolean known = st.userByPhone(phone) != null;
            if ("password".equals(c.s("usage")) && !known) {
                throw err(NOT_REGISTED, "phone not registered");
            } else if (!"password".equals(c.s("usage")) && known) {
                throw err(REGISTED, "phone already registered");
            }
            String code = String.format("%04d", random.nextInt(10000));
            st.codes.put(phone, code);
            return obj("validtm", 60, "newcode", code);
        });
        on("user/isregist", c -> {
            if (st.userByPhone(c.need("phonenum")) != null) {
                throw err(REGISTED, "phone already registered");
            }
            return new JsonObject();
        });
        on("quickregist", c -> {
            String phone = c.need("phonenum");
            if (st.userByPhone(phone) != null) {
                throw err(REGISTED, "phone already registered");
            }
            checkCode(phone, c.s("validcode"));
            String uid = "u" + st.nextId();
            JsonObject u = obj("userid", uid, "phone", phone, "passwd", c.need("passwd"), "name", c.s("name"),
                    "avatar", "", "pushid", c.s("pushid"));
            st.users.put(uid, u);
            return loginData(u);
        });
        on("login", c -> {
            JsonObject u = st.userByPhone(c.need("phonenum"));
            if (u == null) {
                throw err(NOT_REGISTED, "phone not registered");
            } else if (!str(u, "passwd").equals(c.s("passwd"))) {
                throw err(PWD_NOT_MATCH, "wrong password");
            }
            u.addProperty("pushid", c.s("pushid"));
            return loginData(u);
        });
        on("logout", c -> {
            JsonObject u = st.users.get(st.tokens.remove(String.valueOf(c.s("token"))));
            if (u != null) {
                u.remove("token");
            }
            return null;
        });
        on("resetpasswd", c -> {
            JsonObject u = st.userByPhone(c.need("phonenum"));
            if (u == null) {
                throw err(NOT_REGISTED, "phone not registered");
            }
            checkCode(str(u, "phone"), c.s("validcode"));
            u.addProperty("passwd", c.need("newpasswd"));
            return null;
        });
        on("setpasswd", c -> {
            JsonObject u = c.user();
            if (!str(u, "passwd").equals(c.s("oldpasswd"))) {
                throw err(PWD_NOT_MATCH, "wrong password");
            }
            u.addProperty("passwd", c.need("newpasswd"));
            return null;
        });
        on("resetphone", c -> {
            JsonObject u = c.user();
            String phone = c.need("newPhone");
            if (!str(u, "passwd").equals(c.s("password"))) {
                throw err(PWD_NOT_MATCH, "wrong password");
            } else if (st.userByPhone(phone) != null) {
                throw err(REGISTED, "phone already registered");
            }
            checkCode(phone, c.s("validcode"));
            u.addProperty("phone", phone);
            return null;
        });
        on("username", c -> set(c.user(), "name", c.need("name")));
        on("users/modifyheadimg", c -> set(c.user(), "avatar", c.need("imgPath")));
        on("resetpushid", c -> set(c.user(), "pushid", c.s("pushid")));
        on("uploadimg", c -> obj("img", upload(c)));
        on("users/modifyremark", c -> {
            String uid = c.uid(), member = c.need("userid");
            for (Robot r : robotsOf(uid)) {
                if (r.members.contains(member) && (c.s("mainctl") == null || r.id.equals(c.s("mainctl")))) {
                    r.remarks.put(member, c.need("newname"));
                }
            }
            return null;
        });
        on("invite", c -> {
            Robot r = c.robot();
            JsonObject invitee = st.userByPhone(c.need("phonenum"));
            if (invitee == null) {
                return obj("registed", false);
            }
            String uid = str(invitee, "userid");
            if (r.members.contains(uid)) {
                throw err(ALREADY_BIND, "already a member");
            }
            r.members.add(uid);
            message(r, 1, str(invitee, "name") + " joined the family of " + str(r.d, "name"));
            return obj("registed", true);
        });
        on("deluser", c -> {
            Robot r = c.robot();
            String me = c.uid(), target = c.need("userid");
            if (!r.members.contains(target) || target.equals(r.manager)
                    || (!me.equals(r.manager) && !me.equals(target))) {
                throw err(PARAM, "only the manager removes members, and not himself");
            }
            r.members.remove(target);
            message(r, 1, name(target) + " left the family of " + str(r.d, "name"));
            return null;
        });
        on("users/getbaby", c -> {
            JsonArray out = new JsonArray();
            for (Robot r : c.s("mainctl") != null ? java.util.Collections.singletonList(c.robot()) : robotsOf(c.uid())) {
                if (r.baby != null) {
                    out.add(r.baby);
                }
            }
            return out;
        });
        on("users/bindbaby", c -> {
            Robot r = c.robot();
            String birthday = c.s("birthday");
            int age = 0;
            if (birthday != null && birthday.length() >= 4) {
                age = Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
            }
            String img = r.baby == null ? null : str(r.baby, "img");
            r.baby = obj("mcid", r.id, "nickname", c.s("nickname"), "birthday", birthday, "sex", c.s("sex"),
                    "img", c.s("img") != null ? c.s("img") : img, "age", String.valueOf(age));
            r.d.addProperty("age", age);
            return null;
        });
        on("baby/upimg", c -> {
            String url = upload(c);
            Robot r = st.robots.get(c.s("mainctl"));
            if (r != null && r.members.contains(c.uid())) {
                r.baby = r.baby == null ? obj("mcid", r.id) : r.baby;
                r.baby.addProperty("img", url);
            }
            return obj("imgurl", url);
        });
        on("report", c -> {
            st.list(c.uid(), "feedback").add(obj("content", c.s("content"), "contact", c.s("contact")));
            return null;
        });
        // a diagnosis log names its user; a usage statistics file and a crash log name none
        on("uplogger", c -> logFile(c, c.s("token") != null ? "diagnosis" : "statistics"));
        on("upcrash", c -> logFile(c, "crash"));
    }

    private JsonElement logFile(Call c, String kind) {
        if (c.file == null) {
            throw err(PARAM, "missing file");
        }
        String url = "diagnosis".equals(kind) ? upload(c) : st.saveFile(c.fileName, c.file);
        st.list("app", kind).add(obj("url", url, "file", c.s("file"), "fullsize", c.i("fullsize")));
        return null;
    }

    private static JsonElement set(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return null;
    }

    private String upload(Call c) {
        c.user();
        if (c.file == null) {
            throw err(PARAM, "missing file");
        }
        return st.saveFile(c.fileName, c.file);
    }

    private String name(String uid) {
        return str(st.users.get(uid), "name");
    }

    // ---- robots ----

    private List<Robot> robotsOf(String uid) {
        List<Robot> out = new ArrayList<>();
        for (Robot r : st.robots.values()) {
            if (r.members.contains(uid)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The robot as the app's MasterDetail. */
    private JsonObject detail(Robot r) {
        JsonObject o = r.d.deepCopy();
        JsonArray users = new JsonArray();
        for (String m : r.members) {
            users.add(obj("userid", m, "name", r.remarks.containsKey(m) ? r.remarks.get(m) : name(m),
                    "avatar", str(st.users.get(m), "avatar"), "manager", m.equals(r.manager)));
        }
        o.add("users", users);
        o.add("msginfo", obj("maxid", maxId(st.list(r.id, "messages"), "msgId")));
        o.add("moment", obj("maxid", maxId(st.list(r.id, "moments"), "id")));
        return o;
    }

    private static int maxId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, o.get(key).getAsInt());
        }
        return max;
    }

    private Robot bind(Robot r, JsonObject u) {
        r.manager = str(u, "userid");
        r.members.clear();
        r.members.add(r.manager);
        message(r, 1, str(u, "name") + " bound " + str(r.d, "name"));
        return r;
    }

    /** A message the cloud sends about a robot, as the app's MsgData. */
    private void message(Robot r, int category, String content) {
        Date now = new Date();
        int id = st.nextId();
        JsonObject msg = obj("category", category, "content", content, "masterId", r.id, "unread", 1,
                "date", new SimpleDateFormat("yyyy-MM-dd").format(now), "time", new SimpleDateFormat("HH:mm").format(now));
        st.list(r.id, "messages").add(0, obj("msgId", id, "msg", msg));
    }

    private void registerRobots() {
        on("qrcode/appbind", c -> {
            JsonObject u = c.user();
            String sn = c.s("sn") != null ? c.s("sn") : c.need("mainctl");
            Robot r = st.robots.containsKey(sn) ? st.robots.get(sn) : st.newRobot(sn);
            if (r.members.contains(str(u, "userid"))) {
                throw err(ALREADY_BIND, "robot already bound to you");
            } else if (r.manager != null) {
                throw new ApiError(BOUND_BY_OTHER, "robot bound by another account",
                        obj("binded", true, "bindtel", str(st.users.get(r.manager), "phone")));
            }
            return detail(bind(r, u));
        });
        // the robot that heard the set-up tones joins the cloud: a robot put into sound-wave mode, or a new one
        on("mc/getWifiResult", c -> {
            JsonObject u = c.user();
            Robot r = null;
            for (Robot x : robotsOf(str(u, "userid"))) {
                r = x.soundWave ? x : r;
            }
            if (r == null) {
                r = bind(st.newRobot("pd" + st.nextId()), u);
            }
            r.soundWave = false;
            r.d.addProperty("online", true);
            return obj("result", "success", "binded", true, "mainctl", r.id, "bindtel", u.get("phone"));
        });
        on("getmclistV2", c -> {
            JsonArray masters = new JsonArray();
            for (Robot r : robotsOf(c.uid())) {
                masters.add(detail(r));
            }
            return obj("masters", masters);
        });
        on("detail", c -> detail(c.robot()));
        on("status", c -> {
            JsonObject d = detail(c.robot());
            return obj("online", d.get("online"), "playinfo", d.get("playinfo"), "msginfo", d.get("msginfo"));
        });
        on("puddinfo", c -> {
            Robot r = c.robot();
            JsonArray list = new JsonArray();
            for (String k : new String[] {"id", "name", "version", "wifissid", "volume", "battery", "timbre"}) {
                list.add(obj("name", k, "value", str(r.d, k)));
            }
            return obj("list", list);
        });
        on("user/shortcut", c -> {
            Robot r = c.onlineRobot();
            JsonObject cat = st.categories.get(c.i("actid"));
            st.list(r.id, "said").add(obj("text", cat == null ? "shortcut " + c.i("actid") : str(cat, "title")));
            return null;
        });
        on("mctlcmd/timbre", c -> set(c.robot().d, "timbre", c.need("role")));
        on("mctlname", c -> {
            Robot r = st.robots.get(c.s("mcid") != null ? c.s("mcid") : c.s("mainctl"));
            if (r == null || !r.members.contains(c.uid())) {
                throw err(NOT_BIND, "not bound to this robot");
            }
            return set(r.d, "name", c.need("newname"));
        });
        on("autodefense", c -> {
            c.robot().d.addProperty("autoDenfense", "true".equals(c.s("enable")));
            return null;
        });
        on("securitytime", c -> {
            c.robot().d.add("guardTimes", toArray(obj("start", c.s("start"), "end", c.s("end"))));
            return null;
        });
        on("nightmode/set", c -> {
            JsonObject night = c.robot().d.getAsJsonObject("nightMode");
            night.addProperty("state", c.s("state"));
            if ("settime".equals(c.s("type")) && c.data.has("nightModeTimes")) {
                night.add("nightModeTimes", c.data.get("nightModeTimes"));
            }
            return null;
        });
        on("delmctl", c -> {
            Robot r = c.robot();
            String me = c.uid();
            if (me.equals(r.manager)) {
                r.manager = null;
                r.members.clear();
                if ("true".equals(c.s("clear_moment"))) {
                    st.list(r.id, "moments").clear();
                }
            } else {
                r.members.remove(me);
            }
            return null;
        });
        on("transmgr", c -> {
            Robot r = c.robot();
            String other = c.need("otherid");
            if (!c.uid().equals(r.manager) || !r.members.contains(other)) {
                throw err(PARAM, "only the manager hands over, to a member");
            }
            r.manager = other;
            message(r, 1, name(other) + " now manages " + str(r.d, "name"));
            return null;
        });
        // updates: app releases and the robot firmware, as published in the state
        on("common/updateinfo", c -> {
            if (!c.data.has("modules")) {
                Robot r = st.robots.get(c.s("clientId") != null ? c.s("clientId") : c.s("mainctl"));
                JsonObject pudding = obj("updateProduction", r == null || st.robotVersion.equals(str(r.d, "version"))
                        ? new JsonArray() : toArray(c.s("production")));
                return obj("force", obj("pudding", new JsonObject()), "unForce", obj("pudding", pudding));
            }
            JsonArray out = new JsonArray();
            for (JsonElement m : c.data.getAsJsonArray("modules")) {
                JsonObject rel = st.appReleases.get(str(m.getAsJsonObject(), "name"));
                if (rel != null && rel.get("vcode").getAsInt() > m.getAsJsonObject().get("vcode").getAsInt()) {
                    out.add(obj("url", toArray(str(rel, "url")), "md5", rel.get("md5"),
                            "force", rel.get("force"), "version", rel.get("version"), "feature", rel.get("feature"),
                            "fileName", rel.get("fileName")));
                }
            }
            return out;
        });
        // the robot is offered the published version's modules only while it runs another one
        on("common/max_version", c -> obj("version", st.robotVersion, "modules",
                st.robotVersion.equals(str(c.robot().d, "version")) ? new JsonArray()
                        : toArray(obj("name", c.s("production"), "feature", st.robotFeature))));
        on("update/forcedev", c -> updateRobot(c.onlineRobot(), c.s("production")));
        on("update/updatedmodules", c -> obj("modules", page(st.list(c.robot().id, "updates"), 0, 0)));
    }

    private static int vcode(String version) {
        int v = 0;
        for (String p : version.split("\\.")) {
            v = v * 100 + Integer.parseInt(p.replaceAll("\\D", "0"));
        }
        return v;
    }

    private JsonElement updateRobot(Robot r, String production) {
        String from = str(r.d, "version");
        if (!st.robotVersion.equals(from)) {
            r.d.addProperty("version", st.robotVersion);
            st.list(r.id, "updates").add(obj("name", production, "from_vcode", vcode(from), "to_vcode",
                    vcode(st.robotVersion), "to_vname", st.robotVersion, "feature", st.robotFeature));
            message(r, 2, str(r.d, "name") + " updated to " + st.robotVersion);
        }
        return null;
    }

    /** A command to the robot (path /mainctrls/mctlcmd, the command as the action): the robot carries it out. */
    private JsonElement robotCommand(Call c) {
        Robot r = c.onlineRobot();
        JsonObject d = r.d;
        switch (c.action) {
            case "VoiceServer/changeMasterVolume":
                d.addProperty("volume", Double.parseDouble(c.need("volume")));
                break;
            case "DeviceManager/Shutdown":
                if (!"1".equals(c.s("restart")) && !"true".equals(c.s("restart"))) {
                    d.addProperty("online", false);
                }
                d.getAsJsonObject("playinfo").addProperty("status", "stop");
                break;
            case "AppUpdater/updateApp":
                updateRobot(r, c.s("production"));
                break;
            case "VoiceServer/startSoundWaveMode":
                r.soundWave = true;
                break;
            case "DeviceManage/motorRotate":
                if (!d.get("powerSupply").getAsBoolean()) {
                    throw err(NOT_SUPPORT_ROTATE, "plug in the power to rotate");
                }
                d.addProperty("angle", c.i("angle"));
                break;
            case "VideoMaster/moveDetection":
                d.addProperty("moveDetection", c.i("status"));
                break;
            case "VideoMaster/userEnterRemind":
                d.addProperty("userEnterRemind", c.i("status"));
                break;
            case "LedControl/showExpression":
                d.addProperty("expression", c.i("type"));
                break;
            case "VoiceServer/textToSpeech":
            case "VoiceServer/aiActions":
                String text = c.s("text") != null ? c.s("text") : c.need("todo");
                st.list(r.id, "said").add(obj("text", text));
                List<JsonObject> habits = st.list(c.uid(), "habits");
                habits.removeIf(h -> text.equals(str(h, "content")));
                habits.add(0, obj("id", st.nextId(), "content", text, "collection", false));
                break;
            case "VoiceServer/closeRangeTTSHeartbeat":
                d.addProperty("nearTts", c.s("uid"));
                break;
            case "VoiceServer/exitCloseRangeTTS":
                d.remove("nearTts");
                break;
            default:
                st.list(r.id, "commands").add(obj("cmd", c.action, "data", c.data));
        }
        return null;
    }

    // ---- catalogue, playing ----

    private JsonObject playing(Robot r, JsonObject res, String type) {
        JsonObject content = res.deepCopy();
        int fav = favoriteId(r, content.get("id").getAsInt());
        content.addProperty("farorite", fav > 0);
        content.addProperty("favoriteId", fav);
        JsonObject play = obj("type", type == null ? "resource" : type, "status", "start",
                "extras", obj("content", content));
        r.d.add("playinfo", play);
        JsonObject h = obj("id", st.nextId(), "rid", res.get("id"), "cid", res.get("catid"), "title", res.get("title"),
                "pic", res.get("pic"), "length", res.get("length"), "cateName", res.get("cname"),
                "time", System.currentTimeMillis() / 1000);
        st.list(r.id, "history").add(0, h);
        return play;
    }

    private int favoriteId(Robot r, int rid) {
        for (JsonObject f : st.list(r.id, "favorites")) {
            if (f.get("rid").getAsInt() == rid) {
                return f.get("id").getAsInt();
            }
        }
        return 0;
    }

    private int listFavoriteId(Robot r, int cid) {
        for (JsonObject f : st.list(r.id, "favorites")) {
            if (f.get("rid").getAsInt() == 0 && f.get("cid").getAsInt() == cid) {
                return f.get("id").getAsInt();
            }
        }
        return 0;
    }

    private JsonObject resource(int id) {
        JsonObject res = st.resources.get(id);
        if (res == null) {
            throw err(PARAM, "no resource " + id);
        }
        return res;
    }

    private JsonObject category(int id) {
        JsonObject cat = st.categories.get(id);
        if (cat == null) {
            throw err(PARAM, "no category " + id);
        }
        return cat;
    }

    private JsonArray topics() {
        JsonArray out = new JsonArray();
        out.add(obj("name", "Greetings", "titimg", st.img("topic1"), "bgimg", st.img("topic1bg"),
                "list", toArray(obj("item", "Good morning!"), obj("item", "Time to eat."), obj("item", "I love you."))));
        out.add(obj("name", "Bedtime", "titimg", st.img("topic2"), "bgimg", st.img("topic2bg"),
                "list", toArray(obj("item", "Time for bed."), obj("item", "Sweet dreams."))));
        return out;
    }

    private void registerContent() {
        on("index/screen", c -> {
            long now = System.currentTimeMillis() / 1000;
            String url = st.img(st.splashPicture);
            return obj("pictures", toArray(obj("id", 1, "start", now - 86400, "end", now + 30 * 86400, "duration", 3,
                    "weburl", st.splashPage, "imageUrl", url, "imgs", toArray(obj("width", 96, "height", 96, "url", url)))));
        });
        Handler home = c -> {
            Robot r = st.robots.get(c.s("mainctl"));
            JsonArray mods = new JsonArray();
            for (JsonElement m : st.modules) {
                JsonObject o = m.getAsJsonObject().deepCopy();
                o.add("categories", st.cateItems(o.get("categories")));
                if (r != null && o.get("achievement").getAsBoolean()) {
                    JsonObject score = score(r);
                    o.add("level", score.get("level"));
                    o.add("process", score.get("process"));
                    for (String key : new String[] {"word", "sentence", "listen"}) {
                        o.add(key, score.getAsJsonObject(key).get("total"));
                    }
                }
                mods.add(o);
            }
            List<JsonObject> lessons = r == null ? new ArrayList<>() : st.list(r.id, "lessons");
            JsonObject last = lessons.isEmpty() ? null : lessons.get(lessons.size() - 1);
            return obj("modules", mods, "message", last == null ? null
                    : obj("content", "Go on with " + str(last, "title"), "act", "lesson", "lessonId", last.get("id")));
        };
        on("index/app_mod_plus", home);
        on("index/modules", home);
        on("index/menu", c -> {
            JsonArray list = new JsonArray();
            for (String[] age : new String[][] {{"3", "0-3"}, {"6", "3-6"}}) {
                list.add(obj("id", Integer.parseInt(age[0]), "title", age[1],
                        "modules", home.handle(c).getAsJsonObject().get("modules")));
            }
            return obj("list", list);
        });
        on("index/categorys", c -> {
            JsonArray cats = new JsonArray();
            if ("cate".equals(c.s("type"))) { // the categories a category cell opens
                cats.addAll(category(c.i("id")).getAsJsonArray("children"));
            } else {
                for (JsonElement m : st.modules) {
                    if (c.s("id") == null || c.s("id").equals(str(m.getAsJsonObject(), "id"))) {
                        cats.addAll(st.cateItems(m.getAsJsonObject().get("categories")));
                    }
                }
            }
            List<JsonObject> all = new ArrayList<>();
            cats.forEach(e -> all.add(e.getAsJsonObject()));
            int size = c.i("pagesize") > 0 ? c.i("pagesize") : 20;
            return obj("total", all.size(), "categories", page(all, (Math.max(c.i("page"), 1) - 1) * size, size));
        });
        on("resouces/video", c -> obj("total", 1, "categories", toArray(st.cateItem(category(401)))));
        on("index/guide", c -> obj("id", "guide1", "imgs", toArray(st.img("guide1"), st.img("guide2"))));
        on("share/make", c -> {
            c.user();
            String html = "<html><body><p>" + c.s("content") + "</p>"
                    + (c.s("img") == null ? "" : "<img src=\"" + c.s("img") + "\">") + "</body></html>";
            String url = st.saveFile("share.html", html.getBytes(StandardCharsets.UTF_8));
            return obj("url", url, "title", "Pudding", "desc", c.s("content"));
        });
        on("ttslist", c -> {
            c.robot();
            return obj("topic", topics());
        });
        on("getchatresponse", c -> {
            c.user();
            List<JsonObject> list = new ArrayList<>();
            String[][] replies = {{"Happy", "emoji_happy", "Hooray!"}, {"Love", "emoji_love", "I love you!"},
                {"Sleep", "emoji_sleep", "Good night!"}, {"Question", "emoji_query", "What is it?"}};
            for (String[] x : replies) {
                list.add(obj("name", x[0], "type", x[1], "content", x[2], "icon", st.img(x[1])));
            }
            return page(list, 0, c.i("count"));
        });
        on("resource/list", c -> {
            Robot r = st.robots.get(c.s("mainctl"));
            JsonObject cat = category(c.i("cid"));
            JsonArray list = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("resources")) {
                JsonObject res = e.getAsJsonObject();
                list.add(obj("id", res.get("id"), "name", res.get("title"), "content", res.get("content"), "length",
                        res.get("length"), "favoriteId", r == null ? 0 : favoriteId(r, res.get("id").getAsInt())));
            }
            return obj("favId", r == null ? 0 : listFavoriteId(r, c.i("cid")), "count", list.size(), "pages", 1,
                    "img", cat.get("img"), "description", cat.get("title"), "list", list);
        });
        on("resource/play", c -> {
            JsonObject res = resource(c.i("resId"));
            int act = c.i("act");
            if (act >= 1 && act <= 4) { // previous (1, 3) or next (2, 4) in the list played from, round its ends
                JsonArray list = category(c.i("categoryId")).getAsJsonArray("resources");
                int at = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAsJsonObject().get("id").equals(res.get("id"))) {
                        at = i;
                    }
                }
                res = list.get((at + (act % 2 == 1 ? list.size() - 1 : 1)) % list.size()).getAsJsonObject();
            }
            return playing(c.onlineRobot(), res, c.s("type"));
        });
        on("resource/stop", c -> {
            c.onlineRobot().d.getAsJsonObject("playinfo").addProperty("status", "stop");
            return null;
        });
        on("voice/fun", c -> {
            Robot r = c.onlineRobot();
            st.list(r.id, "said").add(obj("voice", upload(c)));
            return null;
        });
        // lessons and what the child learned from them
        on("bilingual/topic", c -> {
            List<JsonObject> all = new ArrayList<>();
            Robot r = st.robots.get(c.s("mainctl"));
            for (JsonElement e : lessonsOf()) {
                JsonObject lesson = e.getAsJsonObject();
                lesson.addProperty("star", r == null ? 0 : stars(r, lesson.get("id").getAsInt()));
                all.add(lesson);
            }
            int size = c.i("pagesize") > 0 ? c.i("pagesize") : 20;
            return obj("total", all.size(), "list", page(all, (Math.max(c.i("page"), 1) - 1) * size, size));
        });
        on("topic/detail", c -> {
            JsonObject lesson = category(c.i("id"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement w : lesson.getAsJsonArray("words")) {
                items.add(obj("name", w.getAsString(), "list", new JsonArray()));
            }
            for (JsonElement s : lesson.getAsJsonArray("sentences")) {
                items.add(obj("name", s.getAsString(), "list", new JsonArray()));
            }
            return obj("total", items.size(), "list", page(items, 0, 0));
        });
        on("lesson/detail", c -> {
            JsonObject lesson = category(c.i("id"));
            Robot r = st.robots.get(c.s("mainctl"));
            JsonElement song = lesson.getAsJsonArray("resources").get(0).getAsJsonObject().get("title");
            return obj("name", lesson.get("title"), "description", str(lesson, "title") + " in English",
                    "img", lesson.get("img"),
                    "star", r == null ? 0 : stars(r, c.i("id")), "starTotal", 3,
                    "word", obj("name", "Words", "list", lesson.get("words")),
                    "sentence", obj("name", "Sentences", "list", lesson.get("sentences")),
                    "listen", obj("name", "Listening", "list", toArray(song)));
        });
        on("lesson/play", c -> {
            Robot r = c.onlineRobot();
            JsonObject lesson = category(c.i("id"));
            JsonObject song = lesson.getAsJsonArray("resources").get(0).getAsJsonObject();
            st.list(r.id, "lessons").add(obj("id", lesson.get("id"), "title", lesson.get("title")));
            return playing(r, song, "lesson");
        });
        on("baby/score", c -> {
            JsonObject score = score(c.robot());
            return obj("word", score.get("word"), "sentence", score.get("sentence"), "listen", score.get("listen"),
                    "star", score.get("star"), "level", score.get("level"), "description", "Stars earned from lessons");
        });
        on("score/detail", c -> {
            String type = "sentence".equals(c.s("type")) ? "sentences"
                    : "listen".equals(c.s("type")) ? "resources" : "words";
            return learned(c.robot(), type);
        });
        on("baby/plans", c -> {
            Robot r = c.robot();
            JsonArray mods = new JsonArray();
            for (JsonElement l : lessonsOf()) {
                JsonObject lesson = l.getAsJsonObject();
                int stars = stars(r, lesson.get("id").getAsInt());
                JsonObject song = category(lesson.get("id").getAsInt()).getAsJsonArray("resources").get(0).getAsJsonObject();
                mods.add(obj("name", lesson.get("title"), "val", stars * 100 / 3, "checked", stars > 0,
                        "des", "Learn " + lesson.get("title").getAsString(),
                        "tags", toArray(obj("name", "Words", "val", stars / 3f)),
                        "resources", toArray(obj("id", song.get("id"), "cid", song.get("catid"), "title", song.get("title"),
                                "des", song.get("content"), "img", song.get("pic"),
                                "keywords", category(lesson.get("id").getAsInt()).get("words")))));
            }
            int age = r.d.has("age") ? r.d.get("age").getAsInt() : 0;
            return obj("des", "Plan for age " + age, "tips", "A lesson a day", "mod", mods);
        });
    }

    private JsonArray lessonsOf() {
        JsonArray out = new JsonArray();
        for (JsonElement m : st.modules) {
            if (m.getAsJsonObject().get("bilingual").getAsBoolean()) {
                for (JsonElement cat : m.getAsJsonObject().getAsJsonArray("categories")) {
                    JsonObject item = st.cateItem(cat.getAsJsonObject());
                    out.add(item);
                }
            }
        }
        return out;
    }

    /**
     * The robot's stars from its lessons, the level they reach (3 make an Explorer), the share of those 3 it has
     * ("process"), and the words, sentences and songs it learned (see learned).
     */
    private JsonObject score(Robot r) {
        int stars = 0;
        for (JsonElement l : lessonsOf()) {
            stars += stars(r, l.getAsJsonObject().get("id").getAsInt());
        }
        return obj("star", stars, "level", stars >= 3 ? "Explorer" : "Beginner", "process", Math.min(stars, 3) / 3f,
                "word", learned(r, "words"), "sentence", learned(r, "sentences"), "listen", learned(r, "resources"));
    }

    /** A star for each time the lesson was played on the robot, at most 3. */
    private int stars(Robot r, int lessonId) {
        int n = 0;
        for (JsonObject l : st.list(r.id, "lessons")) {
            n += l.get("id").getAsInt() == lessonId ? 1 : 0;
        }
        return Math.min(n, 3);
    }

    /**
     * The words, sentences or songs ("resources") of the lessons played on the robot, as BabyAchievementModule:
     * the songs' total is the seconds they played, the others' the count.
     */
    private JsonObject learned(Robot r, String kind) {
        Set<String> seen = new java.util.LinkedHashSet<>();
        int seconds = 0;
        for (JsonObject l : st.list(r.id, "lessons")) {
            for (JsonElement e : category(l.get("id").getAsInt()).getAsJsonArray(kind)) {
                seen.add(e.isJsonObject() ? str(e.getAsJsonObject(), "title") : e.getAsString());
                seconds += e.isJsonObject() ? e.getAsJsonObject().get("length").getAsInt() : 0;
            }
        }
        return obj("total", "resources".equals(kind) ? seconds : seen.size(), "list", new ArrayList<>(seen));
    }

    // ---- the lists each robot or user keeps ----

    /** The songs a wake-up (type 1) or bedtime (type 2) alarm plays. */
    private JsonArray alarmSongs(int type) {
        JsonArray res = new JsonArray();
        int order = 0;
        for (JsonElement e : category(type == 2 ? 202 : 201).getAsJsonArray("resources")) {
            JsonObject x = e.getAsJsonObject();
            res.add(obj("order", ++order, "title", x.get("title"), "description", x.get("content"),
                    "length", x.get("length"), "srcid", x.get("id")));
        }
        return res;
    }

    private JsonElement remove(List<JsonObject> list, String idKey, Set<Integer> ids) {
        list.removeIf(o -> ids.contains(o.get(idKey).getAsInt()));
        return null;
    }

    /** A list the robot keeps: its list action (answering {list: entries}), if any, and its delete action. */
    private void robotList(String name, String listAction, String deleteAction, String idKey, String idsParam) {
        if (listAction != null) {
            on(listAction, c -> obj("list", page(st.list(c.robot().id, name), 0, 0)));
        }
        on(deleteAction, c -> remove(st.list(c.robot().id, name), idKey, ids(c.data.get(idsParam))));
    }

    private void registerLists() {
        robotList("favorites", "favorites/rlist", "favorites/rdel", "id", "ids");
        robotList("history", "history/get", "history/del", "id", "ids");
        robotList("alarms", null, "alarm/delclock", "alarm_id", "alarm_id");
        robotList("responses", null, "response/del", "id", "id");
        robotList("moments", null, "moment/del", "id", "ids");
        // favourites
        on("favorites/radd", c -> {
            Robot r = c.robot();
            JsonObject added = new JsonObject();
            for (JsonElement e : c.data.getAsJsonArray("ids")) {
                if (e.getAsJsonObject().get("rid").getAsInt() == 0) { // rid 0: the whole play list of category cid
                    JsonObject cat = category(e.getAsJsonObject().get("cid").getAsInt());
                    int fav = listFavoriteId(r, cat.get("id").getAsInt());
                    if (fav == 0) {
                        fav = st.nextId();
                        st.list(r.id, "favorites").add(obj("id", fav, "rid", 0, "cid", cat.get("id"), "pic", cat.get("img"),
                                "title", cat.get("title"), "length", 0, "cateName", cat.get("title"), "available", 1,
                                "resDb", "cloud"));
                    }
                    added.addProperty(cat.get("id").getAsString(), fav);
                    continue;
                }
                JsonObject res = resource(e.getAsJsonObject().get("rid").getAsInt());
                int fav = favoriteId(r, res.get("id").getAsInt());
                if (fav == 0) {
                    fav = st.nextId();
                    st.list(r.id, "favorites").add(obj("id", fav, "rid", res.get("id"), "cid", res.get("catid"),
                            "pic", res.get("pic"), "title", res.get("title"), "length", res.get("length"),
                            "cateName", res.get("cname"), "available", 1, "resDb", "cloud"));
                }
                added.addProperty(res.get("id").getAsString(), fav);
            }
            return obj("list", toArray(added));
        });
        on("remind/history", c -> {
            Robot r = c.robot();
            int cat = c.i("type") == 2 ? 202 : 201;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : st.list(r.id, "history")) {
                if (h.get("cid").getAsInt() == cat) {
                    list.add(obj("srcid", h.get("rid"), "pid", cat, "title", h.get("title"),
                            "fid", favoriteId(r, h.get("rid").getAsInt())));
                }
            }
            return obj("count", list.size(), "resources", page(list, (Math.max(c.i("page"), 1) - 1) * 20, 20));
        });
        // wake-up (type 1) and bedtime (type 2) alarms; the robot plays the songs of the matching category
        // with no alarm set, one with alarm_id 0 still brings the songs
        on("alarm/clockshow", c -> {
            JsonArray alarms = new JsonArray();
            for (JsonObject a : st.list(c.robot().id, "alarms")) {
                if (a.get("type").getAsInt() == c.i("type")) {
                    alarms.add(a);
                }
            }
            if (alarms.size() == 0) {
                alarms.add(obj("alarm_id", 0, "type", c.i("type"), "week", 0, "timer", 0, "resources", alarmSongs(c.i("type"))));
            }
            return obj("alarms", alarms);
        });
        on("alarm/set", c -> {
            Robot r = c.robot();
            int id = c.i("id");
            List<JsonObject> alarms = st.list(r.id, "alarms");
            remove(alarms, "alarm_id", java.util.Collections.singleton(id));
            id = id > 0 ? id : st.nextId();
            int week = 0;
            JsonArray days = c.data.has("week") ? c.data.getAsJsonArray("week") : new JsonArray();
            for (JsonElement day : days) {
                week |= 1 << (day.getAsInt() - 1);
            }
            alarms.add(obj("alarm_id", id, "type", c.i("type"), "week", week, "weekArray", days, "timer",
                    c.data.has("timer") ? c.data.get("timer").getAsLong() : 0, "state", c.i("state"),
                    "resources", alarmSongs(c.i("type"))));
            return obj("alarm_id", id);
        });
        // questions and answers the robot knows
        on("response/list", c -> obj("list", page(st.list(c.robot().id, "responses"), c.i("start"), c.i("count"))));
        on("response/save", c -> {
            List<JsonObject> list = st.list(c.robot().id, "responses");
            String q = c.need("question"), a = c.need("response");
            for (JsonObject o : list) {
                if (q.equals(str(o, "question")) && a.equals(str(o, "response"))) {
                    throw err(SAME_CHAT, "the same question and answer exist");
                }
            }
            int id = c.i("id");
            remove(list, "id", java.util.Collections.singleton(id));
            list.add(0, obj("id", id > 0 ? id : st.nextId(), "question", q, "response", a));
            return null;
        });
        // habits: what the user had the robot say
        on("custom/list", c -> obj("habitDatas", page(st.list(c.uid(), "habits"), 0, 0)));
        // messages
        on("msg/gethistorybytime", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (Robot r : c.s("mainctl") != null ? java.util.Collections.singletonList(c.robot()) : robotsOf(c.uid())) {
                for (JsonObject m : st.list(r.id, "messages")) {
                    if (c.i("start") <= 0 || (c.data.has("reverse") && c.data.get("reverse").getAsBoolean()
                            ? m.get("msgId").getAsInt() > c.i("start") : m.get("msgId").getAsInt() < c.i("start"))) {
                        all.add(m);
                    }
                }
            }
            all.sort((a, b) -> b.get("msgId").getAsInt() - a.get("msgId").getAsInt());
            return obj("list", page(all, 0, c.i("count")));
        });
        on("msg/deletemsg", c -> {
            Set<Integer> ids = ids(c.data.get("midList"));
            for (Robot r : robotsOf(c.uid())) {
                remove(st.list(r.id, "messages"), "msgId", ids);
            }
            return null;
        });
        // family moments: the robot takes a photo when moments are switched on
        on("moment/setup", c -> {
            Robot r = c.robot();
            r.d.add("faceTrack", obj("faceTrack", c.s("state")));
            if ("1".equals(c.s("state")) || "true".equals(c.s("state"))) {
                int id = st.nextId();
                st.list(r.id, "moments").add(0, obj("id", id, "type", 0, "time", System.currentTimeMillis() / 1000,
                        "content", st.img("moment" + id), "thumb", st.img("moment" + id), "length", 0, "category", 0));
            }
            return null;
        });
        on("moment/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : st.list(c.robot().id, "moments")) {
                if (c.i("maxid") <= 0 || m.get("id").getAsInt() < c.i("maxid")) {
                    list.add(m);
                }
            }
            return obj("messages", page(list, 0, 20));
        });
        // the cloud album: moments kept by the family
        on("favorites/madd", c -> {
            Set<Integer> ids = ids(c.data.get("ids"));
            for (Robot r : robotsOf(c.uid())) {
                for (JsonObject m : st.list(r.id, "moments")) {
                    if (ids.contains(m.get("id").getAsInt())) {
                        st.list(r.id, "album").add(m.deepCopy());
                    }
                }
            }
            return null;
        });
        on("favorites/mdel", c -> {
            for (Robot r : robotsOf(c.uid())) {
                remove(st.list(r.id, "album"), "id", ids(c.data.get("ids")));
            }
            return null;
        });
    }
}
