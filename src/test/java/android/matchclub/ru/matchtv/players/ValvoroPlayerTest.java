package android.matchclub.ru.matchtv.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ValvoroV3CardView;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment;
import ru.welsavia.channelone.tv1player.player.VideoPlayer;

/**
 * The partner channels of the home page's partner shelf, from the program's start: the live-channel
 * player's remote config (served by the backend stand-in) runs a pre-roll before the channel, shows
 * the programme of its EPG and the next one at its start, gives way to the blackout while the
 * channel's restrictions answer says so, and shows the geo block where the streams answer places the
 * viewer outside the config's countries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ValvoroPlayerTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void standIn() throws Exception {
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
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        LoggedIn.register(backend);
    }

    /** From the launcher to the tabs, down to the partner shelf and the card at this place (channel 401 + place). */
    private static ValvoroTVPlayerFragment partnerCard(int place) {
        StartHarness h = LoggedIn.home(backend);
        // Down the shelves (they load in the background) to the partner shelf's cards.
        for (int i = 0; i < 6 && !(h.focused() instanceof ValvoroV3CardView); i++) h.step("DOWN");
        // The shelf keeps the card it had selected: from there to the card at this place.
        View card = h.focused();
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        int at = ((RecyclerView) card.getParent()).getChildAdapterPosition(card);
        for (; at < place; at++) h.step("RIGHT");
        for (; at > place; at--) h.step("LEFT");
        // One round only: the stand-in's 2-second stream would play out unseen in a whole settle.
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        h.settle(1);
        assertTrue("the card opens the partner player: " + h.resumed(), h.resumed() instanceof PlaybackValvoroActivity);
        assertEquals(401 + place, h.resumed().getIntent().getIntExtra("id", 0));
        return (ValvoroTVPlayerFragment) ((PlaybackValvoroActivity) h.resumed()).getSupportFragmentManager()
                .findFragmentById(R.id.container);
    }

    private static void idleUntil(BooleanSupplier condition) {
        try {
            StartHarness.idleUntil(40_000, condition); // generous under a loaded machine
        } catch (AssertionError e) {
            throw new AssertionError("timed out; ad server saw " + backend.tv1AdHits());
        }
    }

    private static boolean hit(String path) {
        return backend.tv1AdHits().stream().anyMatch(h -> h.startsWith(path));
    }

    @Test
    public void partnerCardPlaysThePreRollThenTheChannel() {
        ValvoroTVPlayerFragment f = partnerCard(1);
        idleUntil(() -> f.getState() == VideoPlayer.State.STARTED && f.getContentType() == VideoPlayer.ContentType.MAIN);
        // The channel starts once the pre-roll's block ends: its VAST was asked for, its media
        // fetched, its impression hit.
        assertTrue(backend.tv1AdHits().toString(), hit("/tv1/ad/vast") && hit("/tv1/ad/preroll.mp4") && hit("/tv1/ad/impression"));
        // The welcome logo has gone with its progress bar: nothing covers the channel.
        assertEquals(View.GONE, f.requireView().findViewById(ru.welsavia.channelone.tv1player.R.id.logo_valvoro).getVisibility());
        idleUntil(() -> hit("/tv1/ad/complete"));
        assertTrue(!hit("/tv1/ad/error"));
    }

    @Test
    public void upShowsTheStripOfTheChannelsEvents() {
        ValvoroTVPlayerFragment f = partnerCard(0);
        idleUntil(() -> f.getState() == VideoPlayer.State.STARTED);
        Activity player = f.requireActivity();
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ViewGroup strip = player.findViewById(R.id.flexLayout);
        View wheel = player.findViewById(R.id.progress_wheel);
        idleUntil(() -> wheel.getVisibility() == View.GONE);
        // The event on air shows as a card of the strip's day window (from 05:59 of the day of the
        // list's first event, which the stand-in puts 6.5 hours before it, so that the window holds
        // it at any hour); an unreadable answer would show the empty notice instead.
        boolean onAir = false;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView event = strip.getChildAt(i).findViewById(R.id.event);
            onAir |= event != null && "Матч дня".contentEquals(event.getText());
        }
        assertTrue(onAir);
    }

    @Test
    public void partnerChannelShowsTheProgrammeOnAirAndTheNextAtItsStart() {
        ValvoroTVPlayerFragment f = partnerCard(1);
        TextView title = f.requireView().findViewById(ru.welsavia.channelone.tv1player.R.id.program_title);
        idleUntil(() -> "Утренний фильм".contentEquals(title.getText()));
        // The next programme starts 12 s after the EPG answer; the player looks at the guide every
        // second of Robolectric's clock.
        idleUntil(() -> "Дневной фильм".contentEquals(title.getText()));
    }

    @Test
    public void restrictedAnswerShowsTheBlackout() {
        ValvoroTVPlayerFragment f = partnerCard(2);
        TextView blackout = f.requireView().findViewById(ru.welsavia.channelone.tv1player.R.id.blackout_default_message);
        // The restrictions are asked for again every second of Robolectric's clock; once the
        // channel plays inside a restricted period it gives way to the blackout message.
        idleUntil(() -> f.getContentType() == VideoPlayer.ContentType.RESTRICTION && blackout.getVisibility() == View.VISIBLE);
        assertEquals(f.getString(ru.welsavia.channelone.tv1player.R.string.blackout_message), blackout.getText().toString());
    }

    @Test
    public void viewerOutsideTheAllowedCountriesSeesTheGeoBlock() {
        ValvoroTVPlayerFragment f = partnerCard(3);
        TextView blackout = f.requireView().findViewById(ru.welsavia.channelone.tv1player.R.id.blackout_default_message);
        // The streams answer's country (DE) is not among the config's allowed countries (RU).
        idleUntil(() -> f.getContentType() == VideoPlayer.ContentType.GEO_BLOCKED && blackout.getVisibility() == View.VISIBLE);
        assertEquals(VideoPlayer.State.STOPPED, f.getState());
        assertEquals(f.getString(ru.welsavia.channelone.tv1player.R.string.geo_block_message), blackout.getText().toString());
    }
}
