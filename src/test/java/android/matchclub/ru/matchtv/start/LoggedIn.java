package android.matchclub.ru.matchtv.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV3;
import android.matchclub.ru.matchtv.ui.main.MainTabV1Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.BackendStandIn;

/**
 * A device of the stand-in's user, as the login leaves it: registered, its code entered on the
 * site, its tokens kept in the app's preferences; then the program starts and reaches the tabs.
 */
public final class LoggedIn {
    private LoggedIn() {
    }

    public static String register(BackendStandIn backend) throws Exception {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        String device = prefs.id();
        JsonObject reg = call(backend, "POST", "/v5/smart-device/registration",
                "{\"device_id\":\"" + device + "\",\"name\":\"Телевизор в гостиной\"}", null);
        // A device linked already (by an earlier test of the class) gets no new code.
        if (reg.getAsJsonObject("result").has("code")) {
            assertTrue(backend.activate(reg.getAsJsonObject("result").get("code").getAsString()));
        }
        JsonObject token = call(backend, "GET", "/v5/smart-device/check?id=" + device, null, null)
                .getAsJsonObject("result").getAsJsonObject("token");
        prefs.saveToken(token.get("access_token").getAsString(), false);
        prefs.saveRefreshToken(token.get("refresh_token").getAsString());
        prefs.saveTokenExpiresLong(java.time.Instant.now().toEpochMilli() + 3_600_000L);
        prefs.setAuthComplete(4);
        return device;
    }

    /** The user has paid this offer (a test's own markPaid, as after a card payment). */
    public static void subscribe(BackendStandIn backend, String offer) throws Exception {
        String token = new PreferenceHelper(RuntimeEnvironment.getApplication()).getToken();
        JsonObject t = call(backend, "POST", "/v5/yookassa/init", "{\"offer\":\"" + offer + "\",\"paymentType\":\"card\"}", token);
        backend.markPaid(t.getAsJsonObject("result").get("id").getAsInt());
    }

    /** Starts the program from its launcher; logged in, it shows the tabs. */
    public static StartHarness tabs(BackendStandIn backend) {
        StartHarness h = new StartHarness(backend, System.out);
        h.launch();
        h.settle();
        assertTrue("logged in, the start routes to the tabs: " + h.resumed(), h.resumed() instanceof MainTabV1Activity);
        return h;
    }

    /** The tabs from the launcher, with the home page's advert sheet (shown once) closed by the viewer. */
    public static StartHarness home(BackendStandIn backend) {
        StartHarness h = tabs(backend);
        closeSheet(h);
        toSecondShelf(h);
        return h;
    }

    /**
     * The home page selects its second shelf 300 ms after it shows if its shelves have come by then
     * (ChannelsFragmentV3); if they come later, the first stays selected and the viewer moves down.
     */
    public static void toSecondShelf(StartHarness h) {
        VerticalGridView shelves = home(((FragmentActivity) h.resumed()).getSupportFragmentManager().getFragments()).getVerticalGridView();
        h.settleUntil(10_000, () -> shelves.getAdapter() != null && shelves.getAdapter().getItemCount() > 1);
        if (shelves.hasFocus() && shelves.getSelectedPosition() == 0) h.step("DOWN");
    }

    private static ChannelsFragmentV3 home(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            ChannelsFragmentV3 home = f instanceof ChannelsFragmentV3 ? (ChannelsFragmentV3) f : home(f.getChildFragmentManager().getFragments());
            if (home != null) return home;
        }
        return null;
    }

    /** Closes the backend's advert sheet if the page shows it. */
    public static void closeSheet(StartHarness h) {
        Dialog advert = ShadowDialog.getLatestDialog();
        if (advert != null && advert.isShowing()) {
            advert.findViewById(R.id.btnClose).performClick();
            h.settle();
        }
    }

    /** The app clears its session (within five seconds) and the backend no longer knows the device. */
    public static void assertDeviceDeleted(BackendStandIn backend) throws Exception {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 250 && prefs.isLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();  // runs what is due, the clock stands
            Thread.sleep(20);
        }
        assertFalse("the session is cleared", prefs.isLogin());
        try {
            call(backend, "GET", "/v5/smart-device/check?id=" + prefs.id(), null, null);
            fail("the backend still knows the device");
        } catch (FileNotFoundException deleted) {
            // 404: the device is gone
        }
    }

    public static JsonObject call(BackendStandIn backend, String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-AUTH-TOKEN", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
