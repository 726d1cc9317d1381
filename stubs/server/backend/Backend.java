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
import java.net.InetAddress;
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

    /** A success that says something: the message with the results. */
    public static class Said {
        final String message;
        final Object results;

        public Said(String message, Object results) {
            this.message = message;
            this.results = results;
        }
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
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId;

    private Backend() throws IOException {
        // The address stubs/hosts gives the app's hosts (127.0.0.1).
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
        server.createContext("/", this::handle);
        server.start();
        Users.install(this);
        Personal.install(this);
        Pingban.install(this);
        Order.install(this);
        Main.install(this);
        Books.install(this);
        Message.install(this);
        Live.install(this);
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
        files.clear();
        nextId = 1000;
        File[] seeds = DATA.listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds != null) {
            for (File file : seeds) {
                String name = file.getName().replace(".json", "");
                tables.put(name, JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            }
        }
    }

    /** The rows of a table, made empty when it has no seed. */
    public synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, key -> new JSONArray());
    }

    /** A new id, unique in this run. */
    public synchronized String newId() {
        return "" + nextId++;
    }

    /** The row of the table whose key has the value; null when there is none. */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (Object row : table(table)) {
            if (value != null && value.toString().equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** Answers the path (e.g. "/education/loginV2") with the call. */
    public void on(String path, Call call) {
        calls.put(path, call);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = readAll(exchange.getRequestBody());
        if (path.equals("/upload")) {
            String key = "upload/" + newId() + ".jpg";
            synchronized (this) {
                files.put(key, request);
            }
            send(exchange, "application/json", ("{\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = file(path.substring(1));
        if (file != null) {
            send(exchange, "application/octet-stream", file);
            return;
        }
        // The file hosts answer only with files.
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Host")).matches("(library|media)\\.example(:\\d+)?")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(request, StandardCharsets.UTF_8), params);
        Call call = calls.get(path);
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
                boolean said = results instanceof Said;
                answer.put("success", true);
                answer.put("message", said ? ((Said) results).message : "");
                answer.put("results", said ? ((Said) results).results : results);
            } catch (Refused refused) {
                answer.put("success", false);
                answer.put("message", refused.getMessage());
            }
        }
        send(exchange, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded file, or one of stubs/server/data/files; null when there is none. */
    private synchronized byte[] file(String key) throws IOException {
        File seed = new File(DATA, "files/" + key);
        return files.containsKey(key) ? files.get(key)
                : seed.isFile() ? Files.readAllBytes(seed.toPath()) : null;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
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
