package android.matchclub.ru.matchtv.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.matchclub.ru.matchtv.ui.playerV2.player.adapter.ExoPlayerAdapter;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleCameraSelectionPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleGameStatisticsPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleMomentsSelectionPolicy;
import android.matchclub.ru.matchtv.ui.playerV2.provider.FeaturesProvider;
import android.os.Looper;

import androidx.leanback.media.PlayerAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import ru.vellanix.playersdk.atv.Availability;

/**
 * The TV player screens' engine as the screens join it: the live-channel adapter plays the stream
 * the backend's check hands out, and the feature restrictions of a check make the player's
 * policies ask for access instead of offering the feature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayersPlaybackTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new BackendStandIn().start();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    private static JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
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

    @Test
    public void liveChannelAdapterPlaysTheCheckedStreamToReady() throws Exception {
        JsonObject check = get("/v5/proxy/channel/1/check").getAsJsonObject("result");
        assertTrue(check.get("allow").getAsBoolean());

        ExoPlayerAdapter adapter = new ExoPlayerAdapter(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        adapter.setCallback(new PlayerAdapter.Callback() {
            @Override
            public void onPreparedStateChanged(PlayerAdapter a) {
                events.add("prepared");
            }

            @Override
            public void onError(PlayerAdapter a, int errorCode, String errorMessage) {
                events.add("error " + errorCode);
            }
        });
        // As VideoPlayerFragment does on resume, then with the check's URL.
        adapter.setNeedRetrySource(true);
        adapter.setDataSource(check.get("url").getAsString());
        idleUntil(() -> !events.isEmpty());

        assertEquals("prepared", events.get(0));
        // The adapter counts as initialized only from the player's first STATE_READY.
        assertEquals(0, adapter.getDuration());
        adapter.release();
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
