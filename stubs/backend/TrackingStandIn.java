// Stand-in (stubs/): the video tracking endpoint of rest/api/ApiTracking (POST 11/video_start/v1/),
// a plain HTTP server on 127.0.0.1 that keeps what it was sent and answers 200. Not part of the app.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public final class TrackingStandIn {
    private final List<JsonObject> received = new ArrayList<>();
    private HttpServer server;

    public TrackingStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Req r = new Req(ex);
            Reply reply;
            if ("POST".equals(r.method) && r.path.matches(".*/11/video_start/v1/?")) {
                synchronized (received) {
                    received.add(r.body);
                }
                reply = Reply.ok(new JsonObject());
            } else {
                reply = Reply.error(404, "Not found: " + r.path, null);
            }
            reply.send(ex, "");
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Base URL for the tracking Retrofit client (ApiTracking's path is relative to it). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The video_start bodies received so far. */
    public List<JsonObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
