// Stand-in for the Mediatag audience-measurement SDK's storage (outside code, not in the sources):
// the calls its facade net.dorrara.mediatagsdk.Mediatag makes. The session id and the events
// saved when the app goes to the background are kept in the app's SharedPreferences; loading the
// events takes them out, so each is queued once again.
package nskobfuscated.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class EventStorage {
    private static final String PREFERENCES = "mediatag";
    private static final String SESSION_ID = "session_id";
    private static final String EVENTS = "events";

    private EventStorage() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getSessionId(Context context) {
        return preferences(context).getString(SESSION_ID, null);
    }

    public static void setSessionId(Context context, String sessionId) {
        preferences(context).edit().putString(SESSION_ID, sessionId).apply();
    }

    /** Keeps [events] (the queries of the queued events) in place of those saved before. */
    public static void saveEvents(Context context, List<String> events) {
        JSONArray saved = new JSONArray();
        synchronized (events) {
            for (String event : events) saved.put(event);
        }
        preferences(context).edit().putString(EVENTS, saved.toString()).apply();
    }

    /** The saved events, which are no longer kept; null when none were saved. */
    public static ArrayList<String> loadEvents(Context context) {
        String saved = preferences(context).getString(EVENTS, null);
        if (saved == null) return null;
        preferences(context).edit().remove(EVENTS).apply();
        ArrayList<String> events = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) events.add(array.getString(i));
        } catch (JSONException e) {
            return null;
        }
        return events;
    }
}
