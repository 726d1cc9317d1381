package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (api.example and the file hosts, which cannot be had here): the
 * JDK's HTTP server on 127.0.0.1:80, answering the calls the app makes in the shape it parses,
 * {"success", "message", "results"}. State is in memory, seeded from the JSON files in
 * stubs/server/data (one array a table); calls change it and queries filter and page it.
 */
public class Backend {

    /** One backend call: its answer is the "results" of a success. */
    public interface Call {
        Object answer(Map<String, String> params);
    }

    /** A refusal: success false, with the message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    private static final File DATA = new File(System.getProperty("backend.data", "stubs/server/data"));
    private static Backend running;

    private final HttpServer server;
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, JSONArray> tables = new HashMap<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once in this JVM (later calls return it) with its seed state. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend();
        }
        running.reset();
        return running;
    }

    /** Back to the seed state. */
    public synchronized void reset() throws IOException {
        tables.clear();
        File[] files = DATA.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                String name = file.getName().replace(".json", "");
                tables.put(name, JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            }
        }
    }

    /** The rows of a table, made empty when it has no seed. */
    public synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, key -> new JSONArray());
    }

    /** Answers the path (e.g. "/education/loginV2") with the call. */
    public void on(String path, Call call) {
        calls.put(path, call);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Call call = calls.get(exchange.getRequestURI().getPath());
        JSONObject answer = new JSONObject();
        if (call == null) {
            answer.put("success", false);
            answer.put("message", "no such call: " + exchange.getRequestURI().getPath());
        } else {
            try {
                Object results;
                synchronized (this) {
                    results = call.answer(params);
                }
                answer.put("success", true);
                answer.put("message", "");
                answer.put("results", results);
            } catch (Refused refused) {
                answer.put("success", false);
                answer.put("message", refused.getMessage());
            }
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
