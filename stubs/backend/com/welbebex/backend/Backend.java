// Stand-in for the app's backend server: an in-memory HTTP server on 127.0.0.1 answering /malaysia_api/<controller>/<action> with the {status, resmsg, data} envelope.
package com.welbebex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    private static Backend instance;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Db db;
    /** The payment provider the wallet's card and Alipay payments go to. */
    public final Billing billing = new Billing();
    /** Answer of a controller for an action it doesn't serve: the next one registered under that name tries. */
    public static final Object UNKNOWN = new Object();
    private final Map<String, List<Controller>> controllers = new HashMap<>();
    private final HttpServer server;

    /** Starts the server once per process and points the app's API settings at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.base.url", instance.db.base + "/");
        System.setProperty("google.api.base.url", instance.db.base + "/maps/api/geocode/");
        return instance;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        db = new Db("http://127.0.0.1:" + port());
        add("systemController", new SystemController(db));
        add("userController", new UserController(db));
        WalletController wallet = new WalletController(db, billing);
        add("walletController", wallet);
        add("callBackController", wallet);
        add("mallController", new MallController(db));
        add("personController", new OrderController(db));
        add("deviceController", new RentDeviceController(db, wallet));
        add("personController", new RentPersonController(db));
        add("promoController", new RentPromoController(db));
        add("deviceController", new MainDeviceController(db));
        add("personController", new MainPersonController());
        add("mallController", new ShopMallController(db));
        add("userController", new ProfileUserController(db));
        add("personController", new ProfilePersonController(db));
        add("systemController", new FeedbackSystemController(db));
        add("circleController", new CircleController(db));
        add("personController", new MessagePersonController(db));
        add("promoController", new PromoController(db));
        add("mallController", new CouponMallController(db));
        add("walletController", new PointWalletController(db));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private void add(String name, Controller controller) {
        controllers.computeIfAbsent(name, k -> new ArrayList<>()).add(controller);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Forgets everything the runs did: back to the seed data. */
    public void reset() {
        db.reset();
        billing.reset();
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.split("/");
            Req req = Req.read(ex, db);
            Object reply;
            if (parts.length == 4 && parts[1].equals("malaysia_api") && controllers.containsKey(parts[2])) {
                reply = call(controllers.get(parts[2]), parts[3], req);
            } else if (path.equals("/maps/api/geocode/json")) {
                reply = Geocoder.geocode(req.param("address"));
            } else if (db.files.containsKey(path)) {
                byte[] file = db.files.get(path);
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(file);
                }
                return;
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = GSON.toJson(envelope(602, "system exception", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object call(List<Controller> list, String action, Req req) {
        synchronized (db) {
            try {
                for (Controller controller : list) {
                    Object data = controller.handle(action, req);
                    if (data instanceof Reply) {
                        return ((Reply) data).envelope;
                    } else if (data != UNKNOWN) {
                        return envelope(0, "ok", data);
                    }
                }
                return envelope(601, "wrong request", null);
            } catch (Fail f) {
                return envelope(f.status, f.getMessage(), null);
            }
        }
    }

    static Map<String, Object> envelope(int status, String resmsg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("resmsg", resmsg);
        m.put("data", data);
        return m;
    }

    /** One controller of the API: answers an action with the envelope's data (UNKNOWN if not its own), or throws Fail. */
    public interface Controller {
        Object handle(String action, Req req) throws Fail;
    }

    /** A non-zero status for the envelope. */
    public static class Fail extends Exception {
        final int status;

        public Fail(int status) {
            super("error " + status);
            this.status = status;
        }
    }

    /** A success whose envelope carries more top-level fields than data (e.g. token). */
    public static class Reply {
        final Map<String, Object> envelope;

        public Reply(Object data) {
            envelope = envelope(0, "ok", data);
        }

        public Reply put(String key, Object value) {
            envelope.put(key, value);
            return this;
        }
    }

    /** The parts of a request the controllers read: query and form parameters, the session headers, an upload. */
    public static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] file;
        private Db db;

        static Req read(HttpExchange ex, Db db) throws IOException {
            Req req = new Req();
            req.db = db;
            parse(ex.getRequestURI().getRawQuery(), req.params);
            for (String h : new String[]{"uid", "token"}) {
                req.headers.put(h, ex.getRequestHeaders().getFirst(h));
            }
            byte[] body = readAll(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), req.params);
            } else if (contentType.startsWith("multipart/form-data")) {
                req.file = Multipart.firstFile(body, contentType);
            }
            return req;
        }

        private static void parse(String query, Map<String, String> into) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A required parameter: 100 (parameter error) when it is missing or empty. */
        public String need(String name) throws Fail {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail(100);
            return v;
        }

        public int intParam(String name, int def) throws Fail {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(100);
            }
        }

        /** A required number: 100 (parameter error) when it is missing or no number. */
        public double doubleParam(String name) throws Fail {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw new Fail(100);
            }
        }

        public byte[] file() {
            return file;
        }

        /** The signed-in user of this session: 105 (login expired) when uid and token don't match one. */
        public Db.User user() throws Fail {
            Db.User u = db.session(headers.get("uid"), headers.get("token"));
            if (u == null) throw new Fail(105);
            return u;
        }
    }
}
