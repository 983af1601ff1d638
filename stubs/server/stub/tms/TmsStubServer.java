/*
 * Stand-in for the TMS back end the app calls (the real one can't be had here). It answers, on
 * 127.0.0.1 only:
 *   POST /ktms/service/call        form: service=<name>, params=<JSON>; header "tkey" = user token
 *   POST /ktms/file/upload         multipart, part "filename"; bytes kept in memory
 *   GET  /ktms/file/<id>/<name>    the uploaded bytes
 *   POST /unitedusers/version/query JSON body {appType, versionCode, companyAlias}
 *   GET  /download/<file>          the package named by the seeded version (the print plug-in
 *                                  stand-in as the build made it, stubs/print-plugin)
 *   GET  /tms...                   a tiny HTML statistics page (the H5 pages, token in query "tkey")
 * Every answer of a service is {"status":200,"message":"...","data":...}; another status is an error
 * whose message the app shows, 401 means the token is refused. State lives in memory (Store),
 * seeded from seed.json beside this file. Handlers are registered per service name by the
 * *Services classes; an unknown service answers 404 naming it.
 */
package stub.tms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class TmsStubServer {

    /** Header the app puts the user token in (OKHttpAsynModel.getTokenKey()). */
    public static final String TOKEN_HEADER = "tkey";

    /** One service: reads the call, answers the data part of the envelope or throws StubError. */
    public interface Service {
        Object call(Call call) throws StubError;
    }

    /** An answer with a status other than 200. */
    public static class StubError extends Exception {
        public final int status;

        public StubError(int status, String message) {
            super(message);
            this.status = status;
        }

        public StubError(String message) {
            this(500, message);
        }
    }

    /** What a handler gets: the params, the caller (null before login) and the store. */
    public static class Call {
        public final String service;
        public final String raw;
        public final JsonObject params;
        public final String token;
        public final JsonObject user;
        public final Store store;

        Call(String service, String raw, String token, JsonObject user, Store store) {
            this.service = service;
            this.raw = raw;
            this.token = token;
            this.user = user;
            this.store = store;
            JsonElement e = null;
            try {
                e = raw == null || raw.isEmpty() ? null : new JsonParser().parse(raw);
            } catch (RuntimeException ignored) {
                // JTypeRequest sends a bare value such as 15 or a token: kept in raw
            }
            this.params = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int integer(String name, int def) {
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) return def;
            try {
                return e.getAsInt();
            } catch (RuntimeException ex) {
                try {
                    return (int) Double.parseDouble(e.getAsString().trim());
                } catch (RuntimeException ex2) {
                    return def;
                }
            }
        }

        public double dbl(String name, double def) {
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) return def;
            try {
                return e.getAsDouble();
            } catch (RuntimeException ex) {
                return def;
            }
        }

        public boolean has(String name) {
            JsonElement e = params.get(name);
            return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
        }

        public JsonObject obj(String name) {
            JsonElement e = params.get(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        /** The bare value a JTypeRequest sends (eid, oid, token...). */
        public String value() {
            return raw == null ? "" : raw.trim().replace("\"", "");
        }

        public int uid(String field) {
            return user == null ? 0 : user.get(field).getAsInt();
        }

        public String required(String name, String label) throws StubError {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw new StubError(400, label + "不能为空");
            return v.trim();
        }
    }

    static final Gson GSON = new GsonBuilder().create();

    private final HttpServer server;
    private final Store store;
    private final Map<String, Service> services = new HashMap<>();
    /** Services callable without a token. */
    private final java.util.Set<String> open = new java.util.HashSet<>();

    private TmsStubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static TmsStubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        TmsStubServer s = new TmsStubServer(http, Store.load());
        s.store.baseUrl = s.baseUrl();
        UserServices.register(s);
        OrderServices.register(s);
        OperationServices.register(s);
        MiscServices.register(s);
        ScanServices.register(s);
        http.createContext("/ktms/service/call", s.wrap(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serviceCall(ex);
            }
        }));
        http.createContext("/ktms/file/upload", s.wrap(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.upload(ex);
            }
        }));
        http.createContext("/ktms/file/", s.wrap(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = s.store.file(ex.getRequestURI().getPath().substring("/ktms/file/".length()));
                send(ex, b == null ? 404 : 200, "image/png", b == null ? new byte[0] : b);
            }
        }));
        http.createContext("/unitedusers/version/query", s.wrap(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.versionQuery(ex);
            }
        }));
        http.createContext("/download/", s.wrap(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring("/download/".length());
                byte[] b = s.store.download(name);
                // a seeded package that the build made beside these classes (pom.xml: the print plug-in stand-in) is served as built
                InputStream built = b == null ? null : TmsStubServer.class.getResourceAsStream(name);
                if (built != null) try (InputStream in = built) {
                    b = readAll(in);
                }
                send(ex, b == null ? 404 : 200, "application/vnd.android.package-archive", b == null ? new byte[0] : b);
            }
        }));
        http.createContext("/tms", s.wrap(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.h5(ex);
            }
        }));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Registers a handler; the area classes call this. */
    public void handle(String service, Service handler) {
        services.put(service, handler);
    }

    /** Registers a handler that needs no token. */
    public void handleOpen(String service, Service handler) {
        services.put(service, handler);
        open.add(service);
    }

    private HttpHandler wrap(final HttpHandler h) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    h.handle(ex);
                } catch (Throwable t) {
                    t.printStackTrace();
                    sendJson(ex, envelope(500, "服务器错误: " + t, null));
                } finally {
                    ex.close();
                }
            }
        };
    }

    private void serviceCall(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String service = form.get("service");
        String params = form.get("params");
        String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        JsonObject body;
        Service handler = service == null ? null : services.get(service);
        if (handler == null) {
            body = envelope(404, "服务不存在: " + service, null);
        } else {
            JsonObject user = store.userByToken(token);
            if (user == null && !open.contains(service)) {
                body = envelope(401, "登录已失效，请重新登录", null);
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = handler.call(new Call(service, params, token, user, store));
                    }
                    body = envelope(200, "成功", data);
                } catch (StubError e) {
                    body = envelope(e.status, e.getMessage(), null);
                }
            }
        }
        sendJson(ex, body);
    }

    private void upload(HttpExchange ex) throws IOException {
        if (store.userByToken(ex.getRequestHeaders().getFirst(TOKEN_HEADER)) == null) {
            sendJson(ex, envelope(401, "登录已失效，请重新登录", null));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Multipart.Part part = type == null ? null : Multipart.find(body, type, "filename");
        if (part == null) {
            sendJson(ex, envelope(400, "没有上传文件", null));
            return;
        }
        JsonObject image;
        synchronized (store) {
            image = store.saveFile(part.fileName, part.data);
        }
        sendJson(ex, envelope(200, "成功", image));
    }

    private void versionQuery(HttpExchange ex) throws IOException {
        String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject req;
        try {
            req = new JsonParser().parse(raw).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, envelope(400, "参数错误", null));
            return;
        }
        String alias = req.has("companyAlias") ? req.get("companyAlias").getAsString() : "";
        JsonObject v = store.latestVersion(alias);
        if (v == null) {
            sendJson(ex, envelope(404, "没有版本信息: " + alias, null));
        } else {
            sendJson(ex, envelope(200, "成功", v));
        }
    }

    private void h5(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> args = parseForm(q == null ? "" : q);
        JsonObject user = store.userByToken(args.containsKey(TOKEN_HEADER) ? args.get(TOKEN_HEADER)
                : ex.getRequestHeaders().getFirst(TOKEN_HEADER));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>营收统计</title></head><body>");
        if (user == null) {
            html.append("<p>登录已失效</p>");
        } else {
            int count;
            double total;
            synchronized (store) {
                count = store.orders.size();
                total = 0;
                for (JsonObject o : store.orders) total += o.getAsJsonObject("orderFee").get("totalFreight").getAsDouble();
            }
            html.append("<h3>营收统计</h3><p>").append(escape(user.get("name").getAsString())).append("</p>")
                    .append("<p>运单数: ").append(count).append("</p><p>合计: ").append(total).append("</p>");
            for (Map.Entry<String, String> e : args.entrySet()) {
                if (!TOKEN_HEADER.equals(e.getKey()))
                    html.append("<p>").append(escape(e.getKey())).append(": ").append(escape(e.getValue())).append("</p>");
            }
        }
        html.append("</body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static JsonObject envelope(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        TmsStubServer s = start(port);
        System.out.println(s.baseUrl());
    }
}
