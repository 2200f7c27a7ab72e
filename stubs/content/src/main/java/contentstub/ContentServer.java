/*
 * STAND-IN: a small working replacement for the app's content API, for running the app and its
 * tests on this machine. It is not the real content service. It answers the two paths that
 * utils/AemApiService calls: the client-credentials token request (the client id and secret are
 * checked against the data file) and the site JSON of an app (only with a token it issued). The
 * site JSON (theme colours, configuration, notifications, menu, settings, home page items,
 * tutorial, advert) comes from a JSON data file (site.json beside this pom).
 *
 * Start: mvn -o -q -f stubs/content/pom.xml compile exec:java -Dexec.args="--port 8090 --data stubs/content/site.json"
 * It listens on 127.0.0.1 only. Point R.string.base_url at http://127.0.0.1:<port>/.
 */
package contentstub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {
    static final ObjectMapper JSON = new ObjectMapper();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Pattern SITE_PATH = Pattern.compile("/web-platform/([^/]+)/mobile-api\\.site\\.json");
    static final int TOKEN_SECONDS = 3600;

    final ObjectNode data;
    /** Tokens issued and when each runs out (milliseconds). */
    final Map<String, Long> tokens = new ConcurrentHashMap<>();

    ContentServer(final ObjectNode data) {
        this.data = data;
    }

    /** POST oauth/client_credential/accesstoken?grant_type=client_credentials, form body client_id, client_secret. */
    int token(final Map<String, String> query, final Map<String, String> form, final ObjectNode answer) {
        if (!"client_credentials".equals(query.get("grant_type"))) {
            answer.put("error", "unsupported_grant_type");
            return 400;
        }
        if (!data.path("clientId").asText().equals(form.get("client_id"))
                || !data.path("clientSecret").asText().equals(form.get("client_secret"))) {
            answer.put("error", "invalid_client");
            return 401;
        }
        final byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        final StringBuilder token = new StringBuilder();
        for (final byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        answer.put("access_token", token.toString());
        answer.put("token_type", "Bearer");
        answer.put("expires_in", TOKEN_SECONDS);
        return 200;
    }

    /** GET web-platform/{app}/mobile-api.site.json with "Authorization: Bearer <token>". */
    int site(final String app, final String authorization, final ObjectNode answer) {
        final String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        final Long expires = token != null ? tokens.get(token) : null;
        if (expires == null || expires < System.currentTimeMillis()) {
            answer.put("error", "invalid_token");
            return 401;
        }
        if (!data.path("app").asText().equals(app)) {
            answer.put("error", "not_found");
            return 404;
        }
        answer.setAll((ObjectNode) data.path("site"));
        return 200;
    }

    void handle(final HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        final ObjectNode answer = JSON.createObjectNode();
        int status;
        final Matcher site = SITE_PATH.matcher(path);
        if (method.equals("POST") && path.equals("/oauth/client_credential/accesstoken")) {
            final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            status = token(params(exchange.getRequestURI().getRawQuery()), params(body), answer);
        } else if (method.equals("GET") && site.matches()) {
            status = site(URLDecoder.decode(site.group(1), StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("Authorization"), answer);
        } else {
            answer.put("error", "not_found");
            status = 404;
        }
        log(method + " " + path + " -> " + status);
        final byte[] bytes = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    /** Parameters of a query string or a form-encoded body. */
    static Map<String, String> params(final String encoded) {
        final Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (final String pair : encoded.split("&")) {
                final int eq = pair.indexOf('=');
                final String name = eq < 0 ? pair : pair.substring(0, eq);
                final String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void log(final String line) {
        System.out.println("[content] " + line);
    }

    /** Starts the server on 127.0.0.1 at the port, with the site JSON of the data file. */
    public static HttpServer start(final int port, final String dataFile) throws IOException {
        final ContentServer content = new ContentServer((ObjectNode) JSON.readTree(new File(dataFile)));
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", content::handle);
        server.start();
        log("app " + content.data.path("app").asText() + " from " + dataFile + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    public static void main(final String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("content.port", "8090"));
        String dataFile = System.getProperty("content.data", "site.json");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--data")) {
                dataFile = args[i + 1];
            }
        }
        start(port, dataFile);
    }
}
