// Stand-in for the app's backend (the many placeholder hosts of its HTTPS URLs) and for the outside
// market-data host gw.yundzh.com, which can't be had here. A loopback HTTP server that answers every
// host, routing by path; the routes of each area live in their own file (HomeRoutes, ...), their data
// in stubs/server/data/<area>.json, their state in memory for a run. install() points every http and
// https URL of the app at this server.
package com.example.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class StubServer {

    /** A route answers a request with a String (JSON text), a byte[] (an image) or a {@link Resp}. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply with its own status and headers. */
    public static final class Resp {
        public final int status;
        public final String body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Resp(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request as the server saw it. */
    public static final class Req {
        public final String host, path, method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String host, String path, String method) {
            this.host = host;
            this.path = path;
            this.method = method;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The account logged in on this request's jsessionid, or null. */
        public Account user() {
            Session s = sessions.get(param("jsessionid", ""));
            return s == null || s.mobile == null ? null : accounts.get(s.mobile);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    public static final class Account {
        public String mobile, password, userName, userSigned = "", userImg = "", userId;
        public final Map<String, Object> extra = new HashMap<>();
    }

    public static final class Session {
        public String token, mobile;
    }

    public static final Gson GSON = new Gson();
    /** Rows on a page of the stand-in's paged lists. */
    public static final int PAGE = 10;
    static final Map<String, Route> routes = new HashMap<>();
    /** Every request served since the last reset, in order. */
    public static final List<Req> calls = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final Map<String, Session> sessions = Collections.synchronizedMap(new HashMap<>());
    private static final Map<String, JsonObject> dataCache = new HashMap<>();
    private static HttpServer http;

    private StubServer() {
    }

    /** Starts the server (once per class loader) and points every http/https URL at it (once per JVM). */
    public static synchronized void start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", StubServer::serve);
            http.start();
            reset();
        }
        System.setProperty("stub.port", String.valueOf(http.getAddress().getPort()));
        // the factory can be set only once per JVM, and Robolectric loads this class in several
        // sandbox class loaders, so the guard is a system property, not a static field
        if (System.getProperty("stub.factory") == null) {
            System.setProperty("stub.factory", "installed");
            final URL base = new URL("http://127.0.0.1/"); // made before the factory: JDK handler
            URL.setURLStreamHandlerFactory(protocol ->
                    !"http".equals(protocol) && !"https".equals(protocol) ? null : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            return new URL(base, "http://127.0.0.1:" + System.getProperty("stub.port")
                                    + "/" + u.getHost() + u.getFile()).openConnection();
                        }
                    });
        }
    }

    /** Forgets every call, session and area state; registers the routes afresh. */
    public static synchronized void reset() {
        calls.clear();
        sessions.clear();
        accounts.clear();
        routes.clear();
        CoreRoutes.register();
        AccountRoutes.register();
        HomeRoutes.register();
        NewsRoutes.register();
        CompanyRoutes.register();
        DisclosureRoutes.register();
        ReportRoutes.register();
        FinanceRoutes.register();
        MarketRoutes.register();
        OptionalRoutes.register();
        MyRoutes.register();
        SecretaryRoutes.register();
        SupervisionRoutes.register();
    }

    /** Registers a route for a path such as "/sy/mobileHomePageNew.html", on every host. */
    public static void route(String path, Route r) {
        if (routes.put(path, r) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    /** The calls made to a path since the last reset. */
    public static List<Req> calls(String path) {
        List<Req> out = new ArrayList<>();
        synchronized (calls) {
            for (Req r : calls) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The last call made to a path, or null. */
    public static Req last(String path) {
        List<Req> l = calls(path);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    // ------------------------------------------------------------------ replies

    /** {state, info, data} */
    public static String envelope(String state, String info, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("info", info);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o.toString();
    }

    public static String ok(Object data) {
        return envelope("100000", "成功", data);
    }

    public static String notLoggedIn() {
        return envelope("200027", "用户未登录", "");
    }

    /** {state, info, gjbData}, the envelope of the gjb-style replies */
    public static String gjb(String state, String info, JsonElement gjbData) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("info", info);
        o.add("gjbData", gjbData);
        return o.toString();
    }

    /** {state 100000, info 成功, gjbData} */
    public static String gjb(JsonElement gjbData) {
        return gjb("100000", "成功", gjbData);
    }

    // ------------------------------------------------------------------ fields, lists and pages

    /** The string of field k; "" when o is null or the field is missing or null. */
    public static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    /** The number of field k; 0 when it is not one. */
    public static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Two decimals. */
    public static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The objects of a that pass p, in order. */
    public static JsonArray filter(JsonArray a, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The rows of a page (1-based, PAGE rows): none for a page below 1. */
    public static JsonArray slice(Iterable<? extends JsonElement> all, int page) {
        JsonArray out = new JsonArray();
        int from = (page - 1) * PAGE, i = 0;
        for (JsonElement e : all) {
            if (from >= 0 && i >= from && i < page * PAGE) {
                out.add(e);
            }
            i++;
        }
        return out;
    }

    /** The number of pages n rows fill: 0 for none. */
    public static int pages(int n) {
        return (n + PAGE - 1) / PAGE;
    }

    /** {list: the page (1-based, PAGE rows; a page below 1 counts as 1), totalPage} */
    public static JsonObject page(Iterable<? extends JsonElement> all, int page) {
        int n = 0;
        for (JsonElement ignored : all) {
            n++;
        }
        JsonObject d = new JsonObject();
        d.add("list", slice(all, Math.max(page, 1)));
        d.addProperty("totalPage", String.valueOf(pages(n)));
        return d;
    }

    /** The area's data file stubs/server/data/<area>.json (a fresh copy each call). */
    public static JsonObject data(String area) {
        synchronized (dataCache) {
            JsonObject o = dataCache.get(area);
            if (o == null) {
                try {
                    o = JsonParser.parseString(new String(Files.readAllBytes(
                            new File("stubs/server/data/" + area + ".json").toPath()), StandardCharsets.UTF_8))
                            .getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                dataCache.put(area, o);
            }
            return o.deepCopy();
        }
    }

    /** Upper-case hex MD5, as the app's Md5.getMD5ofStr writes it. */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A session of its own, logged in as the account of that mobile (registered if new). */
    public static String loginSession(String mobile) {
        Account a = accounts.get(mobile);
        if (a == null) {
            a = new Account();
            a.mobile = mobile;
            a.password = "abc123";
            a.userName = "user" + mobile.substring(Math.max(0, mobile.length() - 4));
            a.userId = String.valueOf(accounts.size() + 1);
            accounts.put(mobile, a);
        }
        Session s = new Session();
        s.mobile = mobile;
        String id = newSessionId();
        sessions.put(id, s);
        return id;
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    // ------------------------------------------------------------------ transport

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, (byte) 0x90, 'w', 'S', (byte) 0xde, 0, 0, 0, 12, 'I', 'D', 'A', 'T',
            8, (byte) 0xd7, 99, (byte) 0xf8, (byte) 0xcf, (byte) 0xc0, 0, 0, 3, 1, 1, 0, 0x18, (byte) 0xdd, (byte) 0x8d,
            (byte) 0xb0, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', '`', (byte) 0x82};

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json;charset=UTF-8";
        Map<String, String> headers = new LinkedHashMap<>();
        try {
            String p = ex.getRequestURI().getRawPath();          // "/<host>/<path>"
            int slash = p.indexOf('/', 1);
            String host = slash < 0 ? p.substring(1) : p.substring(1, slash);
            String path = slash < 0 ? "/" : p.substring(slash);
            Req r = new Req(host, path, ex.getRequestMethod());
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] in = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                parseMultipart(in, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (in.length > 0) {
                parseForm(new String(in, StandardCharsets.UTF_8), r.params);
            }
            calls.add(r);
            Route route = routes.get(path);
            Object out;
            if (route != null) {
                out = route.handle(r);
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif|bmp)$")) {
                out = PNG;
            } else {
                System.err.println("StubServer: no route for " + r);
                out = new Resp(404, "{}");
            }
            if (out instanceof byte[]) {
                body = (byte[]) out;
                type = "image/png";
            } else if (out instanceof Resp) {
                status = ((Resp) out).status;
                body = ((Resp) out).body.getBytes(StandardCharsets.UTF_8);
                headers.putAll(((Resp) out).headers);
            } else {
                body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: text parts into params, file parts into files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
