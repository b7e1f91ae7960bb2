package android.matchclub.ru.matchtv.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductExpire;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogExit;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import android.matchclub.ru.matchtv.ui.profile.ProfileV3Fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendStandIn;

/**
 * The profile tab from the start: a logged-in device of a user with a paid subscription
 * starts, the menu opens the profile page, which shows the user and the products, the subscribed
 * one first; its card opens the subscription's dialog and the exit logs out through the backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ProfileTabTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new BackendStandIn().start();
        System.setProperty("matchtv.api", backend.baseUrl());
    }

    /** Ends the screens this test opened (see StartHarness.closeAll). */
    @After
    public void end() {
        StartHarness.closeAll();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
        System.clearProperty("matchtv.api");
    }

    @Before
    public void logIn() throws Exception {
        LoggedIn.register(backend);
        LoggedIn.subscribe(backend, "1011");
    }

    static ProfileV3Fragment profile(StartHarness h) {
        for (Fragment f : ((FragmentActivity) h.resumed()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileV3Fragment) return (ProfileV3Fragment) f;
        }
        throw new AssertionError("no profile page");
    }

    /** The subscription's card opens its dialog; cancelling the renewal there reaches the backend. */
    @Test
    public void showsTheUserAndSubscriptionsAndTheActiveOneCancelsItsRenewal() throws Exception {
        StartHarness h = LoggedIn.tabs(backend);
        ScheduleTabTest.openPage(h, 2);
        ProfileV3Fragment page = profile(h);
        assertEquals("Болельщик", ((TextView) page.requireView().findViewById(R.id.nick)).getText().toString());
        ObjectAdapter grid = page.getAdapter();
        ProductsListResponse.Product first = (ProductsListResponse.Product) grid.get(0);
        assertEquals("the active subscription first", 101, first.id);
        assertNotNull(first.current_subscription);
        assertTrue("then the hint and the products to buy", grid.get(1) instanceof Empty && grid.size() == 4);

        h.step("RIGHT");
        h.step("CENTER");
        Fragment expire = ((FragmentActivity) h.resumed()).getSupportFragmentManager().findFragmentByTag("info");
        assertTrue("the subscription's dialog: " + expire, expire instanceof DialogProductExpire);
        Dialog d = ((DialogProductExpire) expire).getDialog();
        String until = DateUtilsEx.getRightSatelliteDay("dd.MM.yyyy", first.current_subscription.expired_at);
        assertEquals(until, ((TextView) d.findViewById(R.id.txtExpired)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.txtSum)).getText().toString().startsWith("299 "));

        d.findViewById(R.id.btnCancel).performClick();
        h.settle();
        assertEquals("Автопродление отменено", ((TextView) d.findViewById(R.id.txtOperation)).getText().toString());
        String token = new PreferenceHelper(RuntimeEnvironment.getApplication()).getToken();
        JsonObject sub = LoggedIn.call(backend, "GET", "/v5/user/subscriptions", null, token).getAsJsonArray("result").get(0).getAsJsonObject();
        assertFalse("the backend renews it no more", sub.get("recurring").getAsBoolean());
    }

    /**
     * Exit, confirmed, deletes this device at the backend and clears the session. The logout that
     * follows 300 ms later (sign-in SDK logout, restart at the splash) ends with System.exit, which
     * Robolectric does not intercept: the test stops before it, with that step still pending.
     */
    @Test
    public void exitDeletesTheDeviceAtTheBackendAndClearsTheSession() throws Exception {
        StartHarness h = LoggedIn.tabs(backend);
        ScheduleTabTest.openPage(h, 2);
        // Into the page, left to its menu, down to "Выйти": the exit panel shows its button.
        h.step("RIGHT");
        h.step("LEFT");
        for (int i = 0; i < 3; i++) h.step("DOWN");
        View panel = profile(h).requireView().findViewById(R.id.exit_l);
        assertTrue(panel.isShown());
        panel.findViewById(R.id.exit).performClick();
        h.settle();
        Fragment exit = ((FragmentActivity) h.resumed()).getSupportFragmentManager().findFragmentByTag("exit");
        assertTrue("asks to confirm: " + exit, exit instanceof DialogExit);
        ((DialogExit) exit).getDialog().findViewById(R.id.btnExit).performClick();

        LoggedIn.assertDeviceDeleted(backend);
        assertEquals(0, new PreferenceHelper(RuntimeEnvironment.getApplication()).getAuthComplete());
    }
}
