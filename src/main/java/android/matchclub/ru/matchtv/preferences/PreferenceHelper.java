/*
 * Stores login tokens, user details, news filters, notification flags, purchases, pay-per-view
 * event states, profile and device registration data in one private SharedPreferences file. Most
 * values have a read method that returns a default and a write method that saves with apply().
 * Maps and objects are stored as JSON text, written by Gson or JSONObject and read back with Gson.
 * A device identifier is derived once from the Widevine DRM id, ANDROID_ID or a random UUID, kept
 * in a separate preferences file and cached in a static field. Saving a token can publish a
 * "login" event that subscribers receive on the main thread.
 */
package android.matchclub.ru.matchtv.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.prefs.StateSku;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONObject;

public class PreferenceHelper {

    private static final String TAG = "PreferenceHelper";

    /**
     * Keys within the shared preferences file; changing one of these strings makes values saved
     * under the old key unreadable.
     */
    private static final String TOKEN = "token";
    private static final String TOKEN_REFRESH = "token_refresh";
    private static final String TOKEN_EXPIRES = "token_expires";
    private static final String TOKEN_EXPIRES_LONG = "token_expires_long";
    private static final String AUTH_COMPLETE = "auth_complete";
    private static final String AUTH_EMAIL = "auth_email";
    private static final String USER_NAME = "user_name";
    private static final String USER_ID = "user_id";
    private static final String USER_IS_NEW = "user_is_new";
    private static final String ERROR_TOKEN = "error_token";
    private static final String NEWS_HEADER_FILTER = "news_header_filter";
    private static final String NEWS_HEADER_OBECT_FILTER = "news_header_object_filter";
    private static final String NEWS_CATEGORY_FILTER = "news_category_filter";
    private static final String PROFILE_NOTIFY = "profile_notify";
    private static final String NEWS_PERSONAL_NOTIFY = "news_personal_notify";
    private static final String PUSH_TOKEN = "push_token";
    private static final String PHONE = "phone_account";
    private static final String PUSH_TOKEN_SEND_SERVER = "push_token_send_server";
    private static final String PURCHASES = "purchases";
    private static final String FULL_SCREEN_CHAT = "full_screen_chat";
    private static final String DEVICE_INFO = "device_info";
    private static final String TUTORIAL = "tutorial";
    private static final String TUTORIAL_STEP = "tutorial_step";
    private static final String PERCENT_CROP = "percent_crop";
    private static final String PROFILE = "profile_cache";
    private static final String PPV_EVENTS = "ppv_events";

    /**
     * Set by PreferenceHelper_MembersInjector, not by the constructor, so it stays null until
     * injection has run.
     */
    @Inject
    SchedulerProvider schedulerProvider;

    /**
     * Publishes "login" when a token is saved non-silently; a PublishRelay keeps no last value, so
     * only subscribers already attached through updateObservable see the event.
     */
    private Relay<String> updateRelay = PublishRelay.create();

    protected Context context;

    /**
     * Serves both as the name of the separate preferences file and as the key inside it; uniqueID
     * caches the resolved id in memory for the process, shared by every instance.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static String uniqueID = null;

    /**
     * The context is kept for every later preferences lookup; the static getDeviceId takes its own
     * context instead.
     */
    public PreferenceHelper(Context context) {
        this.context = context;
    }

