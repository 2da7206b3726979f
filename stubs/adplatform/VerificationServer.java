package adplatform;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad platform's verification server, on loopback: it verifies the
 * package and app key it was started with and refuses others, answering JSON
 * {@code {"code":..,"msg":..}} with code 200 for verified and 401 for refused.
 */
public final class VerificationServer {

    /**
     * Start the server on the port and path of the given address.
     *
     * @param address     the verification address, as the app's manifest gives it
     * @param packageName the package to verify
     * @param appKey      the app key to verify
     * @return the running server; stop it with {@code stop(0)}
     */
    public static HttpServer start(String address, final String packageName, final String appKey) throws IOException {
        URI uri = URI.create(address);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
            boolean verified = packageName.equals(params.get("pkg")) && appKey.equals(params.get("key"));
            byte[] body = (verified ? "{\"code\":200,\"msg\":\"ok\"}" : "{\"code\":401,\"msg\":\"app key refused\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
