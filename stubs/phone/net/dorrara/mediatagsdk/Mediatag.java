// Stand-in for the facade of the Mediatag audience-measurement SDK: the SDK's own Mediatag.java
// (src/main/java, on build/excluded.txt) needs its internals (event storage, WorkManager workers,
// tracker), which are not in the sources. This keeps the calls the phone app makes: each event is
// sent, with the observer's ids, as a GET to the configured URL on a background thread.
package net.dorrara.mediatagsdk;

import android.content.Context;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import nskobfuscated.config.MediatagConfig;

public class Mediatag {
    private static Mediatag instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private MediatagConfig config;
    private String userId;
    private String hardwareId;

    private Mediatag(Context context) {
    }

    public static synchronized Mediatag initialize(Context context) {
        if (instance == null) instance = new Mediatag(context.getApplicationContext());
        return instance;
    }

    public static synchronized Mediatag getInstance() {
        if (instance == null) throw new IllegalStateException("Mediatag was not initialized");
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.sender.shutdown();
        instance = null;
    }

    public void start(MediatagConfig config) {
        this.config = config;
        userId = config.getUid();
        hardwareId = config.getHid();
    }

    public void setUserId(String uid) {
        userId = uid;
    }

    public void setHardwareId(String id) {
        hardwareId = id;
    }

    /** Sends the event; false when it cannot be sent (not started, or no URL configured). */
    public boolean addEvent(MediatagEvent event) {
        if (config == null || config.getUrl() == null) return false;
        final String query = config.getUrl() + "cid=" + config.getCid() + "&tms=" + config.getTms()
                + "&uidc=" + config.getUidc()
                + (userId != null ? "&uid=" + userId : "")
                + (hardwareId != null ? "&hid=" + hardwareId : "")
                + event.toQueryString();
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(query).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
                // measurement is best effort: a lost event is not retried
            }
        });
        return true;
    }
}
