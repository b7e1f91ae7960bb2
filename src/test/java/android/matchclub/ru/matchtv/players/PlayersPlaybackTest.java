package android.matchclub.ru.matchtv.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ChannelV3CardView;
import android.matchclub.ru.matchtv.ui.cards.view.channel.PPVV3CardView;
import android.matchclub.ru.matchtv.ui.cards.view.channel.VideoV3CardView;
import android.matchclub.ru.matchtv.ui.playerV2.player.PlaybackActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragment;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.matchclub.ru.matchtv.R;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player.adapter.ExoPlayerAdapter;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleCameraSelectionPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleGameStatisticsPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleMomentsSelectionPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.FeaturesProvider;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import androidx.leanback.widget.ArrayObjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;

import backend.BackendStandIn;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import ru.vellanix.playersdk.atv.Availability;
import ru.vellanix.playersdk.atv.Player;
import ru.vellanix.playersdk.atv.ui.PlayerFragment;

/**
 * The TV player screens from the program's start (a signed-in device: SplashActivity routes to
 * the tabs, a home card chosen with the remote opens the player, which plays the stand-in's local
 * HLS stream), the live channel's demo, and the player's feature policies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayersPlaybackTest {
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

    /** The device is registered, its code entered on the site, and its tokens kept as login does. */
    @Before
    public void logIn() throws Exception {
        // The app reads Robolectric's clock; the stand-in dates tokens and events by the real one.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        LoggedIn.register(backend);
        // A TV has no touch screen: the screens' own focus requests take (as MainTabsTest does).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Focuses the home shelf whose cards are of this class: up to the top shelf (the channels; the
     * page's first selection depends on when its shelves load), then down.
     */
    private static void shelf(StartHarness h, Class<? extends View> card) {
        for (int i = 0; i < 10 && !(h.focused() instanceof ChannelV3CardView); i++) {
            h.step("UP");
        }
        for (int i = 0; i < 6 && !card.isInstance(h.focused()); i++) h.step("DOWN");
        assertTrue("on the shelf: " + h.focused(), card.isInstance(h.focused()));
    }

    /**
     * The focused card's click starts the PPV player, which the harness starts as soon as it is asked
     * for: the short local stream ends within a few seconds, so the player is checked as it starts.
     */
    private static Activity cardPlayer(StartHarness h) {
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        h.settleUntil(30_000, () -> h.resumed() instanceof PlaybackPPVActivityV2);
        return h.resumed();
    }

    private static Player atvPlayer(Activity a) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            if (child instanceof PlayerFragment) return ((PlayerFragment) child).getPlayer();
        }
        return null;
    }

    /** The PPV player screen a card opened plays the checked stream. */
    private static void playsInThePpvPlayer(Activity player) {
        assertTrue(player instanceof PlaybackPPVActivityV2);
        StartHarness.idleUntil(30_000, () -> atvPlayer(player) != null && atvPlayer(player).isPlaying().getValue());
        assertEquals(null, atvPlayer(player).getError().getValue());
    }

    /** The channel plays with its controls and seek marks hidden; the remote's OK brings the controls up. */
    @Test
    public void freeChannelCardPlaysInThePpvPlayerWithItsControlsOnAKey() {
        StartHarness h = LoggedIn.home(backend);
        shelf(h, ChannelV3CardView.class);  // its first card is free
        Activity player = cardPlayer(h);
        assertEquals(1, player.getIntent().getIntExtra("channel_id", 0));
        playsInThePpvPlayer(player);
        View timeBar = player.findViewById(ru.vellanix.playersdk.atv.R.id.time_bar);
        assertEquals(View.GONE, timeBar.getVisibility());
        h.step("CENTER");
        assertEquals("the controls show", View.VISIBLE, timeBar.getVisibility());
        assertEquals(View.GONE, player.findViewById(ru.vellanix.playersdk.atv.R.id.rewind_icon).getVisibility());
        assertEquals(View.GONE, player.findViewById(ru.vellanix.playersdk.atv.R.id.fastforward_icon).getVisibility());
    }

    @Test
    public void videoCardPlaysInThePpvPlayer() {
        StartHarness h = LoggedIn.home(backend);
        shelf(h, VideoV3CardView.class);  // its first card: "Голы недели"
        Activity player = cardPlayer(h);
        assertEquals("300", player.getIntent().getStringExtra("video_media_id"));
        playsInThePpvPlayer(player);
    }

    @Test
    public void lockedPpvCardOffersItsProductsThenPlaysOnceBought() throws Exception {
        StartHarness h = LoggedIn.home(backend);
        shelf(h, PPVV3CardView.class);  // its first card is a live event not bought
        h.step("CENTER");
        assertTrue("the check offers the event's products: " + h.resumed(), h.resumed() instanceof VariantProducts);

        LoggedIn.subscribe(backend, "2011");  // the event's own PPV offer
        h.step("BACK");
        shelf(h, PPVV3CardView.class);  // back on the home page, which reloads its shelves
        Activity player = cardPlayer(h);
        assertEquals("the same card", 201, player.getIntent().getLongExtra("media_id", 0));
        playsInThePpvPlayer(player);
    }

    /**
     * The live channel player (PlaybackActivity) is started only by the older channel player's
     * screen, which only ChannelsFragmentV1 starts, and nothing in the program shows that page (see
     * README): the demo rule is checked on the screen's own start.
     */
    @Test
    public void liveChannelDemoRunsOutIntoTheOffer() throws Exception {
        StartHarness h = new StartHarness(backend, System.out);
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaybackActivity.start(host, 2, null, 0);  // a paid channel without subscription
        h.settle(1);
        Activity player = h.resumed();
        assertTrue(player instanceof PlaybackActivity);
        VideoPlayerFragment f = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        Field adapterField = VideoPlayerFragment.class.getDeclaredField("playerAdapter");
        adapterField.setAccessible(true);
        // The demo counts from the first frame the device's surface shows (the adapter is prepared
        // once the player is ready and has drawn it).
        StartHarness.idleUntil(30_000, () -> f.isPaid() && ((ExoPlayerAdapter) field(adapterField, f)).isPrepared());
        ExoPlayerAdapter adapter = (ExoPlayerAdapter) field(adapterField, f);
        // The demo (30 s granted once a day) runs out on the app's clock: playback stops and stays
        // stopped (the adapter's end of demo), the offer row is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Field endDemo = ExoPlayerAdapter.class.getDeclaredField("end_demo");
        endDemo.setAccessible(true);
        assertTrue("the demo ended", (Boolean) field(endDemo, adapter));
        assertFalse(adapter.isPlaying());
    }

    /**
     * The live channel's on-air refresh (a programme's end asks for it again) may list a channel
     * more than the row shows: the row then shows the refreshed list.
     */
    @Test
    public void liveChannelTakesALongerOnAirList() throws Exception {
        StartHarness h = new StartHarness(backend, System.out);
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaybackActivity.start(host, 1, null, 0);  // the free channel
        h.settle(1);
        Activity player = h.resumed();
        assertTrue(player instanceof PlaybackActivity);
        VideoPlayerFragment f = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        Field rowField = VideoPlayerFragment.class.getDeclaredField("otherOnAir");
        rowField.setAccessible(true);
        ArrayObjectAdapter row = (ArrayObjectAdapter) field(rowField, f);
        StartHarness.idleUntil(30_000, () -> row.size() > 0);

        JsonArray onAir = LoggedIn.call(backend, "GET", "/v5/tv/on-air", null, null).getAsJsonArray("result");
        JsonObject added = onAir.get(0).getAsJsonObject().deepCopy();
        added.getAsJsonObject("channel").addProperty("id", 999);
        onAir.add(added);
        ArrayList<OnAirItem> refreshed = new ArrayList<>(Arrays.asList(new Gson().fromJson(onAir, OnAirItem[].class)));
        f.onLoadOnAirData(refreshed);
        assertEquals(refreshed.size(), row.size());
        assertEquals(999, ((OnAirItem) row.get(row.size() - 1)).getChannel().getId());
    }

    private static Object field(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void restrictedFeaturesAskForAccess() {
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        FeaturesProvider features = FeaturesProvider.INSTANCE;
        ExampleCameraSelectionPolicy cameras = new ExampleCameraSelectionPolicy(features, scope);
        ExampleMomentsSelectionPolicy moments = new ExampleMomentsSelectionPolicy(features, scope);
        ExampleGameStatisticsPolicy statistics = new ExampleGameStatisticsPolicy(features, scope);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Availability.AVAILABLE, cameras.getCameraSelectionAvailability());

        // What VideoPlayerFragmentV2k does for the check's "multicam", "timeline_events" and "stats"
        // restrictions.
        features.setCameraSelectionAllowed(false);
        features.setMomentsSelectionAllowed(false);
        features.setGameStatisticsAllowed(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Availability.ACCESS_REQUEST_NEEDED, cameras.getCameraSelectionAvailability());
        assertEquals(Availability.ACCESS_REQUEST_NEEDED, moments.getMomentSelectionAvailability());
        assertEquals(Availability.ACCESS_REQUEST_NEEDED, statistics.getGameStatisticsAvailability());

        features.setCameraSelectionAllowed(true);
        features.setMomentsSelectionAllowed(true);
        features.setGameStatisticsAllowed(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Availability.AVAILABLE, cameras.getCameraSelectionAvailability());
        assertFalse(moments.getMomentSelectionAvailability() == Availability.ACCESS_REQUEST_NEEDED);
        CoroutineScopeKt.cancel(scope, null);
    }
}
