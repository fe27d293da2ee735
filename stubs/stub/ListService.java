package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the public VPN server list service, which these machines can't reach: serves the
 * made-up list in stubs/servers.csv over HTTP on 127.0.0.1.
 */
public class ListService {

    /**
     * @param port the port, or 0 for any free one
     */
    public static HttpServer start(int port) throws IOException {
        final byte[] list = Files.readAllBytes(Paths.get("stubs/servers.csv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, list.length);
                exchange.getResponseBody().write(list);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
