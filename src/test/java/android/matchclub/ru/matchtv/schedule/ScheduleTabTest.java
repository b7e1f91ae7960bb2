package android.matchclub.ru.matchtv.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeek;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleFragmentV5;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;
import android.view.KeyEvent;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * The schedule tab from the start: a logged-in device starts, the menu opens the
 * schedule page, which lists the stand-in's week of the first channel by day, the programme on
 * air selected; choosing it plays the channel, and on a paid channel not bought it opens the
 * channel's products.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ScheduleTabTest {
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

    /** Opens a page of the tabs through the menu (back shows it), as a person with a remote does. */
    static void openPage(StartHarness h, int downs) {
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) h.step("BACK");
        h.step("BACK");
        for (int i = 0; i < downs; i++) h.step("DOWN");
        h.step("CENTER");
        ViewPagerEx pager = h.resumed().findViewById(R.id.viewPager);
        assertEquals(1 + downs, pager.getCurrentItem());
    }

    private static ScheduleFragmentV5 schedule(StartHarness h) {
        for (Fragment f : ((FragmentActivity) h.resumed()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragmentV5) return (ScheduleFragmentV5) f;
        }
        throw new AssertionError("no schedule page");
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theWeekShowsByDayAndChoosingTheProgrammeOnAirPlaysOrOffersTheChannel() {
        StartHarness h = LoggedIn.tabs(backend);
        openPage(h, 1);
        ScheduleFragmentV5 page = schedule(h);
        ObjectAdapter grid = page.getAdapter();
        List<String> days = new ArrayList<>();
        for (int i = 0; i < grid.size(); i++) {
            if (grid.get(i) instanceof TimeHeader) days.add(((TimeHeader) grid.get(i)).getTitle());
        }
        long now = System.currentTimeMillis();
        String today = RuntimeEnvironment.getApplication().getString(R.string.today) + ", " + DateUtilsEx.getCorrectedDate("dd MMMM", now);
        assertTrue("a week by day, from yesterday, today among them: " + days, days.size() >= 7 && days.get(1).equals(today));

        ScheduleWeek onAir = (ScheduleWeek) grid.get(page.getSelectedPosition());
        assertEquals("the programme on air is selected", 251, onAir.getObjectType());
        assertTrue(DateUtilsEx.getCorrectDateInMillis(onAir.dt_start) <= now && now <= DateUtilsEx.getCorrectDateInMillis(onAir.dt_finish));

        started();
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = started();
        assertNotNull("choosing it plays the free channel", play);
        assertEquals(PlaybackPPVActivityV2.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("channel_id", 0));

        // To the channel menu, down past the other free channel to the first paid one, back to its
        // schedule: its programme on air, not bought, opens the channel's products.
        h.step("LEFT");
        h.step("DOWN");
        h.step("DOWN");
        h.step("RIGHT");
        assertEquals("Матч! Футбол", ((Menu) page.getMenuAdapter().get(page.getSelectedMenuPosition())).getName());
        assertEquals(251, ((ScheduleWeek) grid.get(page.getSelectedPosition())).getObjectType());
        h.step("CENTER");
        assertTrue("the products of the paid channel: " + h.resumed(), h.resumed() instanceof VariantProducts);
    }
}
