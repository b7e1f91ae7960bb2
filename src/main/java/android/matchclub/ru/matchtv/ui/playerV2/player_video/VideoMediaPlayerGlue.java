/*
 * Extends the leanback transport glue in two ways: it adds a body line to the controls row and
 * provides helpers to redraw single actions. The body is held in a field that is read every time
 * the description is bound. setBody stores it and asks the host to rebind the row once both a
 * controls row and a host exist. Clicks pass through onActionClicked. notifyActionChanged looks up
 * an action first in the primary adapter, then in the secondary one, and refreshes only that slot.
 * The set of supported transport actions is fixed by getSupportedActions.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_video;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.PlaybackTransportRowPresenter;

/**
 * Playback transport glue that can cycle multi-actions in the {@link PlaybackControlsRow}
 * and refresh their state in the primary and secondary action adapters.
 */

public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {
    private static final String TAG = "VideoMediaPlayerGlue";
    private PlaybackControlsRow.HighQualityAction mHighQualityAction;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the glue must be
     * built on a thread that has one.
     */
    Handler mHandler = new Handler();
    private CharSequence body;

    public VideoMediaPlayerGlue(Activity context, T impl) {
        super(context, impl);
    }

    /** The controls row shows the title, the subtitle and the body line set by setBody. */
    @Override
    protected PlaybackRowPresenter onCreateRowPresenter() {
        // The cast holds because the transport glue superclass builds a
        // PlaybackTransportRowPresenter; only its description presenter is swapped.
        PlaybackTransportRowPresenter presenter = (PlaybackTransportRowPresenter) super.onCreateRowPresenter();
        presenter.setDescriptionPresenter(new AbstractDetailsDescriptionPresenter() {
            @Override
            protected void onBindDescription(ViewHolder vh, Object item) {
                vh.getTitle().setText(getTitle());
                vh.getSubtitle().setText(getSubtitle());
                // A null body sets empty text, so the body line is blank until setBody is called.
                vh.getBody().setText(body);
            }
        });
        return presenter;
    }

    public void setBody(CharSequence body) {
        this.body = body;
        // Before the row is built or a host is attached, the value is only stored and appears at
        // the next bind.
        if (getControlsRow() != null && getHost() != null) getHost().notifyPlaybackRowChanged();
    }


    @Override
    public void onActionClicked(Action action) {
        Log.d(TAG, "onActionClicked");
        // A selected action is cycled here and returns early so the superclass does not handle it
        // a second time. Every other action gets the default transport behaviour.
        if (shouldDispatchAction(action)) {
            dispatchAction(action);
            return;
        }
        super.onActionClicked(action);
    }

    private boolean shouldDispatchAction(Action action) {

        return false;
    }

    private void dispatchAction(Action action) {
        Log.d(TAG, "dispatchAction action = "+action);
        // Only a MultiAction can be passed here. Any other Action type fails this cast with a
        // ClassCastException.
        PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
        // nextIndex wraps back to 0 after the last state, so a two-state action goes 0, 1, 0.
        multiAction.nextIndex();
        notifyActionChanged(multiAction);
    }

    public void notifyActionChanged(PlaybackControlsRow.MultiAction action) {
        Log.d(TAG, "VideoMediaPlayerGlue");
        // -1 marks not found. Example: an action at primary position 2 refreshes range (2, 1). An
        // action missing from primary is searched in secondary, and one found in neither triggers
        // no refresh.
        int index = -1;
        if (getPrimaryActionsAdapter() != null) {
            index = getPrimaryActionsAdapter().indexOf(action);
        }
        if (index >= 0) {
            getPrimaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
        } else if (getSecondaryActionsAdapter() != null) {
            index = getSecondaryActionsAdapter().indexOf(action);
            if (index >= 0) {
                getSecondaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
            }
        }
    }

    /**
     * Refreshes every primary item, from 0 to size. Secondary actions are not redrawn by this
     * overload.
     */
    public void notifyActionChanged() {
        if (getPrimaryActionsAdapter() != null) {
            getPrimaryActionsAdapter().notifyArrayItemRangeChanged(0, getPrimaryActionsAdapter().size());
        }
    }

    /**
     * Returns null until the controls row exists. The cast assumes the row was given an
     * ArrayObjectAdapter.
     */
    private ArrayObjectAdapter getPrimaryActionsAdapter() {
        if (getControlsRow() == null) {
            return null;
        }
        return (ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter();
    }

    private ArrayObjectAdapter getSecondaryActionsAdapter() {
        if (getControlsRow() == null) {
            return null;
        }
        return (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
    }

    @Override
    public long getSupportedActions() {
        // Skip to previous, play/pause and skip to next.
        return 336L;
    }

    @Override
    protected void onPlayCompleted() {

        super.onPlayCompleted();
    }


}
