package android.matchclub.ru.matchtv.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.about.AboutActivity;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivateActivity;
import android.matchclub.ru.matchtv.ui.my_ppv.MyPpvActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.products.ProductsActivity;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleActivity;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleRowFragment;
import android.matchclub.ru.matchtv.ui.subscriptions.SubscriptionsActivity;
import android.matchclub.ru.matchtv.ui.subscriptions.SubscriptionsFragment;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ListRow;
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

import java.util.List;

import backend.BackendStandIn;

/**
 * The channel schedule and the account screens, each opened from the running program
 * (logged in, the tabs showing) with the call its row or menu makes: the older rows screens
 * (rows/channels, rows/profile) that hold those calls are started by nothing on the start path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AccountScreensTest {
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
    }

    /**
     * Pops the oldest activity start that Robolectric recorded, or null when none is pending.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void channelScheduleShowsADayARowAddsTheNextAndPlaysTheProgrammeOnAir() {
        StartHarness h = LoggedIn.tabs(backend);
        // Opens the schedule of channel 1, the channel_id that the play intent below must carry.
        ScheduleActivity.start(h.resumed(), 1);
        h.settle();
        // The schedule screen's first fragment is taken to be its row page.
        ScheduleRowFragment page = (ScheduleRowFragment) ((FragmentActivity) h.resumed()).getSupportFragmentManager().getFragments().get(0);
        ObjectAdapter days = page.getAdapter();
        long now = System.currentTimeMillis();
        // The rows hold one day each. Index 0 is yesterday and index 1 is today, whose header is
        // today's date in the "EEEE, dd MMMM" form.
        assertEquals("yesterday and today", 2, days.size());
        assertEquals(DateUtilsEx.getCorrectedDate("EEEE, dd MMMM", now), ((ListRow) days.get(1)).getHeaderItem().getName());

        // Reaching the last day asks for the next one.
        page.setSelectedPosition(1);
        h.settle();
        assertEquals("the next day follows", 3, days.size());

        ObjectAdapter today = ((ListRow) days.get(1)).getAdapter();
        OnAirSchedule onAir = null;
        for (int i = 0; i < today.size(); i++) {
            OnAirSchedule e = (OnAirSchedule) today.get(i);
            // Type 251 marks the programme on air; if more than one matches, the loop keeps the
            // last.
            if (e.getType() == 251) onAir = e;
        }
        assertNotNull("a programme is on air", onAir);
        // Clears one earlier recorded start, so that the next call returns the start caused by the
        // click.
        started();
        // The listener is called directly, with null views, and with today's row as the row of the
        // item.
        page.getOnItemViewClickedListener().onItemClicked(null, onAir, null, days.get(1));
        Intent play = started();
        assertEquals(PlaybackPPVActivityV2.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("channel_id", 0));
        // The programme's start string passes unchanged into the player's "start" extra.
        assertEquals(onAir.getDt_start(), play.getStringExtra("start"));
    }

    @Test
    public void aboutShowsTheServiceAndCloses() {
        StartHarness h = LoggedIn.tabs(backend);
        AboutActivity.start(h.resumed());
        h.settle();
        assertTrue(h.resumed() instanceof AboutActivity);
        assertTrue(h.texts().toString(), h.texts().contains("Информация"));
        // CENTER on the About screen closes it, so another screen is resumed.
        h.step("CENTER");
        assertFalse("closed: " + h.resumed(), h.resumed() instanceof AboutActivity);
    }

    @Test
    public void myPpvProductsAndSubscriptionsShowWhatTheUserHas() throws Exception {
        LoggedIn.subscribe(backend, "1011");
        LoggedIn.subscribe(backend, "2031");
        StartHarness h = LoggedIn.tabs(backend);
        MyPpvActivity.start(h.resumed());
        h.settle();
        // Each screen's texts are read before BACK leaves it.
        List<String> ppv = h.texts();
        h.step("BACK");
        ProductsActivity.start(h.resumed());
        h.settle();
        List<String> products = h.texts();
        h.step("BACK");
        SubscriptionsActivity.start(h.resumed());
        h.settle();
        List<String> subs = h.texts();
        assertTrue("the bought event: " + ppv, ppv.toString().contains("Футбол. Суперкубок"));
        assertTrue("the products: " + products, products.contains("Футбол") && products.contains("от 299 ₽"));
        assertTrue("the subscription: " + subs, subs.contains("Матч! Футбол") && subs.toString().contains("Доступ до "));
    }

    /** A subscription the server sends without a channel shows its card, with its expiry and no title. */
    @Test
    public void aSubscriptionWithoutAChannelShowsItsCard() {
        StartHarness h = LoggedIn.tabs(backend);
        SubscriptionsActivity.start(h.resumed());
        h.settle();
        // The subscriptions page is the fragment in the container of the resumed
        // SubscriptionsActivity.
        SubscriptionsFragment f = (SubscriptionsFragment) ((FragmentActivity) h.resumed()).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The JSON carries only expiredAt, so the parsed subscription has no channel fields. The
        // card must still show its expiry line.
        f.onLoadData(new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"expiredAt\":\"2030-01-01T10:00:00Z\"}", SubscribeProfile.class))));
        h.settle();
        assertTrue("the subscription: " + h.texts(), h.texts().toString().contains("Доступ до "));
    }

    /**
     * "ДА" deletes this device at the backend and clears the session; the restart 300 ms later
     * ends with System.exit, which Robolectric does not intercept: the test stops before it.
     */
    @Test
    public void deactivateDeletesTheDeviceAtTheBackend() throws Exception {
        StartHarness h = LoggedIn.tabs(backend);
        DeactivateActivity.start(h.resumed());
        h.settle();
        assertTrue(h.texts().contains("При выходе произойдет деактивация устройства Smart TV"));
        h.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        LoggedIn.assertDeviceDeleted(backend);
    }
}
