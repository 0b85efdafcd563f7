package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's server (ad configuration, ad log, calendar updates, gallery images),
 * which can't be had here: a small HTTP server on this machine that answers each GET with the
 * file of the data folder at the request's path (the query is ignored), 404 when there is none,
 * and prints each request it gets.
 *
 * Run alone: java stubs/server/stub/StubServer.java stubs/data 8089
 */
public class StubServer {

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public StubServer(final File dataFolder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestURI().toString();
            requests.add(request);
            System.out.println("stub server: " + exchange.getRequestMethod() + " " + request);
            File file = new File(dataFolder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** The path and query of each request so far, oldest first. */
    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StubServer(new File(args[0]), Integer.parseInt(args[1]));
    }
}