    /**
     * Every setting here except the device id lives in this one private file, fetched again from
     * the context on each call.
     */
    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("smatchru", Context.MODE_PRIVATE);
    }

    public void saveAuthEmail(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AUTH_EMAIL, id);
        editor.apply();
    }

    public String getAuthEmail() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(AUTH_EMAIL, "");
    }

    // Prefers the Widevine device id, falls back to ANDROID_ID.
    public static String getDeviceId(Context context) {
        // Stays null when the device has no Widevine support, which sends the method to the
        // ANDROID_ID path below.
        byte[] bt = null;

        try {
            // Constructing MediaDrm throws UnsupportedSchemeException when Widevine is
            // unavailable, which skips the property reads and release below.
            MediaDrm wvDrm = new MediaDrm(C.WIDEVINE_UUID);
            bt = wvDrm.getPropertyByteArray("deviceUniqueId");
            String[] properties = {
                    "deviceUniqueId",
                    "provisioningUniqueId",
                    "serviceCertificate"
            };
            // Logs each of the three properties as Base64; a property that cannot be read is
            // logged by name and the loop continues, so one failure does not discard bt.
            for (int i = 0; i < properties.length; i++) {
                String propertyName = properties[i];
                try {
                    Log.d(TAG, Base64.encodeToString(wvDrm.getPropertyByteArray(propertyName), Base64.NO_WRAP));
                } catch (Exception e) {
                    Log.d(TAG, "Invalid property " + propertyName);
                }
            }
            // Frees the DRM session once bt and the logged values have been read.
            wvDrm.release();
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "bt = " + bt);
        String newId = "";
        if (bt != null) {
            try {
                // NO_WRAP keeps the encoded id on one line, so it can be stored and compared as a
                // single string.
                newId = Base64.encodeToString(bt, Base64.NO_WRAP);
                Log.d(TAG, "new ID = " + newId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String id = newId;
        // An empty string here means no Widevine id was found; if reading ANDROID_ID also throws,
        // the method returns the empty string, and id() then falls back to a UUID.
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    /**
     * Resolves the identifier once: memory cache first, then the stored value, then a fresh
     * derivation that is written back, so later launches reuse the stored id instead of deriving
     * it again.
     */
    public synchronized String id() {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = getDeviceId(context);
                // Catches both an empty string and a null from Settings, so this path never stores
                // an empty id.
                if (TextUtils.isEmpty(uniqueID)) {
                    uniqueID = UUID.randomUUID().toString();
                }
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.apply();
            }
        }
        return uniqueID;
    }

    /**
     * With silent false, subscribers receive "login" after the write is queued; apply() writes to
     * disk asynchronously, but getToken() already sees the new value in memory.
     */
    public void saveToken(String id, boolean silent) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, id);
        editor.apply();
        if (!silent)
            updateRelay.accept("login");
    }

    public void saveRefreshToken(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN_REFRESH, id);
        editor.apply();
    }

    public String getToken() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(TOKEN, "");
    }

    public String getTokenRefresh() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(TOKEN_REFRESH, "");
    }

    public void saveTokenExpires(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN_EXPIRES, id);
        editor.apply();
    }

    public void saveTokenExpiresLong(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the result of DateUtilsEx.getCorrectDateInMillis, which isTokenExpires compares
        // against System.currentTimeMillis().
        editor.putLong(TOKEN_EXPIRES_LONG, DateUtilsEx.getCorrectDateInMillis(id));
        editor.apply();
    }

    public void saveTokenExpiresLong(long id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(TOKEN_EXPIRES_LONG, id);
        editor.apply();
    }

    public long getTokenExpiresLong() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Returns 0 when no expiry has been saved.
        return sharedPreferences.getLong(TOKEN_EXPIRES_LONG, 0);
    }

    /**
     * True when the stored expiry is less than 10 seconds ahead or already past, e.g. expiry 7 s
     * ago gives date = -7 and 60 s ago gives -60, both true. An unset expiry (0) reports false.
     */
    public boolean isTokenExpires() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Reads the same key as TOKEN_EXPIRES_LONG, which both saveTokenExpiresLong overloads
        // write.
        long expiresInMilliSeconds = sharedPreferences.getLong("token_expires_long", 0);
        if (expiresInMilliSeconds == 0) {
            return false;
        }
        long current = System.currentTimeMillis();
        Log.d(TAG, "Expires = " + DateUtilsEx.getCorrectedDate("dd.MM.yyyy HH:mm:ss", expiresInMilliSeconds));
        Log.d(TAG, "Expires = " + (expiresInMilliSeconds - current));
        Log.d(TAG, "Expires current_timems " + current);
        Log.d(TAG, "Expires date " + expiresInMilliSeconds);
        // Integer division truncates toward zero: 9,999 ms ahead gives 9 (expired), 10,500 ms
        // gives 10 (not expired), and -999 ms gives 0.
        long date = (expiresInMilliSeconds - current) / 1000;
        Log.d(TAG, "Expires date " + date);
        return (date < 10);
    }

    public void setAuthComplete(int id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(AUTH_COMPLETE, id);
        editor.apply();
    }

    public int getAuthComplete() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(AUTH_COMPLETE, 0);
    }

    public void saveUserName(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_NAME, id);
        editor.apply();
    }

    public String getUserName() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(USER_NAME, "");
    }

    public void saveUserID(int id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(USER_ID, id);
        editor.apply();
    }

    /**
     * Only checks that a non-empty access token is stored; neither the expiry nor the error flag
     * is consulted.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public int getUserID() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(USER_ID, 0);
    }

    public boolean getIsNew() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(USER_IS_NEW, false);
    }

    public void setIsNew(boolean isNew) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(USER_IS_NEW, isNew);
        editor.apply();
    }

    public void setErrorToken(boolean errorToken) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ERROR_TOKEN, errorToken);
        editor.apply();
    }

    public boolean isErrorToken() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(ERROR_TOKEN, false);
    }

    public void setHeaderNewsFilter(int id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NEWS_HEADER_FILTER, id);
        editor.apply();
    }

    public int geHeaderNewsFilterId() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(NEWS_HEADER_FILTER, 0);
    }

    public void setFilterCategory(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The category string is kept under its own key, separate from the integer header filter.
        editor.putString(NEWS_HEADER_OBECT_FILTER, id);
        editor.apply();
    }

    public String getFilterCategory() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(NEWS_HEADER_OBECT_FILTER, "");
    }

    public void setCategoryNewsFilter(int id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NEWS_CATEGORY_FILTER, id);
        editor.apply();
    }

    public int getCategoryNewsFilter() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(NEWS_CATEGORY_FILTER, 0);
    }

    public boolean showProfileNotify() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Defaults to true, so this reports true until setShowProfileNotify(false) has been saved.
        return sharedPreferences.getBoolean(PROFILE_NOTIFY, true);
    }

    public void setShowProfileNotify(boolean show) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PROFILE_NOTIFY, show);
        editor.apply();
    }

    public boolean showNewPersonalNotify() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(NEWS_PERSONAL_NOTIFY, true);
    }

    public void setShowNewPersonalNotifyNotify(boolean show) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(NEWS_PERSONAL_NOTIFY, show);
        editor.apply();
    }

    public void savePushToken(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUSH_TOKEN, id);
        editor.apply();
    }

    public void savePhone(String phone) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHONE, phone);
        editor.apply();
    }

    public String getPhone() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(PHONE, "");
    }

    public String getPushToken() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(PUSH_TOKEN, "");
    }

    public boolean savedPushTokenServer() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Reports true until savePushTokenServer has stored a value.
        return sharedPreferences.getBoolean(PUSH_TOKEN_SEND_SERVER, true);
    }

    public void savePushTokenServer(boolean state) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PUSH_TOKEN_SEND_SERVER, state);
        editor.apply();
    }

    /**
     * Reads the map written by savePurchases; no stored text, or JSON that Gson parses to null,
     * yields a new empty map, so this method does not return null.
     */
    public Map<String, Integer> getPurchases() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String g = sharedPreferences.getString(PURCHASES, "");
        if (TextUtils.isEmpty(g))
            return new HashMap<>();
        HashMap<String, Integer> map = new Gson().fromJson(g, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        if (map == null)
            return new HashMap<>();
        return map;
    }

    public void savePurchases(Map<String, Integer> data) {
        // A null map is ignored and leaves the previously stored purchases unchanged.
        if (data == null)
            return;
        // JSONObject writes the map as a JSON object, e.g. {"a":1}, which getPurchases reads back
        // through Gson as HashMap<String, Integer>.
        JSONObject obj = new JSONObject(data);
        Log.d(TAG, "obj.toString() = " + obj.toString());
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PURCHASES, obj.toString());
        editor.apply();
    }

    public boolean getEnableFullScreenChat() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(FULL_SCREEN_CHAT, false);
    }

    public void setEnableFullScreenChat(boolean enable) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FULL_SCREEN_CHAT, enable);
        editor.apply();
    }

    public boolean getTutorialShow() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Defaults to true until setTutorialShow stores a value.
        return sharedPreferences.getBoolean(TUTORIAL, true);
    }

    public void setTutorialShow(boolean show) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TUTORIAL, show);
        editor.apply();
    }


    public float getLastPercentCrop() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Returns 0f when no crop percentage has been saved.
        return sharedPreferences.getFloat(PERCENT_CROP, 0f);
    }

    public void setLastPercentCrop(float percent) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(PERCENT_CROP, percent);
        editor.apply();
    }

    public void saveProfile(Info profileInfo) {
        // Gson serialises the profile's fields to JSON; getProfile returns null until a profile
        // has been saved.
        String json = new Gson().toJson(profileInfo);
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PROFILE, json);
        editor.apply();
    }

    public Info getProfile() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String json = sharedPreferences.getString(PROFILE, "");
        if (TextUtils.isEmpty(json))
            return null;
        return new Gson().fromJson(json, Info.class);
    }

    /**
     * Uses the same instance lock as loadEvents, so a save and a load on different threads do not
     * interleave inside these two methods.
     */
    public synchronized void saveEvents(Map<String, StateSku> data) {
        // A null map is stored as {}, which clears any saved events, unlike savePurchases, which
        // ignores null.
        if (data == null)
            data = new HashMap<>();
        String g = new Gson().toJson(data);
        Log.d(TAG, "obj.toString() = " + g);
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PPV_EVENTS, g);
        editor.apply();
    }

    public synchronized Map<String, StateSku> loadEvents() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String g = sharedPreferences.getString(PPV_EVENTS, "");
        Log.d(TAG, "getPurchases g = " + g);
        if (TextUtils.isEmpty(g))
            return new HashMap<>();
        // The TypeToken keeps the generic value type, so each entry is rebuilt as a StateSku.
        HashMap<String, StateSku> map = new Gson().fromJson(g, new TypeToken<HashMap<String, StateSku>>() {
        }.getType());
        if (map == null)
            return new HashMap<>();
        return map;
    }

    // Grants a 30 demo allowance per channel at most once every 24 hours.
    public int getDemoTimeChannel(int id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Each channel id has its own key holding the time of its last grant; 0 means never
        // granted, so the first call records the current time and returns 30.
        long demo = sharedPreferences.getLong("channel_demo_time_" + id, 0);
        if (demo == 0) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putLong("channel_demo_time_" + id, System.currentTimeMillis());
            editor.apply();
            return 30;
        }
        long time = System.currentTimeMillis() - demo;
        // Elapsed time in whole hours, truncated: 24 h 59 min gives 24 and returns 0, while 25 h
        // gives 25, which stores a new timestamp and returns 30 again.
        time = time / (60 * 60 * 1000);
        if (time > 24) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putLong("channel_demo_time_" + id, System.currentTimeMillis());
            editor.apply();
            return 30;
        }
        // Nothing is written within the window, so repeated calls keep the original grant time.
        return 0;
    }

    public RegisterSmartTVRequest getDeviceInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String json = sharedPreferences.getString(DEVICE_INFO, "");
        if (TextUtils.isEmpty(json))
            return null;
        return new Gson().fromJson(json, RegisterSmartTVRequest.class);
    }

    public void saveDeviceInfo(RegisterSmartTVRequest info) {
        Gson gson = new Gson();
        String json = null;
        // A null info leaves json null, and putString with null removes the key, so getDeviceInfo
        // then returns null.
        if (info != null)
            json = gson.toJson(info);
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICE_INFO, json);
        editor.apply();
    }

    public Observable<String> updateObservable() {
        // Events are delivered on the Android main thread whichever thread called saveToken.
        return updateRelay.observeOn(AndroidSchedulers.mainThread());
    }
}
