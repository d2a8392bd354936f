// Stand-in for the enrollment server, on loopback: makes and reports tokens for its API key.
package enrollment;

import com.drarevel.blinkup.retrofit.TokenStatus;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okio.Okio;

public class EnrollmentServer {
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final Map<String, TokenStatus> tokens = new ConcurrentHashMap<>();
    private final JsonAdapter<TokenStatus> json = new Moshi.Builder().build().adapter(TokenStatus.class);
    public volatile Headers lastRequestHeaders;

    public EnrollmentServer(String apiKey) throws IOException {
        final String auth = "Basic " + Base64.getEncoder().encodeToString((apiKey + ":").getBytes(StandardCharsets.UTF_8));
        server.createContext("/tokens", exchange -> {
            lastRequestHeaders = exchange.getRequestHeaders();
            TokenStatus token = null;
            int status = 401;
            if (auth.equals(lastRequestHeaders.getFirst("Authorization"))) {
                if (exchange.getRequestMethod().equals("POST")) {
                    token = json.fromJson(Okio.buffer(Okio.source(exchange.getRequestBody())));
                    token.id = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(token.id, token);
                } else {
                    token = tokens.get(exchange.getRequestURI().getPath().substring("/tokens/".length()));
                }
                status = token == null ? 404 : 200;
            }
            exchange.sendResponseHeaders(status, 0);
            if (token != null) {
                exchange.getResponseBody().write(json.toJson(token).getBytes(StandardCharsets.UTF_8));
            }
            exchange.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
