/*
 * Imitates Drive's v3 upload, list and download calls on a loopback HTTP server, storing uploaded
 * content in the folder and metadata in memory.
 */
package example.drive;

import com.google.gson.JsonArray;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for Google Drive's file store (the v3 REST API), which this machine cannot reach:
 * an HTTP server on the loopback that takes resumable uploads into a folder on this machine,
 * lists files (by name, or newest first) and serves their content. Point the app's Drive client
 * at it with the system property {@code drive.root.url} set to {@link #url()}.
 */
public class DriveServer {
    /** One stored file: its metadata as the client sent it, and where its content lies. */
    public static class StoredFile {
        public final String id;
        public final JsonObject metadata;
        public File content;

        StoredFile(String id, JsonObject metadata) {
            this.id = id;
            this.metadata = metadata;
        }

        public String name() {
            return metadata.has("name") ? metadata.get("name").getAsString() : id;
        }
    }

    private final HttpServer server;
    private final File folder;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, StoredFile> sessions = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();

    public DriveServer(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload/drive/v3/files", this::upload);
        server.createContext("/drive/v3/files", this::list);
        server.createContext("/download/drive/v3/files", this::download);
        server.start();
    }

    /** The root URL to give the Drive client; it ends with a slash. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void upload(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = body(exchange);
        Matcher session = Pattern.compile("upload_id=([^&]+)").matcher(query == null ? "" : query);
        if ("POST".equals(exchange.getRequestMethod()) && query != null && query.contains("uploadType=resumable")) {
            JsonObject metadata = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            StoredFile file = new StoredFile("f" + ids.incrementAndGet(), metadata);
            sessions.put(file.id, file);
            exchange.getResponseHeaders().add("Location", url() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + file.id);
            send(exchange, 200, "{}");
        } else if ("PUT".equals(exchange.getRequestMethod()) && session.find() && sessions.containsKey(session.group(1))) {
            StoredFile file = sessions.remove(session.group(1));
            file.content = new File(folder, file.id + "-" + new File(file.name()).getName());
            Files.write(file.content.toPath(), body);
            files.put(file.id, file);
            send(exchange, 200, describe(file).toString());
        } else {
            // Drive accepts media and multipart uploads; here they get 400.
            send(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"unsupported upload\"}}");
        }
    }

    private synchronized void list(HttpExchange exchange) throws IOException {
        body(exchange);
        String query = exchange.getRequestURI().getQuery();
        // Only a name = '...' term of the query is applied and other terms are ignored; Drive
        // evaluates the whole q expression.
        Matcher name = Pattern.compile("name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'").matcher(query == null ? "" : query);
        String wanted = name.find() ? name.group(1).replaceAll("\\\\(.)", "$1") : null;
        JsonArray list = new JsonArray();
        for (StoredFile file : files.values()) {
            if (wanted == null || wanted.equals(file.name())) {
                list.add(describe(file));
            }
        }
        // Files are kept in the order they were created.
        if (query != null && query.contains("orderBy=createdTime desc")) {
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newestFirst.add(list.get(i));
            }
            list = newestFirst;
        }
        // All matches come in one response with all their metadata and no page token, where Drive
        // pages results and returns few fields by default.
        JsonObject result = new JsonObject();
        result.add("files", list);
        send(exchange, 200, result.toString());
    }

    /** A file's content, as the client asks for it: GET download/drive/v3/files/{id}?alt=media. */
    private synchronized void download(HttpExchange exchange) throws IOException {
        body(exchange);
        String path = exchange.getRequestURI().getPath();
        StoredFile file = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (file == null) {
            send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
            return;
        }
        byte[] content = Files.readAllBytes(file.content.toPath());
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private static JsonObject describe(StoredFile file) {
        JsonObject json = file.metadata.deepCopy();
        json.addProperty("id", file.id);
        json.addProperty("size", String.valueOf(file.content == null ? 0 : file.content.length()));
        return json;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
