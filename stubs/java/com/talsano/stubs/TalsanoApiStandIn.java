/*
 * Stand-in for the Talsano API, which can't be reached from here. It plays both hosts the SDK
 * talks to (the survey host and the respondent host) on one local port, with the paths of
 * ApiUrlsProvider:
 *   GET  workspaces/{key}/mobile_surveys_v3_0.json        the workspace configuration
 *   POST workspaces/{key}/installed.json                  the installed event
 *   POST workspaces/{key}/visitors.json                   the visitor's traits
 *   POST workspaces/{key}/surveys/{surveyId}/seen.json    a seen survey
 *   POST workspaces/{key}/surveys/{surveyId}/answered_v3.json  an answer
 *   GET  images/{name}.png                                an image file of stubs/images (a survey's logo)
 * The configuration is the data file stubs/workspaces/{key}.json with "installing" added: true
 * until the installed call for that key has arrived. A key without a data file gets 404. Every
 * call is printed to stdout and recorded for in-process tests; a POST is answered with its own body.
 *
 * Alone:  java stubs/java/com/talsano/stubs/TalsanoApiStandIn.java PORT [WORKSPACES_DIR]
 * The SDK reaches it through the meta-data settings com.talsano.surveys.surveyBaseUrl and
 * com.talsano.surveys.respondentBaseUrl, both set to http://localhost:PORT/
 */
package com.talsano.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalsanoApiStandIn {

    /** One call as it arrived. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final Pattern PATH = Pattern.compile(
            "/workspaces/([^/]+)/(mobile_surveys_v3_0\\.json|installed\\.json|visitors\\.json"
                    + "|surveys/[^/]+/seen\\.json|surveys/[^/]+/answered_v3\\.json)");
    private static final Pattern IMAGE = Pattern.compile("/images/([\\w-]+\\.png)");

    private final int port;
    private final Path workspacesDir;
    private final Set<String> installedKeys = ConcurrentHashMap.newKeySet();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** @param port 0 picks a free port */
    public TalsanoApiStandIn(int port) {
        this(port, Paths.get("stubs", "workspaces"));
    }

    public TalsanoApiStandIn(int port, Path workspacesDir) {
        this.port = port;
        this.workspacesDir = workspacesDir;
    }

    /** @return the port it listens on */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[stand-in] Talsano API stand-in on " + baseUrl() + " serving " + workspacesDir.toAbsolutePath());
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Both meta-data settings take this, trailing slash included. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    public List<Received> received(String pathEnding) {
        List<Received> result = new ArrayList<>();
        for (Received r : received) {
            if (r.path.endsWith(pathEnding)) {
                result.add(r);
            }
        }
        return result;
    }

    /** Waits for the first call whose path ends with pathEnding; null when none came in time. */
    public Received await(String pathEnding, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            List<Received> matching = received(pathEnding);
            if (!matching.isEmpty()) {
                return matching.get(0);
            }
            if (System.currentTimeMillis() >= end) {
                return null;
            }
            Thread.sleep(20);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Received call = new Received(method, path, body);
        received.add(call);
        System.out.println("[stand-in] " + call);

        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            Path imageFile = Paths.get("stubs", "images", image.group(1));
            if (Files.isRegularFile(imageFile)) {
                respond(exchange, 200, "image/png", Files.readAllBytes(imageFile));
            } else {
                respond(exchange, 404, "{\"error\":\"no such image\"}");
            }
            return;
        }
        Matcher matcher = PATH.matcher(path);
        if (!matcher.matches()) {
            respond(exchange, 404, "{\"error\":\"no such path\"}");
            return;
        }
        String key = matcher.group(1);
        Path dataFile = workspacesDir.resolve(key + ".json").normalize();
        if (!dataFile.startsWith(workspacesDir.normalize()) || !Files.isRegularFile(dataFile)) {
            respond(exchange, 404, "{\"error\":\"unknown workspace\"}");
            return;
        }

        boolean config = matcher.group(2).equals("mobile_surveys_v3_0.json");
        if (!method.equals(config ? "GET" : "POST")) {
            respond(exchange, 405, "{\"error\":\"method not allowed\"}");
            return;
        }
        if (config) {
            String workspace = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            int open = workspace.indexOf('{');
            String rest = workspace.substring(open + 1).trim();
            respond(exchange, 200, "{\"installing\":" + !installedKeys.contains(key)
                    + (rest.startsWith("}") ? "" : ",") + rest);
            return;
        }
        if (matcher.group(2).equals("installed.json")) {
            installedKeys.add(key);
        }
        respond(exchange, 200, body);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        respond(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "workspaces");
        new TalsanoApiStandIn(port, dir).start();
    }
}
