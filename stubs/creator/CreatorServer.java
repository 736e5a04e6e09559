/*
 * Stand-in for the online form service that the app posts feedback and usage records to
 * (Utility.uploaduserfeedback and Utility.uploadToCreator). It covers only this app's calls:
 * POST /api/<owner>/xml/<app>/form/<form>/record/add/ with a form-encoded body.
 * Each record is appended as one line of k=v fields to DIR/<form>.txt.
 *
 * Run: java stubs/creator/CreatorServer.java PORT [DIR]   (DIR defaults to the current directory)
 * The app finds it through the JVM property creator.server, e.g. http://127.0.0.1:PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreatorServer {

    private static final Pattern ADD_RECORD = Pattern.compile("^/api/[^/]+/xml/[^/]+/form/([^/]+)/record/add/?$");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Paths.get(args.length > 1 ? args[1] : ".");
        Files.createDirectories(dir);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, dir));
        server.start();
        System.out.println("CreatorServer listening on http://127.0.0.1:" + port + ", records in " + dir.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange, Path dir) throws IOException {
        try {
            Matcher m = ADD_RECORD.matcher(exchange.getRequestURI().getPath());
            if (!"POST".equals(exchange.getRequestMethod()) || !m.matches()) {
                reply(exchange, 404, "<response><status>Not Found</status></response>");
                return;
            }
            // Only the form name is used; the owner and app segments are matched but ignored, so
            // forms of the same name in different apps share one file, unlike the real service,
            // which keeps records per app.
            String form = m.group(1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

            // One line per record: the decoded fields, k=v, separated by tabs.
            List<String> fields = new ArrayList<>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                fields.add(key + "=" + value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t"));
            }
            String line = String.join("\t", fields) + "\n";
            synchronized (CreatorServer.class) {
                Files.write(dir.resolve(form + ".txt"), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            reply(exchange, 200, "<response><form name=\"" + form + "\"><add><status>Success</status></add></form></response>");
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, String xml) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
