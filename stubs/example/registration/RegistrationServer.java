package example.registration;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the licence server that RegistrationService asks
 * (/Android_App_premium/RegCheckOut.aspx): a small HTTP server on this machine's loopback that
 * refuses every install, answering "1" (no trial). Point the app at it with the system property
 * {@code registration.server} set to {@link #url()}.
 */
public class RegistrationServer {
    private final HttpServer server;
    public volatile int requests;

    public RegistrationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Android_App_premium/RegCheckOut.aspx", exchange -> {
            requests++;
            byte[] refusal = "1".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, refusal.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(refusal);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
