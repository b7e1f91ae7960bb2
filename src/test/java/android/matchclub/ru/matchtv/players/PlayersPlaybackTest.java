package android.matchclub.ru.matchtv.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player.PlaybackActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragment;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player.adapter.ExoPlayerAdapter;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleCameraSelectionPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleGameStatisticsPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleMomentsSelectionPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.FeaturesProvider;
import android.os.Looper;


import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import ru.vellanix.playersdk.atv.Availability;
import ru.vellanix.playersdk.atv.Player;
import ru.vellanix.playersdk.atv.ui.PlayerFragment;
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment;
import ru.welsavia.channelone.tv1player.player.VideoPlayer;

/**
 * The TV player screens from the program's start (a signed-in device: SplashActivity routes to
 * the tabs, a card opens the player, which plays the stand-in's local HLS stream), the access
 * check's branches, and the player's engine pieces as the screens join them.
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
        // Android creates the manifest's providers at start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        LoggedIn.register(backend);
    }

    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000; // generous under a loaded machine
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // ExoPlayer's thread waits on the Robolectric clock: advance it with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The card's own call (as the home page's card click makes it) from a signed-in host screen;
     * the activity it starts is created and shown.
     */
    private static Activity fromCard(java.util.function.Consumer<Activity> card) {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        card.accept(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the card starts a screen", started);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(c, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
        idleUntil(() -> atvPlayer(player) != null && atvPlayer(player).isPlaying().getValue());
        assertEquals(null, atvPlayer(player).getError().getValue());
    }

    @Test
    public void freeChannelCardPlaysInThePpvPlayer() {
        playsInThePpvPlayer(fromCard(a -> PlaybackPPVActivityV2.playChannel(a, 1, "", "", 0, 1, null)));
    }

    @Test
    public void videoCardPlaysInThePpvPlayer() {
        playsInThePpvPlayer(fromCard(a -> PlaybackPPVActivityV2.playVideo(a, "300", 3, null)));
    }

    @Test
    public void lockedPpvCardOffersItsProductsThenPlaysOnceBought() throws Exception {
        // A TV has no touch screen: the screens' own focus requests take (as MainTabsTest does).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        try {
            StartHarness h = LoggedIn.tabs(backend);
            Dialog advert = ShadowDialog.getLatestDialog();
            if (advert != null && advert.isShowing()) {
                advert.findViewById(R.id.btnClose).performClick();
                h.settle();
            }
            // The home page selects the broadcasts shelf; its first card is a live event not bought.
            h.step("CENTER");
            assertTrue("the check offers the event's products: " + h.resumed(), h.resumed() instanceof VariantProducts);

            LoggedIn.subscribe(backend, "2011");  // the event's own PPV offer
            h.step("BACK");
            // Back on the home page, which reloads its shelves from the first; down to the broadcasts.
            h.step("DOWN");
            Activity tabs = h.resumed();
            h.key(KeyEvent.KEYCODE_DPAD_CENTER);
            // The short local stream ends within a few seconds: the player is checked as it starts.
            idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
            Intent sent = shadowOf(tabs).getNextStartedActivity();
            assertEquals("the same card", 201, sent.getLongExtra("media_id", 0));
            playsInThePpvPlayer(Robolectric.buildActivity(PlaybackPPVActivityV2.class, sent).setup().get());
        } finally {
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        }
    }

    @Test
    public void paidChannelWithoutSubscriptionGoesToTheOffer() {
        Activity player = fromCard(a -> PlaybackPPVActivityV2.playChannel(a, 2, "", "", 0, 1, null));
        idleUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertEquals(VariantProducts.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertFalse(atvPlayer(player).isPlaying().getValue());
    }

    @Test
    public void liveChannelDemoRunsOutIntoTheOffer() throws Exception {
        Activity player = fromCard(a -> PlaybackActivity.start(a, 2, null, 0));
        VideoPlayerFragment f = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        Field adapterField = VideoPlayerFragment.class.getDeclaredField("playerAdapter");
        adapterField.setAccessible(true);
        // Started: the stream reached ready once (the short local stream may have ended since).
        Field started = ExoPlayerAdapter.class.getDeclaredField("mInitialized");
        started.setAccessible(true);
        idleUntil(() -> f.isPaid() && (Boolean) field(started, field(adapterField, f)));
        ExoPlayerAdapter adapter = (ExoPlayerAdapter) field(adapterField, f);
        // The demo counts from the first frame shown; Robolectric has no video surface, so the
        // test reports it as the display would.
        f.renderFirstFrame();
        // The demo (30 s granted once a day) runs out on the app's clock: playback stops and stays
        // stopped (the adapter's end of demo), the offer row is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Field endDemo = ExoPlayerAdapter.class.getDeclaredField("end_demo");
        endDemo.setAccessible(true);
        assertTrue("the demo ended", (Boolean) field(endDemo, adapter));
        assertFalse(adapter.isPlaying());
    }

    private static Object field(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void partnerCardPlaysInTheLiveChannelPlayerAndShowsItsEvents() throws Exception {
        // The showcase card takes its player's link from the showcase list, as the home page does.
        JsonObject item = LoggedIn.call(backend, "GET", "/v5/valvoro", null, null).getAsJsonArray("result").get(0).getAsJsonObject();
        String link = item.getAsJsonArray("clients").get(0).getAsJsonObject().get("link").getAsString();
        assertTrue(item.has("current_programme"));
        Activity player = fromCard(a -> PlaybackValvoroActivity.startVideo(a, link, item.get("id").getAsInt(), ""));
        ValvoroTVPlayerFragment f = (ValvoroTVPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        idleUntil(() -> f.getState() == VideoPlayer.State.STARTED);
        assertEquals(VideoPlayer.ContentType.MAIN, f.getContentType());

        // Up opens the strip of the channel's events.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ViewGroup strip = player.findViewById(R.id.flexLayout);
        View wheel = player.findViewById(R.id.progress_wheel);
        idleUntil(() -> wheel.getVisibility() == View.GONE);
        // Events of the strip's day window (from 05:59 of the first event's day) show as cards;
        // an unreadable answer would show the empty notice instead.
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals("Матч дня", ((TextView) strip.getChildAt(i).findViewById(R.id.event)).getText().toString());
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
