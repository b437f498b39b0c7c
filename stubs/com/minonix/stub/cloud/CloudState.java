/*
 * Stand-in for the cloud API's storage (part of the CloudApiServer stand-in): accounts, codes and
 * tokens, the robots with their state, the per-robot and per-user lists that the jobs add to, the
 * uploaded files, the published updates and a small content catalogue. Everything lives in memory.
 */
package com.minonix.stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudState {
    final String baseUrl;
    /** userid -> {userid, phone, passwd, name, avatar, pushid, token} */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** phone -> the last code sent to it */
    final Map<String, String> codes = new HashMap<>();
    /** live token -> userid; a token replaced by a newer login moves to oldTokens */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> oldTokens = new HashMap<>();
    final Map<String, Robot> robots = new LinkedHashMap<>();
    /** "owner/name" -> entries, the owner being a robot id or a user id */
    final Map<String, List<JsonObject>> lists = new HashMap<>();
    /** served by GET /files/NAME */
    final Map<String, byte[]> files = new HashMap<>();
    /** package name -> {vcode, version, feature, force, url, md5, fileName} */
    final Map<String, JsonObject> appReleases = new HashMap<>();
    String robotVersion = "1.0.0";
    String robotFeature = "";
    /** the splash picture (served as /img/NAME.png) and the campaign page a tap on it opens, "" for none */
    String splashPicture = "splash";
    String splashPage = "";

    /** the catalogue: modules with their categories, categories with their resources */
    final JsonArray modules = new JsonArray();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> resources = new LinkedHashMap<>();
    private int lastId = 1000;

    static class Robot {
        final String id;
        /** the fields of the app's MasterDetail that the robot itself holds */
        final JsonObject d = new JsonObject();
        String manager;
        final List<String> members = new ArrayList<>();
        final Map<String, String> remarks = new HashMap<>();
        JsonObject baby;
        boolean soundWave;

        Robot(String id) {
            this.id = id;
        }
    }

    public CloudState(String baseUrl) {
        this.baseUrl = baseUrl;
        seed();
    }

    int nextId() {
        return ++lastId;
    }

    List<JsonObject> list(String owner, String name) {
        return lists.computeIfAbsent(owner + "/" + name, k -> new ArrayList<>());
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone != null && phone.equals(CloudApiServer.str(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    Robot newRobot(String id) {
        Robot r = new Robot(id);
        JsonObject d = r.d;
        d.addProperty("id", id);
        d.addProperty("name", id);
        d.addProperty("type", "pudding");
        d.addProperty("online", true);
        d.addProperty("volume", 0.5);
        d.addProperty("battery", 80);
        d.addProperty("power", true);
        d.addProperty("powerSupply", true);
        d.addProperty("defense", false);
        d.addProperty("autoDenfense", false);
        d.addProperty("moveDetection", 0);
        d.addProperty("userEnterRemind", 0);
        d.addProperty("timbre", "default");
        d.add("guardTimes", new JsonArray());
        JsonObject night = new JsonObject();
        night.addProperty("state", "0");
        night.add("nightModeTimes", new JsonArray());
        d.add("nightMode", night);
        d.add("faceTrack", CloudApiServer.obj("faceTrack", "0"));
        d.addProperty("version", robotVersion);
        JsonObject play = CloudApiServer.obj("type", "resource", "status", "stop");
        d.add("playinfo", play);
        robots.put(id, r);
        return r;
    }

    String saveFile(String name, byte[] bytes) {
        String key = nextId() + "_" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(key, bytes);
        return baseUrl + "/files/" + key;
    }

    String img(String name) {
        return baseUrl + "/img/" + name + ".png";
    }

    /** Publishes an app release; checkUpdate offers it to clients of that package with a lower vcode. */
    public synchronized void publishApp(String packageName, int vcode, String version, String feature, boolean force,
            byte[] apk) {
        String fileName = packageName + "-" + version + ".apk";
        String url = saveFile(fileName, apk);
        appReleases.put(packageName, CloudApiServer.obj("vcode", vcode, "version", version, "feature", feature,
                "force", force, "url", url, "md5", md5(apk), "fileName", fileName));
    }

    /** Publishes a splash campaign: index/screen answers the picture /img/PICTURE.png and the page it opens. */
    public synchronized void publishSplash(String picture, String page) {
        splashPicture = picture;
        splashPage = page;
    }

    /** A copy of what the robot holds (its MasterDetail fields and what commands set, e.g. "angle"). */
    public synchronized JsonObject robotState(String robotId) {
        return robots.get(robotId).d.deepCopy();
    }

    /** A robot of the given model ("pudding" or "plus") is switched on, not yet bound to anyone. */
    public synchronized void switchOnRobot(String robotId, String model) {
        newRobot(robotId).d.addProperty("type", model);
    }

    /** What the robot was told to say (its TTS texts and near-TTS commands), oldest first. */
    public synchronized List<String> said(String robotId) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : list(robotId, "said")) {
            if (o.has("text")) {
                out.add(o.get("text").getAsString());
            }
        }
        return out;
    }

    /** The last verification code texted to the phone, as its owner reads it. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** A copy of the account of the phone (userid, phone, passwd, name, avatar, pushid), or null. */
    public synchronized JsonObject account(String phone) {
        JsonObject u = userByPhone(phone);
        return u == null ? null : u.deepCopy();
    }

    /** Publishes a robot firmware version; robots on another version are offered it. */
    public synchronized void publishRobotVersion(String version, String feature) {
        robotVersion = version;
        robotFeature = feature;
    }

    /** The robot records the child's voice: a voice moment (type 3) of that many seconds. */
    public synchronized void recordVoiceMoment(String robotId, byte[] voice, int seconds) {
        int id = nextId();
        list(robotId, "moments").add(0, CloudApiServer.obj("id", id, "type", 3, "time", System.currentTimeMillis() / 1000,
                "content", saveFile("voice" + id + ".amr", voice), "thumb", "", "length", seconds, "category", 0));
    }

    /** The log files the app uploaded, oldest first, of a kind: "statistics", "crash" or "diagnosis". */
    public synchronized List<byte[]> getLogFiles(String kind) {
        List<byte[]> out = new ArrayList<>();
        for (JsonObject o : list("app", kind)) {
            String url = CloudApiServer.str(o, "url");
            out.add(files.get(url.substring(url.lastIndexOf('/') + 1)));
        }
        return out;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the catalogue ----

    private void seed() {
        module(1, "Stories", "Stories to listen to", "", category(101, "Fairy tales", "tag", "Snow White", "Cinderella",
                "The Frog Prince"), category(102, "Fables", "tag", "The Tortoise and the Hare", "The Fox and the Grapes"),
                parent(103, "More stories", category(104, "Bedtime stories", "tag", "The Sleepy Owl", "Goodnight Moon")));
        module(2, "Songs", "Songs for every hour", "", category(201, "Morning songs", "tag", "Good Morning Song",
                "Rise and Shine"), category(202, "Lullabies", "tag", "Twinkle Twinkle", "Brahms' Lullaby"), resourceCell(2021));
        module(3, "English", "Bilingual lessons", "bilingual", lesson(301, "Colours", new String[] {"red", "blue", "green"},
                "The sky is blue."), lesson(302, "Animals", new String[] {"cat", "dog", "bird"}, "The cat says meow."));
        module(4, "Growth plan", "What your child learns at this age", "growthPlan");
        module(5, "Achievements", "What your child has learned", "achievement");
        module(6, "Ask Pudding", "Pudding does it for you", "", category(601, "Weather", "play"),
                category(602, "Today", "play"), category(701, "Wake-up call", "morningcall"),
                category(702, "Bedtime", "bedtime"));
        category(401, "Cartoons", "tag", "Counting Cartoon", "Alphabet Cartoon");
    }

    private void module(int id, String title, String description, String flag, JsonObject... cats) {
        JsonObject m = CloudApiServer.obj("id", id, "title", title, "description", description, "icon", img("module" + id),
                "growthPlan", "growthPlan".equals(flag), "achievement", "achievement".equals(flag),
                "bilingual", "bilingual".equals(flag), "starTotal", 3);
        JsonArray list = new JsonArray();
        for (JsonObject c : cats) {
            c.addProperty("moudleId", id);
            list.add(c);
        }
        m.add("categories", list);
        modules.add(m);
    }

    private JsonObject category(int id, String title, String act, String... titles) {
        JsonObject c = CloudApiServer.obj("id", id, "title", title, "thumb", img("cate" + id), "img", img("cate" + id),
                "act", act, "resource", false, "hots", false, "news", false, "locked", false, "star", 0);
        JsonArray res = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            int rid = id * 10 + i + 1;
            JsonObject r = CloudApiServer.obj("id", rid, "catid", id, "title", titles[i], "name", titles[i],
                    "content", titles[i] + " from " + title, "length", 120 + 30 * i, "url", baseUrl + "/files/res" + rid,
                    "pic", img("res" + rid), "cateImageUrl", img("cate" + id), "cname", title, "src", "cloud");
            resources.put(rid, r);
            res.add(r);
        }
        c.add("resources", res);
        categories.put(id, c);
        return c;
    }

    /** A cell (act "cate") that opens a list of other categories. */
    private JsonObject parent(int id, String title, JsonObject... children) {
        JsonObject c = category(id, title, "cate");
        JsonArray list = new JsonArray();
        for (JsonObject child : children) {
            list.add(cateItem(child));
        }
        c.add("children", list);
        return c;
    }

    /** A cell that is one resource (not a category), played straight from the home page. */
    private JsonObject resourceCell(int rid) {
        JsonObject r = resources.get(rid);
        return CloudApiServer.obj("id", rid, "title", r.get("title"), "thumb", r.get("pic"), "img", r.get("pic"),
                "act", "resource", "resource", true, "hots", false, "news", false, "locked", false, "star", 0);
    }

    private JsonObject lesson(int id, String title, String[] words, String sentence) {
        JsonObject c = category(id, title, "lesson", title + " song");
        c.add("words", CloudApiServer.toArray(words));
        c.add("sentences", CloudApiServer.toArray(sentence));
        return c;
    }

    /** The items of a category without its resources and lesson content, as the app's HomePageCateItem. */
    JsonObject cateItem(JsonObject c) {
        JsonObject o = c.deepCopy();
        for (String k : new String[] {"resources", "words", "sentences", "children"}) {
            o.remove(k);
        }
        return o;
    }

    JsonArray cateItems(JsonElement cats) {
        JsonArray out = new JsonArray();
        for (JsonElement c : cats.getAsJsonArray()) {
            out.add(cateItem(c.getAsJsonObject()));
        }
        return out;
    }
}
