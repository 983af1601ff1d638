/*
 * Part of the TMS back-end stand-in (see TmsStubServer): the in-memory state, seeded from seed.json
 * (resource stub/tms/seed.json, else the file stubs/server/stub/tms/seed.json under the working
 * directory, else the path in the system property tms.stub.seed). Records are kept as JSON objects
 * with the field names of the app's response classes, so what the app sends is what it reads back.
 */
package stub.tms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    final JsonObject seed;
    String baseUrl = "";
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final List<JsonObject> organizations = new ArrayList<>();
    final List<JsonObject> relations = new ArrayList<>();
    final List<JsonObject> customers = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    /** Waybills: {order, orderFee, cargos, logs, barcodeLogs}. */
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> intentOrders = new ArrayList<>();
    /** Order alterations and money alterations (ErrorModifyOrderListBean + changeValues). */
    final List<JsonObject> changes = new ArrayList<>();
    /** Loading plans (AllotModel fields plus orderIds). */
    final List<JsonObject> allots = new ArrayList<>();
    /** Per user (eid) the waybill field settings, key to value. */
    final Map<Integer, JsonObject> userConfigs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;
    private int orderSeq = 1;

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("organizations")) organizations.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("customers")) customers.add(e.getAsJsonObject());
        int cid = seed.getAsJsonObject("company").get("cid").getAsInt();
        for (JsonObject c : customers) {
            c.addProperty("cid", cid);
        }
        for (JsonElement e : seed.getAsJsonArray("trafficRelations")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("sourceStationName", orgName(r.get("sourceStationId").getAsInt()));
            r.addProperty("targetStationName", orgName(r.get("targetStationId").getAsInt()));
            relations.add(r);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("created", now);
            messages.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("intentOrders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("cid", cid);
            OrderServices.placed(this, o, now);
            o.addProperty("sourceStation", orgName(o.get("sourceStationId").getAsInt()));
            o.addProperty("targetStation", orgName(o.get("targetStationId").getAsInt()));
            intentOrders.add(o);
        }
    }

    static Store load() throws IOException {
        InputStream in = null;
        String prop = System.getProperty("tms.stub.seed");
        if (prop != null) in = new FileInputStream(prop);
        if (in == null) in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            File f = new File(System.getProperty("user.dir"), "stubs/server/stub/tms/seed.json");
            if (f.isFile()) in = new FileInputStream(f);
        }
        if (in == null) throw new IOException("seed.json not found (set -Dtms.stub.seed=<path>)");
        try {
            String text = new String(TmsStubServer.readAll(in), StandardCharsets.UTF_8);
            return new Store(new JsonParser().parse(text).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    synchronized int newId() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- users

    JsonObject login(String username, String password) {
        for (JsonObject u : users) {
            if (u.get("username").getAsString().equals(username)) {
                // the app sends the MD5 (32 lowercase hex digits) of what the user typed
                if (!md5(u.get("password").getAsString()).equals(password)) return null;
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return u;
            }
        }
        return null;
    }

    boolean hasUser(String username) {
        for (JsonObject u : users) if (u.get("username").getAsString().equals(username)) return true;
        return false;
    }

    synchronized JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    String tokenOf(JsonObject user) {
        for (Map.Entry<String, JsonObject> e : tokens.entrySet()) if (e.getValue() == user) return e.getKey();
        return null;
    }

    /** The user as UserEntity reads it. */
    JsonObject userEntity(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("cid", u.get("cid").getAsInt());
        o.addProperty("companyAlias", seed.getAsJsonObject("company").get("companyAlias").getAsString());
        o.addProperty("name", u.get("name").getAsString());
        o.addProperty("token", token);
        o.addProperty("eid", u.get("eid").getAsInt());
        o.addProperty("username", u.get("username").getAsString());
        o.addProperty("defaultPassword", u.get("defaultPassword").getAsBoolean());
        o.addProperty("oid", u.get("oid").getAsInt());
        return o;
    }

    JsonObject userByEid(int eid) {
        for (JsonObject u : users) if (u.get("eid").getAsInt() == eid) return u;
        return null;
    }

    // ---------------------------------------------------------------- organizations

    JsonObject org(int id) {
        for (JsonObject o : organizations) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    String orgName(int id) {
        JsonObject o = org(id);
        return o == null ? null : o.get("name").getAsString();
    }

    // ---------------------------------------------------------------- orders

    JsonObject orderByNumber(String number) {
        if (number == null) return null;
        for (JsonObject r : orders) {
            JsonObject o = r.getAsJsonObject("order");
            if (number.equals(o.get("number").getAsString())) return r;
        }
        return null;
    }

    JsonObject orderById(int id) {
        for (JsonObject r : orders) if (r.getAsJsonObject("order").get("id").getAsInt() == id) return r;
        return null;
    }

    /** A waybill number of the app's 13 digits (utils.VerifyUtil): 2 digits, yyMMdd, a 5-digit sequence. */
    synchronized String newOrderNumber() {
        return "10" + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%05d", orderSeq++);
    }

    void log(JsonObject record, JsonObject user, String content) {
        JsonObject l = new JsonObject();
        long now = System.currentTimeMillis();
        l.addProperty("id", newId());
        l.addProperty("eid", user.get("eid").getAsInt());
        l.addProperty("cid", user.get("cid").getAsInt());
        l.addProperty("oid", user.get("oid").getAsInt());
        l.addProperty("orderId", record.getAsJsonObject("order").get("id").getAsInt());
        l.addProperty("content", content);
        l.addProperty("created", now);
        l.addProperty("updated", now);
        l.addProperty("updatedBy", user.get("eid").getAsInt());
        l.addProperty("deleted", false);
        l.addProperty("disabled", false);
        l.addProperty("type", 1);
        record.getAsJsonArray("logs").add(l);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---------------------------------------------------------------- files and versions

    JsonObject saveFile(String name, byte[] data) {
        int id = newId();
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id + "/" + safe, data);
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("originalFilename", name);
        o.addProperty("url", baseUrl + "/ktms/file/" + id + "/" + safe);
        o.addProperty("size", data.length);
        return o;
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The newest seeded version for an alias, in VersionEntity's shape, or null. */
    synchronized JsonObject latestVersion(String alias) {
        JsonObject best = null;
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("companyAlias").getAsString().equals(alias)) continue;
            if (best == null || v.get("versionCode").getAsInt() > best.get("versionCode").getAsInt()) best = v;
        }
        if (best == null) return null;
        JsonObject o = best.deepCopy();
        o.remove("file");
        o.addProperty("url", baseUrl + "/download/" + best.get("file").getAsString());
        return o;
    }

    /** The package a seeded version names: a small placeholder file. */
    synchronized byte[] download(String name) {
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("file").getAsString().equals(name))
                return ("stand-in package " + v.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
