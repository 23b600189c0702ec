/*
 * Stand-in for the school web service that the app calls at http://mobile.school-service.example: a small HTTP
 * server written with the JDK alone. It answers from schools.properties and the documents in docs/ beside it, and
 * from the request; a changed password is kept while it runs. It listens on 127.0.0.1; the app's JVM resolves the
 * service's name to this machine through -Djdk.net.hosts.file=stubs/hosts. Each request's method and path (never
 * its query) are printed on standard output.
 *
 * Run from the project's root: java stubs/school-service/SchoolService.java [port, default 80]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class SchoolService {
    private static final Path DIR = Path.of("stubs", "school-service");
    private static final String SESSION = "JSESSIONID";

    private final Properties data = new Properties();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        SchoolService service = new SchoolService();
        try (Reader in = Files.newBufferedReader(DIR.resolve("schools.properties"), StandardCharsets.UTF_8)) {
            service.data.load(in);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                service.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("school-service listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + path);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/school/";
        String tag = q.getOrDefault("schooltag", "");
        if (path.endsWith("/BasicDataService.asmx/GetUrl")) {
            // An unknown tag gets a body without "{".
            send(ex, 200, data.containsKey("school." + tag)
                    ? json("state", "ok", "schooltag", tag, "url", base + tag) : "none");
        } else if (path.endsWith("/MySchoolInfo.asmx/GetSchoolInfo2")) {
            send(ex, 200, data.getProperty("home." + tag + "." + q.get("role"), "{}").replace("{base}", base + tag));
        } else if (path.endsWith("/Login2") || path.endsWith("/Login")) {
            // A login url lies under its school's base url: /school/<tag>/...
            String[] parts = path.split("/");
            login(ex, parts.length > 3 ? parts[2] : "", q.get("userName"), q.get("passwd"));
        } else if (path.endsWith("/ChangePwdWebService.asmx/UpdatePwd")) {
            String key = "user." + tag + "." + q.get("userName");
            String[] user = data.getProperty(key, "").split(",");
            if (user[0].isEmpty() || !user[0].equals(q.get("oldPasswd"))) {
                send(ex, 200, json("state", "error", "msg", "原密码错误"));
            } else {
                data.setProperty(key, q.get("newPasswd") + "," + user[1]);
                send(ex, 200, json("state", "ok", "msg", "密码修改成功"));
            }
        } else if (path.endsWith("/DownLoad.aspx") || path.endsWith(".pdf")) {
            // Documents are for signed-in users alone.
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            boolean signedIn = false;
            for (String c : cookie == null ? new String[0] : cookie.split(";\\s*")) {
                signedIn |= c.startsWith(SESSION + "=") && sessions.contains(c.substring(SESSION.length() + 1));
            }
            if (!signedIn) {
                send(ex, 403, "not signed in");
            } else if (path.endsWith(".pdf")) {
                document(ex, path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
            } else {
                document(ex, q.getOrDefault("fileName", ""));
            }
        } else {
            send(ex, 404, "not found");
        }
    }

    /** Login and Login2 alike: the user's role and a new session, as cookies in the body and in Set-Cookie. */
    private void login(HttpExchange ex, String tag, String userName, String passwd) throws IOException {
        String[] user = data.getProperty("user." + tag + "." + userName, "").split(",");
        if (user[0].isEmpty()) {
            send(ex, 200, json("state", "error", "msg", "用户名不存在"));
        } else if (!user[0].equals(passwd)) {
            send(ex, 200, json("state", "error", "msg", "密码错误"));
        } else {
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.add(session);
            ex.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "userName=" + userName + "; Path=/");
            send(ex, 200, json("state", "ok", "role", user[1],
                    "cookies", SESSION + "=" + session + ";userName=" + userName));
        }
    }

    private void document(HttpExchange ex, String name) throws IOException {
        Path file = DIR.resolve("docs").resolve(name + ".pdf").normalize();
        if (name.contains("/") || !file.startsWith(DIR.resolve("docs")) || !Files.isRegularFile(file)) {
            send(ex, 404, "no such document");
            return;
        }
        send(ex, 200, "application/pdf", Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** A JSON object of string members, from name, value pairs. */
    private static String json(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
