// Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1 that answers
// every path the app calls, whatever the base (proxy-form requests too), from state loaded out of seed.json.
// Each area registers its endpoints in its own *Endpoints class; replies use the app's envelope
// {"code":"1000","msg":..,"data":..}, and a refusal carries another code and a msg.
package com.sydedor.commonschool.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sydedor.commonschool.net.ClientHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes each request to the longest registered suffix of its path, so anything before the route
 * is ignored and kept in Request.prefix. Handlers run one at a time under this object's lock, and
 * every request is recorded in received, including an unmatched one.
 */
public class BackendServer {

    /** One endpoint: computes the reply's data from the state and the request, or throws a Refusal. */
    public interface Endpoint {
        Object handle(Request request) throws Refusal;
    }

    /** A refusal: the envelope carries this code and message. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Raw bytes sent as they are (files), not wrapped in the envelope. */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private static BackendServer instance;

    public final Gson gson = new Gson();
    public JsonObject state;
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    public final String base;

    /** Starts the stand-in on the given port (0 = any free port) and points the app's settings at it. */
    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty("commonschool.server", base);
        ClientHolder.getInstance().setProxy("127.0.0.1", http.getAddress().getPort());
        reset();
        CoreEndpoints.register(this);
        LinkLessonEndpoints.register(this);
        PurchaseEndpoints.register(this);
        ProfileEndpoints.register(this);
        MessageEndpoints.register(this);
        HomeworkEndpoints.register(this);
        VideoEndpoints.register(this);
        RecoveryEndpoints.register(this);
    }

    /** The one stand-in of this class loader, started on a free port at its first use; its state is reset. */
    public static synchronized BackendServer get() throws IOException {
        if (instance == null) {
            instance = new BackendServer(0);
        } else {
            instance.reset();
        }
        return instance;
    }

    /** Loads the state anew from seed.json, with {base} standing for this server's address. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            state = JsonParser.parseString(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        received.clear();
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path.replaceAll("^/+", "").toLowerCase(), endpoint);
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received at this path (the route's name), oldest first. */
    public List<Request> receivedAt(String route) {
        List<Request> found = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (route.equalsIgnoreCase(request.route)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** files/<name>: a file of stubs/server/files, as it is. */
    private Object file(Request request) throws Refusal {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        try (InputStream in = BackendServer.class.getResourceAsStream("/files/" + name)) {
            if (in == null) {
                throw new Refusal("404", "no such file: " + name);
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/octet-stream";
            return new Raw(in.readAllBytes(), type);
        } catch (IOException e) {
            throw new Refusal("500", e.toString());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/", "");
        Request request = new Request(exchange.getRequestMethod(), path);
        request.parseQuery(exchange.getRequestURI().getRawQuery());
        request.parseBody(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
        Endpoint endpoint = null;
        String[] segments = path.split("/");
        if (segments.length >= 2 && "files".equals(segments[segments.length - 2])) {
            endpoint = this::file;
            request.route = "files";
        }
        // For a/udo/Sso/Homework/Answer the loop tries the whole path, then
        // udo/sso/homework/answer, then sso/homework/answer, which matches with prefix a/udo.
        // Lookups are lower-cased, so routes match whatever their case.
        for (int i = 0; i < segments.length && endpoint == null; i++) {
            String route = String.join("/", java.util.Arrays.copyOfRange(segments, i, segments.length)).toLowerCase();
            endpoint = endpoints.get(route);
            if (endpoint != null) {
                request.route = route;
                request.prefix = String.join("/", java.util.Arrays.copyOfRange(segments, 0, i));
            }
        }
        received.add(request);
        JsonObject envelope = new JsonObject();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (endpoint == null) {
            status = 404;
            envelope.addProperty("code", "404");
            envelope.addProperty("msg", "no such path: " + path);
            body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                Object data;
                synchronized (this) {
                    // The forced-update check runs before every matched handler, files included,
                    // so a refusal with code 2001 can replace any reply.
                    CoreEndpoints.checkVersion(this, request);
                    data = endpoint.handle(request);
                }
                if (data instanceof Raw) {
                    body = ((Raw) data).body;
                    type = ((Raw) data).type;
                } else {
                    envelope.addProperty("code", "1000");
                    envelope.addProperty("msg", "成功");
                    envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                    body = envelope.toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (Refusal refusal) {
                // A refused file answers with HTTP 404. Every other refusal keeps status 200, and
                // only the envelope's code tells it apart from success.
                status = "files".equals(request.route) ? 404 : 200;
                envelope.addProperty("code", refusal.code);
                envelope.addProperty("msg", refusal.getMessage());
                body = envelope.toString().getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request as the stand-in saw it: its route, what stood before it in the path, its parameters and files. */
    public static class Request {
        public final String method;
        public final String path;
        public String route;
        public String prefix = "";
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or a refusal with code 1001 when it is missing or empty. */
        public String require(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal("1001", "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // A repeated key keeps its last value. Because parseBody runs after parseQuery, a
                // body field overwrites a query field of the same name.
                params.put(key, value);
            }
        }

        void parseBody(String contentType, byte[] body) {
            if (contentType == null || body.length == 0) {
                return;
            }
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), body);
            }
        }

        private void parseMultipart(String boundary, byte[] body) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
