// Backend stand-in: a local HTTP server that stands in for the app's backend server (lists, feedback, pages).
package com.lansanix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendStub {

    private static final Pattern TYPES = Pattern.compile("\"types\"\\s*:\\s*(\\d+)");

    private final HttpServer server;
    private final Path dir = Paths.get(System.getProperty("travel.backend.dir", "stubs/backend"));
    private final Path feedback = Paths.get(System.getProperty("travel.feedback.file", "target/feedback.log"));

    private BackendStub(HttpServer server) {
        this.server = server;
        server.createContext("/maj/listLvList", this::list);
        server.createContext("/adinit/feedBack", this::feedBack);
        server.createContext("/", this::file);
        server.start();
    }

    public static BackendStub start(int port) {
        try {
            return new BackendStub(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // {"datas":[...]}: the lines of list.json (one entry a line) whose types equals the query's,
    // with resurl and imgurl made absolute on this server.
    private void list(HttpExchange ex) throws IOException {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String types = query.getOrDefault("types", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String root = "http://" + (host != null ? host : "127.0.0.1:" + port());
        String datas = Files.readAllLines(dir.resolve("list.json"), StandardCharsets.UTF_8).stream()
                .filter(line -> {
                    Matcher m = TYPES.matcher(line);
                    return m.find() && m.group(1).equals(types);
                })
                .map(line -> line.trim().replaceAll("\"(resurl|imgurl)\"\\s*:\\s*\"/", "\"$1\":\"" + root + "/"))
                .collect(Collectors.joining(","));
        send(ex, 200, "application/json; charset=utf-8", ("{\"datas\":[" + datas + "]}").getBytes(StandardCharsets.UTF_8));
    }

    // Appends the posted form (appid, channel, msg, phone) to the feedback file, one line each.
    private void feedBack(HttpExchange ex) throws IOException {
        Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String line = String.join("\t", "appid=" + body.get("appid"), "channel=" + body.get("channel"),
                "msg=" + body.get("msg"), "phone=" + body.get("phone")).replace('\n', ' ') + "\n";
        synchronized (this) {
            if (feedback.getParent() != null) {
                Files.createDirectories(feedback.getParent());
            }
            Files.writeString(feedback, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        send(ex, 200, "application/json; charset=utf-8", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    // Files under the backend folder, served as they are.
    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Path f = dir.resolve(path.substring(1));
        if (path.contains("..") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".png") ? "image/png"
                : path.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println("BackendStub on http://127.0.0.1:" + stub.port());
    }
}
