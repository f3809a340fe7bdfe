// Stand-in for the game server that RequestService calls: a small HTTP server on this machine
// (the address is the app's setting request_service_host). POST /policy with uid, login_type and
// answer answers {"code":0,"data":{"is_show":1}} until that uid has answered "yes", then is_show 0.
// It records every answer it was sent.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    private static HttpServer sServer;
    private static final Map<String, List<String>> sAnswers = new HashMap<>();

    /** Starts the server on hostUrl's host and port, once; later calls do nothing. */
    public static synchronized void start(String hostUrl) {
        if (sServer != null) {
            return;
        }
        URI uri = URI.create(hostUrl);
        try {
            sServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sServer.createContext("/policy", GameServer::policy);
        sServer.start();
    }

    /** The answers that uid has sent, oldest first ("" for a question). */
    public static synchronized List<String> answers(String uid) {
        return new ArrayList<>(sAnswers.getOrDefault(uid, new ArrayList<>()));
    }

    /** Forgets every uid's answers. */
    public static synchronized void reset() {
        sAnswers.clear();
    }

    private static void policy(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int isShow;
        synchronized (GameServer.class) {
            List<String> answers = sAnswers.computeIfAbsent(form.get("uid"), k -> new ArrayList<>());
            answers.add(form.getOrDefault("answer", ""));
            isShow = answers.contains("yes") ? 0 : 1;
        }
        String json = "{\"code\":0,\"data\":{\"is_show\":" + isShow + "}}";
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
