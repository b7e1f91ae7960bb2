/*
 * Runs the players that only the older screens open under Robolectric, each test with its own
 * BackendStandIn server whose URL reaches the app through "matchtv.api". The device is either
 * logged in through ActivateFragmentV2's poll or registered directly with LoggedIn.register, and a
 * fragment is hosted in a plain FragmentActivity. A card found by its text is then clicked, and
 * the test waits until the player reports playback. The V1 player tests also pass a 403 ErrorItem
 * to the fragment as a PlayerOnlineView and check its error text, and the V2 test checks that
 * PlayerFactory forgets a player once its host is destroyed.
 */
package android.matchclub.ru.matchtv.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV1;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlineView;
import android.matchclub.ru.matchtv.ui.main.MainTabActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player.PlaybackActivityV1;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragmentV1;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.PlaybackVideoActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.VideoPlayerFragment;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.VideoPlayerFragmentV2;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.adapter.ExoPlayerAdapter;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import backend.BackendStandIn;
import ru.vellanix.playersdk.atv.Player;
import ru.vellanix.playersdk.atv.PlayerFactory;
import ru.vellanix.playersdk.atv.ui.PlayerFragment;

/**
 * The players only the older screens open: a video of MainTabActivity's video tab plays in
 * PlaybackVideoActivity; an on-air card of ChannelsFragmentV1 plays in PlaybackActivityV1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class OlderPlayersTest {
    /**
     * An instance field, unlike a static one, because each test starts and stops its own server.
     */
    private BackendStandIn backend;

    @Before
    public void standIn() throws Exception {
        backend = new BackendStandIn().start();
        System.setProperty("matchtv.api", backend.baseUrl());
    }

    @After
    public void stop() {
        // Screens are closed before the server stops and the property is cleared.
        StartHarness.closeAll();
        backend.stop();
        System.clearProperty("matchtv.api");
    }

    /** The shown card (the clickable view of a list's item) with a text that starts with the given one, or null. */
    private static View card(View v, String text) {
        // Depth-first search for a shown TextView whose text starts with the given one; hidden
        // copies, such as views on pages not shown, are skipped by isShown. From the match it
        // climbs to the first ancestor with a click listener, stopping below a RecyclerView or at
        // the root, and returns null when no clickable view is reached. A "Голы недели" title
        // inside a clickable item layout yields that layout, which performClick then triggers.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text) && v.isShown()) {
            View c = v;
            while (!c.hasOnClickListeners() && c.getParent() instanceof View && !(c.getParent() instanceof RecyclerView)) c = (View) c.getParent();
            return c.hasOnClickListeners() ? c : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = card(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void videoTabCardPlaysInTheVideoPlayer() throws Exception {
        // The older login fragment's poll opens MainTabActivity once the code is entered on the site.
        StartHarness h = new StartHarness(backend, System.out);
        ActivityController<FragmentActivity> login = Robolectric.buildActivity(FragmentActivity.class).setup();
        login.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ActivateFragmentV2.getNewInstance()).commitNow();
        h.settle();
        h.step("activate");
        // One wait of 4000 instead of a loop, after which the tabs must already be resumed.
        h.step("wait:4000");
        assertTrue(h.resumed() instanceof MainTabActivity);
        // The system ends the finished login screen (its poll, which opens the tabs, stops on pause).
        login.pause().stop().destroy();
        ((ViewPagerEx) h.resumed().findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // The tab's list loads in the background.
        View decor = h.resumed().getWindow().getDecorView();
        // At most twenty settles until the card appears; a missing card fails the assertion that
        // follows.
        for (int i = 0; i < 20 && card(decor, "Голы недели") == null; i++) h.settle();

        View card = card(decor, "Голы недели");
        assertNotNull("the video tab shows the stand-in's videos: " + h.texts(), card);
        // performClick runs the card's listener directly, without focus or key events.
        card.performClick();
        // The harness starts the player as it is asked for (the short local stream ends soon).
        h.settleUntil(30_000, () -> h.resumed() instanceof PlaybackVideoActivity);
        Activity player = h.resumed();
        VideoPlayerFragment f = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The adapter is a private field, so it is read by reflection. The IllegalAccessException
        // becomes an AssertionError because the wait's condition cannot throw a checked exception.
        Field adapter = VideoPlayerFragment.class.getDeclaredField("playerAdapter");
        adapter.setAccessible(true);
        StartHarness.idleUntil(30_000, () -> {
            try {
                return ((ExoPlayerAdapter) adapter.get(f)).isPlaying();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void onAirCardPlaysInTheV1Player() throws Exception {
        // Registration stands in for the login flow, so the channels page is opened with the
        // device already signed in.
        LoggedIn.register(backend);
        StartHarness h = new StartHarness(backend, System.out);
        FragmentActivity host = StartHarness.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChannelsFragmentV1()).commitNow();

        // The first channel's card shows its programme on air, once the row loads in the background.
        String onAir = LoggedIn.call(backend, "GET", "/v5/tv/on-air", null, null).getAsJsonArray("result")
                .get(0).getAsJsonObject().get("title").getAsString();
        for (int i = 0; i < 20 && card(host.getWindow().getDecorView(), onAir) == null; i++) h.settle();
        View card = card(host.getWindow().getDecorView(), onAir);
        assertNotNull("the on-air row shows the stand-in's channels", card);
        card.performClick();
        h.settleUntil(30_000, () -> h.resumed() instanceof PlaybackActivityV1);
        Activity player = h.resumed();
        Fragment f = ((FragmentActivity) player).getSupportFragmentManager().findFragmentById(android.R.id.content);
        // False until the fragment has a PlayerFragment child, then true once that fragment's
        // player exists and its isPlaying value is true.
        StartHarness.idleUntil(30_000, () -> {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof PlayerFragment) {
                    Player p = ((PlayerFragment) child).getPlayer();
                    return p != null && p.isPlaying().getValue();
                }
            }
            return false;
        });
        // The refusal check runs on the fragment that is already playing.
        refusalShowsOverThePlayer(f);
    }

    /** The Java form of the V1 player, opened on a free channel, shows a refusal the same way. */
    @Test
    public void olderV1PlayerShowsARefusalOverThePlayer() throws Exception {
        LoggedIn.register(backend);
        FragmentActivity host = StartHarness.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        // The player is opened on channel 1 with no screen of the program leading to it.
        VideoPlayerFragmentV1 f = VideoPlayerFragmentV1.instance(1, 0, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        refusalShowsOverThePlayer(f);
    }

    @Test
    public void videoPlayerV2ReleasesItsPlayerWhenClosed() throws Exception {
        LoggedIn.register(backend);
        new StartHarness(backend, System.out);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoPlayerFragmentV2 f = VideoPlayerFragmentV2.instance("1", "Голы недели", null, null);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Runs the fragment's own pending child transactions so its PlayerFragment is in the
        // container before the lookup.
        f.getChildFragmentManager().executePendingTransactions();
        Player player = ((PlayerFragment) f.getChildFragmentManager().findFragmentById(R.id.container)).getPlayer();
        // While the screen is open, PlayerFactory finds the player by its id.
        assertNotNull(PlayerFactory.INSTANCE.playerWithId(player.getId()));
        host.pause().stop().destroy();
        // After the host is destroyed through the controller, the same id must no longer resolve
        // to a player.
        assertNull("the closed screen's player is released", PlayerFactory.INSTANCE.playerWithId(player.getId()));
    }

    /** A 403 of the check other than the no-access one shows its message over the player. */
    private static void refusalShowsOverThePlayer(Fragment f) {
        // The 403 code and this message form the refusal the fragment is expected to show as text.
        ErrorItem refused = new ErrorItem("Ошибка", "Трансляция недоступна в вашем регионе");
        refused.setCode(403);
        ((PlayerOnlineView) f).onError(refused);
        TextView warning = f.requireView().findViewById(R.id.txtError);
        assertEquals(refused.getMessage(), warning.getText().toString());
        // isShown also requires every ancestor to be visible, so the text has to be visible over
        // the player, not only set.
        assertTrue(warning.isShown());
    }
}
