// Stand-in for the app's backend, which can't be had here: keeps the feedback POSTed to
// <api_url>feedback in memory and returns it as a JSON array on GET. Run: java stubs/FeedbackServer.java
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedbackServer {
    // Handlers run one at a time on the server's thread; tests read this list from theirs.
    public final List<String> kept = Collections.synchronizedList(new ArrayList<>());
    public final HttpServer server;

    // Serves on loopback at the api_url of the app's config.
    public FeedbackServer() throws IOException {
        URI uri = URI.create(Files.readString(Path.of("src/main/res/raw/app_config.json"))
                .replaceAll("(?s).*\"api_url\"\\s*:\\s*\"([^\"]+)\".*", "$1"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "feedback", exchange -> {
            byte[] answer = new byte[0];
            if ("POST".equals(exchange.getRequestMethod())) {
                kept.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else {
                answer = ("[" + String.join(",", kept) + "]").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Feedback backend stand-in listening on " + new FeedbackServer().server.getAddress());
    }
}
