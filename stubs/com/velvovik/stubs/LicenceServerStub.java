// Licence server stand-in for tests: a loopback HTTP server that ALWAYS refuses (all counters 0).
package com.velvovik.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;

public final class LicenceServerStub {
    private static final byte[] NO = "{\"SR\":[{\"CC\":0,\"IC\":0,\"TC\":0,\"FC\":0}]}".getBytes(UTF_8);
    private final HttpServer s;
    private volatile String last;

    private LicenceServerStub() throws IOException {
        s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            try (x) {
                last = new String(x.getRequestBody().readAllBytes(), UTF_8);
                x.getResponseHeaders().set("Content-Type", "application/json");
                x.sendResponseHeaders(200, NO.length);
                x.getResponseBody().write(NO);
            }
        });
        s.start();
    }

    public static LicenceServerStub start() throws IOException { return new LicenceServerStub(); }
    public int port() { return s.getAddress().getPort(); }
    /** The raw JSON text of the last POST body, or null. */
    public String lastBody() { return last; }
    public void stop() { s.stop(0); }
}
