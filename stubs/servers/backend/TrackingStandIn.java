// Stand-in (stubs/): the video tracking endpoint of rest/api/ApiTracking (POST 11/video_start/v1/).
// BackendStandIn serves it on its own address (the app points every host at one base URL); it
// keeps what it was sent and answers 200. Not part of the app.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class TrackingStandIn {
    private final List<JsonObject> received = new ArrayList<>();

    Reply videoStart(Req r) {
        synchronized (received) {
            received.add(r.body);
        }
        return Reply.ok(new JsonObject());
    }

    /** The video_start bodies received so far. */
    public List<JsonObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
