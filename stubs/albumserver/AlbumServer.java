// Stands in for the album server (the studio's media host and its album API), which is not part
// of this repository. It serves one folder on loopback:
//   GET  <prefix>/<path>          a file of the folder (page images, music, logos); a name given
//                                 without extension (as the music and logo downloads ask) finds
//                                 the file of that name with any extension.
//   POST <prefix>/albums/update   {"album_code": "A1", ...}  ->  the album file albums/A1.json
//                                 as it is: {"code": "A1", "orders": [...], ...}
//   POST <prefix>/albums/image    {"album_code": "A1", "images": ["p1.png", ...]}  ->
//                                 {"data": [{"name": "p1.png", "url": "<base>p1.png"}, ...]} for
//                                 the asked images that the album's orders name and the folder holds
//                                 (every such image when "images" is absent)
//   POST <prefix>/albums/event    {"type": ..., "file_id": ...}  ->  {"status": 1}
// An unknown album answers 404 {"error": "..."}, a body that is not JSON 400 {"error": "..."}.
// <prefix> is whatever path the app puts before the endpoint; start() returns the base URL
// "http://127.0.0.1:<port>/media/" to use as the app's public path.
package albumserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class AlbumServer {
    private static final String MEDIA_PREFIX = "/media/";
    private static final Gson GSON = new Gson();

    private final File folder;
    private final HttpServer server;

    private AlbumServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "album-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a server over folder on loopback (port 0 picks a free port). */
    public static AlbumServer start(File folder, int port) throws IOException {
        AlbumServer albumServer = new AlbumServer(folder, port);
        albumServer.server.start();
        return albumServer;
    }

    /** The public path for the app: "http://127.0.0.1:<port>/media/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + MEDIA_PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object request;
                try {
                    request = GSON.fromJson(body, Object.class);
                } catch (JsonSyntaxException e) {
                    sendJson(exchange, 400, error("body is not JSON: " + e.getMessage()));
                    return;
                }
                Map<?, ?> params = request instanceof Map ? (Map<?, ?>) request : new LinkedHashMap<>();
                if (path.endsWith("/albums/update")) {
                    albumUpdate(exchange, params);
                } else if (path.endsWith("/albums/image")) {
                    albumImage(exchange, params, path.substring(0, path.length() - "albums/image".length()));
                } else if (path.endsWith("/albums/event")) {
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("status", 1);
                    sendJson(exchange, 200, GSON.toJson(answer));
                } else {
                    sendJson(exchange, 404, error("no endpoint " + path));
                }
            } else if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path.startsWith(MEDIA_PREFIX) ? path.substring(MEDIA_PREFIX.length()) : path.substring(1));
            } else {
                sendJson(exchange, 405, error("method " + exchange.getRequestMethod()));
            }
        } finally {
            exchange.close();
        }
    }

    private void albumUpdate(HttpExchange exchange, Map<?, ?> params) throws IOException {
        File albumFile = albumFile(params);
        if (albumFile == null) {
            sendJson(exchange, 404, error("unknown album " + params.get("album_code")));
            return;
        }
        sendJson(exchange, 200, new String(Files.readAllBytes(albumFile.toPath()), StandardCharsets.UTF_8));
    }

    private void albumImage(HttpExchange exchange, Map<?, ?> params, String prefix) throws IOException {
        File albumFile = albumFile(params);
        if (albumFile == null) {
            sendJson(exchange, 404, error("unknown album " + params.get("album_code")));
            return;
        }
        Set<String> albumImages = new LinkedHashSet<>();
        Object album = GSON.fromJson(new String(Files.readAllBytes(albumFile.toPath()), StandardCharsets.UTF_8), Object.class);
        for (Object order : list(((Map<?, ?>) album).get("orders"))) {
            for (Object connector : list(((Map<?, ?>) order).get("jvt_file_connectors"))) {
                Map<?, ?> file = (Map<?, ?>) ((Map<?, ?>) connector).get("jvt_file");
                albumImages.add(file.get("name") + String.valueOf(file.get("extension")));
            }
        }
        Object asked = params.get("images");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + prefix;
        List<Object> data = new ArrayList<>();
        for (Object name : asked == null ? new ArrayList<Object>(albumImages) : list(asked)) {
            if (albumImages.contains(String.valueOf(name)) && resolve(String.valueOf(name)) != null) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("name", name);
                image.put("url", base + name);
                data.add(image);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        sendJson(exchange, 200, GSON.toJson(answer));
    }

    /** albums/<code>.json for the request's "album_code" (or "id"); null when there is none. */
    private File albumFile(Map<?, ?> params) {
        Object code = params.containsKey("album_code") ? params.get("album_code") : params.get("id");
        if (code == null || !String.valueOf(code).matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        File file = new File(new File(folder, "albums"), code + ".json");
        return file.isFile() ? file : null;
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File file = resolve(relative);
        if (file == null) {
            sendJson(exchange, 404, error("no file " + relative));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        send(exchange, 200, bytes);
    }

    /** The folder's file at relative, or the one file named so with an extension; null if none. */
    private File resolve(String relative) throws IOException {
        File file = new File(folder, relative).getCanonicalFile();
        if (!file.toPath().startsWith(folder.toPath())) {
            return null;
        }
        if (file.isFile()) {
            return file;
        }
        File[] siblings = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (siblings != null && !file.getName().contains(".")) {
            for (File sibling : siblings) {
                if (sibling.isFile() && sibling.getName().startsWith(file.getName() + ".")) {
                    return sibling;
                }
            }
        }
        return null;
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    private static String error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", message);
        return GSON.toJson(answer);
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
