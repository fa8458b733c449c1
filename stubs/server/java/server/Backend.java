// Stand-in of the app's backend: the HTTP side (form, query and multipart requests; JSON replies; stored uploads).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Every request names its operation: the field {@code method} (form, query or multipart), else
 * {@code serviceno} together with the last path segment (Service, ClientServlet, ClientServletNew),
 * else its path. Stored uploads are served back (GET) under /uploads/ and /oss/.
 */
final class Backend {

    final Store store;
    private final HttpServer http;
    private final Map<String, Ops.Op> ops = Ops.all();
    private final Gson gson = new Gson();

    Backend(Store store, int port) {
        this.store = store;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in can't listen on port " + port, e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        store.baseUrl = url();
    }

    String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/uploads/") || path.startsWith("/oss/"))) {
                byte[] file = store.upload(path.substring(path.indexOf('/', 1) + 1));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Req req = new Req(store);
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            req.op = operation(path, req.params);
            JsonObject reply;
            synchronized (store) {
                Ops.Op op = ops.get(req.op);
                reply = op == null ? Reply.err(Reply.INVALID_METHOD, "unknown method " + req.op) : op.run(req);
            }
            send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, gson.toJson(Reply.err(Reply.SERVER_ERROR, String.valueOf(e))).getBytes(StandardCharsets.UTF_8),
                    "application/json;charset=utf-8");
        }
    }

    private static String operation(String path, Map<String, String> params) {
        String method = params.get("method");
        if (method != null && !method.isEmpty()) {
            return method.trim();
        }
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String last = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        String serviceno = params.get("serviceno");
        return serviceno != null ? last + ":" + serviceno : trimmed;
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; file parts are stored and their URLs kept in order (req.files). */
    private void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                req.files.add(store.saveUpload(fileName, content));
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(name + "=\"");
        return i < 0 ? null : head.substring(i + name.length() + 2, head.indexOf('"', i + name.length() + 2));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
