package android.matchclub.ru.matchtv.ui.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import ru.ralveto.sdk.GidSdk;
import ru.ralveto.sdk.GidServiceLocator;
import ru.ralveto.sdk.objects.GidConfig;
import signin.FakeAndroidKeyStore;
import signin.ShadowNativeCipher;
import signin.SignInStandIn;

/**
 * The TV login (ActivateActivity with ActivateFragmentV2k) from the program's start, against the
 * backend and sign-in stand-ins: the code shown on the TV entered on the site, the phone with its
 * one-time code, the routing of each launch type, the errors and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = ShadowNativeCipher.class,
        instrumentedPackages = "ru.ralveto.sdk.cipher")
public class LoginTest {
    private BackendStandIn backend;
    private SignInStandIn signIn;
    /**
     * Reads the same stored login state the app writes, which is how the tests see whether a login
     * took.
     */
    private PreferenceHelper prefs;

    @Before
    public void startStandIns() throws Exception {
        backend = new BackendStandIn().start();
        // Set before any screen is opened, so the activities these tests start talk to this test's
        // backend.
        System.setProperty("matchtv.api", backend.baseUrl());
        FakeAndroidKeyStore.install();
        signIn = SignInStandIn.start(0).vouchTo(backend::acceptSignInToken);
        GidConfig config = GidServiceLocator.INSTANCE.inject(GidConfig.class);
        GidSdk.INSTANCE.setDebugConfig(config.copy(config.getClientId(), config.getSecret(), signIn.url(), signIn.url(),
                config.getScope(), config.getAnchorRedirectUri(), config.getOauth2RedirectUri(),
                config.getLogoutRedirectUri(), config.getAnchorApps()));
        prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandIns() {
        StartHarness.closeAll();
        signIn.stop();
        backend.stop();
    }

    @Test
    public void newUserLogsInFromTheStartWithTheCodeShownAndLandsOnTheMainTabs() {
        StartHarness h = new StartHarness(backend, System.out);
        h.launch();
        h.settle();
        assertTrue(h.resumed() instanceof ActivateActivity);
        assertFalse(prefs.isLogin());

        String code = shownCode(h.resumed());
        // The code on screen must be the one the backend issued last, or the site could not match
        // it.
        assertEquals(backend.lastCode(), code);
        assertTrue(backend.activate(code));
        Activity a = h.resumed();
        // The TV notices the activation on its own; settleUntil gives it up to 10 s of real time
        // to finish.
        settleUntil(a::isFinishing);

        assertTrue(prefs.isLogin());
        assertEquals(4, prefs.getAuthComplete());
        // the main tabs replace the task (the main tabs' own test walks them)
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("android.matchclub.ru.matchtv.ui.main.MainTabV1Activity", next.getComponent().getClassName());
        // The tabs must replace the task, so back from them cannot return to the login screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aCodeNotShownIsRefusedOnTheSiteAndTheTvStaysLoggedOut() {
        ActivityController<ActivateActivity> c = open(new Intent().putExtra("type", 0));
        String code = shownCode(c.get());
        // Any six digits other than the shown code; 111111 is used only when the shown code
        // happens to be 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertFalse(backend.activate(wrong));
        // Four seconds of fake time give the screen the chance to react; it must stay open, logged
        // out and showing the same code.
        settle(4000);
        assertFalse(prefs.isLogin());
        assertFalse(c.get().isFinishing());
        assertEquals(code, shownCode(c.get()));
    }

    @Test
    public void eachLaunchTypeRoutesOnAfterTheLogin() throws Exception {
        // start1: back to the caller
        ActivityController<ActivateActivity> c = logInWithCode(new Intent().putExtra("type", 1));
        assertTrue(c.get().isFinishing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        logOut();

        // start2: the purchase of the given products for the event
        ArrayList<Integer> products = new ArrayList<>(Arrays.asList(3, 5));
        // The list [3, 5] and event 77 must reach PurchaseActivityV2 unchanged under the extras
        // product_id and event_id.
        c = logInWithCode(new Intent().putExtra("type", 2).putExtra(ActivateActivity.PRODUCT_ID, products)
                .putExtra(ActivateActivity.EVENT_ID, 77));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2", next.getComponent().getClassName());
        assertEquals(products, next.getIntegerArrayListExtra("product_id"));
        assertEquals(77, next.getIntExtra("event_id", 0));
        assertTrue(c.get().isFinishing());
        logOut();

        // start3: the channel
        c = logInWithCode(new Intent().putExtra("type", 3).putExtra("channel_id", 12));
        next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("android.matchclub.ru.matchtv.ui.playerV2.player.PlaybackActivityV1", next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("channel", 0));
        logOut();

        // startEx: back to the caller with the strategy as result code
        c = logInWithCode(new Intent().putExtra("type", 4).putExtra(ActivateActivity.STRATEGY, 8));
        // Type 4 ends with the STRATEGY extra as its result code: 8 in, 8 out.
        assertEquals(8, shadowOf(c.get()).getResultCode());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void phoneAndOneTimeCodeLogInThroughTheSignInService() throws Exception {
        // Type 4 with strategy 2, so a successful login ends with result code 2.
        ActivityController<ActivateActivity> c = open(new Intent().putExtra("type", 4).putExtra(ActivateActivity.STRATEGY, 2));
        Activity a = c.get();

        // Not a phone number: the sign-in service refuses it, the phone error shows, no code is sent.
        ((EditText) a.findViewById(R.id.phone)).setText("123");
        a.findViewById(R.id.btnNext).performClick();
        settleUntil(() -> a.findViewById(R.id.errorPhone).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorPhone).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pin_layout).getVisibility());

        // No number: the phone error shows and nothing is sent.
        ((EditText) a.findViewById(R.id.phone)).setText("");
        a.findViewById(R.id.btnNext).performClick();
        // A fixed wait, not settleUntil: the phone error is still visible from the previous step,
        // so a condition on it would hold at once and prove nothing.
        settle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorPhone).getVisibility());

        String phone = "79990001122";
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        a.findViewById(R.id.btnNext).performClick();
        settleUntil(() -> a.findViewById(R.id.pin_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pin_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.phone_layout).getVisibility());
        // Retry stays disabled while the countdown for the code just sent runs.
        assertFalse(a.findViewById(R.id.btnRetry).isEnabled());

        String sms = smsCode(phone);
        ((EditText) a.findViewById(R.id.pin)).setText(sms.equals("000000") ? "111111" : "000000");
        settleUntil(() -> a.findViewById(R.id.errorPin).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorPin).getVisibility());
        assertFalse(prefs.isLogin());

        ((EditText) a.findViewById(R.id.pin)).setText(sms);
        settleUntil(a::isFinishing);
        assertTrue(prefs.isLogin());
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void retryAfterTheCountdownSendsANewUserANewCodeThatLogsIn() throws Exception {
        ActivityController<ActivateActivity> c = open(new Intent().putExtra("type", 4).putExtra(ActivateActivity.STRATEGY, 2));
        Activity a = c.get();
        String phone = "79990005566";
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        a.findViewById(R.id.btnNext).performClick();
        settleUntil(() -> a.findViewById(R.id.pin_layout).getVisibility() == View.VISIBLE);
        String first = smsCode(phone);

        // the countdown ends, and retry asks for a new code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(a.findViewById(R.id.btnRetry).isEnabled());
        a.findViewById(R.id.btnRetry).performClick();
        // the new code's countdown disables retry again
        settleUntil(() -> !a.findViewById(R.id.btnRetry).isEnabled());
        String second = smsCode(phone);
        assertNotEquals(first, second);

        ((EditText) a.findViewById(R.id.pin)).setText(second);
        settleUntil(a::isFinishing);
        assertTrue(prefs.isLogin());
        assertEquals(2, shadowOf(a).getResultCode());
    }

    @Test
    public void backFromTheOneTimeCodeReturnsToThePhoneAndFromThePhoneLeaves() throws Exception {
        ActivityController<ActivateActivity> c = open(new Intent().putExtra("type", 1));
        Activity a = c.get();
        ((EditText) a.findViewById(R.id.phone)).setText("79990003344");
        a.findViewById(R.id.btnNext).performClick();
        settleUntil(() -> a.findViewById(R.id.pin_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pin_layout).getVisibility());

        // Back on the pin step returns to the phone step without leaving; only a second back
        // finishes the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pin_layout).getVisibility());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<ActivateActivity> open(Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivateActivity.class).putExtras(extras);
        // setup runs create, start and resume; the following second of fake time lets the first
        // requests, such as the one for the shown code, answer.
        ActivityController<ActivateActivity> c = Robolectric.buildActivity(ActivateActivity.class, i).setup();
        settle(1000);
        return c;
    }

    private ActivityController<ActivateActivity> logInWithCode(Intent extras) {
        ActivityController<ActivateActivity> c = open(extras);
        // Activates the code this screen shows, then waits four fake seconds for the screen to log
        // in.
        assertTrue(backend.activate(shownCode(c.get())));
        settle(4000);
        assertTrue(prefs.isLogin());
        return c;
    }

    /** Logs the TV out and removes the device on the backend, so the next login shows a code again. */
    private void logOut() throws Exception {
        // Clears the stored token and auth state, so the app side counts as logged out.
        prefs.saveToken("", true);
        prefs.setAuthComplete(0);
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "/v5/smart-device/delete").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // JSON body with the device id the app keeps; the backend must answer 200 or the next
        // login would not start from a new code.
        http.getOutputStream().write(("{\"device_id\":\"" + prefs.id() + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
    }

    /** The six characters the TV shows, as the person reads them. */
    private static String shownCode(Activity a) {
        StringBuilder sb = new StringBuilder();
        // The six digit views in screen order, t1 to t6, joined into one string.
        for (int id : new int[]{R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6}) {
            sb.append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** Runs the main looper for the given fake time while the stand-ins answer in real time. */
    private static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever is due at the final fake time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds, for at most 10 s of real time. */
    private static void settleUntil(BooleanSupplier done) {
        // The condition is checked before each 100 ms round, so one that already holds costs no
        // settling; after 10 s of real time the loop gives up without failing and leaves the check
        // to the caller's assertion.
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) settle(100);
    }

    private String smsCode(String phone) throws Exception {
        try (InputStream in = new URL(signIn.url() + "/stand-in/sms?phone=" + phone).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Keeps only the digits of the otp field; if the pattern finds no match, replaceAll
            // returns the whole body unchanged.
            return json.replaceAll(".*\"otp\":\"(\\d+)\".*", "$1");
        }
    }
}
