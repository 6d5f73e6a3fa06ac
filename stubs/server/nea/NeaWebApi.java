/*
 * Stand-in for the NEA WebAPI, on the JDK's com.sun.net.httpserver. For
 * GET /api/WebAPI/?dataset=<name>&keyref=<key> it answers 200 with the feed file <name>.xml from the
 * folder it is given, and 404 for a dataset it has no file for. It listens on 127.0.0.1. The app's
 * URL stays as written: routeHttp() sets the JVM's http.proxyHost and http.proxyPort to this
 * server, and the JDK sends the app's requests here.
 */
package nea;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class NeaWebApi implements Closeable {

    private final Path feeds;
    private final HttpServer server;

    public NeaWebApi(Path feeds) throws IOException {
        this.feeds = feeds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/WebAPI/", this::serve);
        server.start();
    }

    /** Routes the JVM's plain HTTP requests through this server. */
    public void routeHttp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Path feed = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("dataset=")) {
                String dataset = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                feed = feeds.resolve(dataset + ".xml");
            }
        }
        if (feed == null || !Files.isRegularFile(feed)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(feed);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
