// Stand-in for the job-portal server that the app reads (the real one can't be had here). It
// serves the rows of its data/*.tsv files, ten a page, and the images of its images/ folder, and
// keeps registrations, inquiries and new questions in memory while it runs.
// Start it alone with: java stubs/server/jobportal/JobPortalServer.java <port>
package jobportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class JobPortalServer {
    private static final int PAGE = 10;

    private final Path images;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final HttpServer server;

    /** Loads every data/NAME.tsv of dir (a header line, then one row a line) and listens. */
    public JobPortalServer(Path dir, int port) throws IOException {
        images = dir.resolve("images").toAbsolutePath().normalize();
        try (Stream<Path> files = Files.list(dir.resolve("data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
                String[] header = lines.get(0).split("\t");
                List<Map<String, String>> rows = new ArrayList<>();
                for (String line : lines.subList(1, lines.size())) {
                    String[] values = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < header.length; i++) {
                        row.put(header[i], values[i]);
                    }
                    rows.add(row);
                }
                tables.put(file.getFileName().toString().replace(".tsv", ""), rows);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the rows of one table, such as "Userinfo" or "inquiry" for what was sent. */
    public synchronized List<Map<String, String>> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /** Every request so far, as its path and query. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(exchange.getRequestURI().toString().substring(1));
        if (path.startsWith("images/")) {
            Path file = images.resolve(path.substring("images/".length())).normalize();
            if (file.getParent() != null && file.getParent().equals(images) && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String answer;
        switch (path) {
            case "Userinfo/newuserinfo":
                answer = add("Userinfo", query, "txtname", "txtmobile", "txtemail");
                break;
            case "inquiry/newinquiry":
                answer = add("inquiry", query, "name", "mobile", "email", "address");
                break;
            case "Userquestion/newuserquestion":
                answer = ask(query);
                break;
            default:
                String table = path.endsWith("/getjson") ? path.substring(0, path.length() - 8) : "";
                if (!tables.containsKey(table)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = page(tables.get(table), query);
        }
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Rows that match the query's type and jid, if given, from the offset start, ten at most. */
    private String page(List<Map<String, String>> rows, Map<String, String> query) {
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (matches(row, query, "type") && matches(row, query, "jid")) {
                found.add(row);
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : found.subList(Math.min(start, found.size()), Math.min(start + PAGE, found.size()))) {
            json.append(json.length() > 1 ? "," : "").append(object(row));
        }
        return json.append("]").toString();
    }

    private static boolean matches(Map<String, String> row, Map<String, String> query, String key) {
        String column = key.equals("jid") ? "Jid" : key;
        return !query.containsKey(key) || query.get(key).equals(row.get(column));
    }

    /** Stores a registration or inquiry when every value is there; a user gets the next uid. */
    private String add(String table, Map<String, String> query, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) {
            String value = query.getOrDefault(key, "");
            if (value.isEmpty()) {
                return "{\"success\":\"0\"}";
            }
            row.put(key, value);
        }
        String id = String.valueOf(table(table).size() + 1);
        row.put("ID", id);
        table(table).add(row);
        return table.equals("Userinfo") ? "{\"success\":\"1\",\"uid\":\"" + id + "\"}" : "{\"success\":\"1\"}";
    }

    /** Puts a new, unanswered question first on the board. */
    private String ask(Map<String, String> query) {
        String question = query.getOrDefault("Question", "");
        if (question.isEmpty()) {
            return "{\"success\":\"0\"}";
        }
        List<Map<String, String>> board = table("Userquestion");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ID", String.valueOf(board.size() + 1));
        row.put("Question", question);
        row.put("Ans", "");
        row.put("Qdate", LocalDate.now().toString());
        row.put("Uid", query.getOrDefault("Uid", ""));
        board.add(0, row);
        return "{\"success\":\"1\"}";
    }

    private static String object(Map<String, String> row) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> entry : row.entrySet()) {
            json.append(json.length() > 1 ? "," : "")
                    .append(string(entry.getKey())).append(':').append(string(entry.getValue()));
        }
        return json.append('}').toString();
    }

    private static String string(String value) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        JobPortalServer server = new JobPortalServer(Paths.get(args.length > 1 ? args[1] : "stubs/server"),
                Integer.parseInt(args[0]));
        System.out.println("Job-portal server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
