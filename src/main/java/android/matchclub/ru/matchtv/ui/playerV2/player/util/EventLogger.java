/*
 * Maps player events onto one optional callback: STATE_READY becomes onLoaded, an error whose
 * direct cause is BehindLiveWindowException becomes onNeedReset, and any other error becomes
 * onLoadError. Every event is logged first, even when no callback is set.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player.util;

import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs the player's state changes and tells the adapter that the stream loaded, failed, or fell
 * behind the live window (then it has to be reset).
 */
public class EventLogger implements Player.Listener {

    private static final String TAG = "EventLogger";

    public interface IOnLoaded {
        void onLoadError();

        void onLoaded();

        void onNeedReset();
    }

    private final MappingTrackSelector trackSelector;
    /**
     * Read again on each event, so it can be set or replaced after the listener is attached; null
     * means log only.
     */
    private IOnLoaded onLoaded;

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void setOnLoaded(IOnLoaded onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // The track selector is consulted only to note in the log whether tracks are mapped yet.
        Log.d(TAG, "state " + state + (trackSelector.getCurrentMappedTrackInfo() != null ? " (tracks mapped)" : ""));
        // The player can return to STATE_READY, for example after buffering, so onLoaded may fire
        // more than once.
        if (state == Player.STATE_READY && onLoaded != null) onLoaded.onLoaded();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.d(TAG, "player error " + error.getErrorCodeName(), error);
        if (onLoaded == null) return;
        // Only the direct cause is checked; a BehindLiveWindowException nested deeper is reported
        // as a load error.
        if (error.getCause() instanceof BehindLiveWindowException) {
            onLoaded.onNeedReset();
        } else {
            onLoaded.onLoadError();
        }
    }
}
