package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.app.Activity;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.PlaybackTransportRowPresenter;

/**
 * Transport glue of the live channel player: the description shows title, subtitle and a body
 * line (the programme time); while a demo runs (demo >= 0) the play/pause control is hidden,
 * showPLay and hidePLay put it back or take it away.
 */
public class VideoMediaPlayerGlueB<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    private CharSequence body;
    private long demo = -1;
    private ArrayObjectAdapter primaryActions;

    public VideoMediaPlayerGlueB(Activity context, T impl) {
        super(context, impl);
    }

    /** The transport glue seeks without speed steps, so the given speeds are not used. */
    public VideoMediaPlayerGlueB(Activity context, int[] seekSpeeds, T impl) {
        this(context, impl);
    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        super.onCreatePrimaryActions(primaryActionsAdapter);
        primaryActions = primaryActionsAdapter;
    }

    @Override
    protected PlaybackRowPresenter onCreateRowPresenter() {
        PlaybackTransportRowPresenter presenter = (PlaybackTransportRowPresenter) super.onCreateRowPresenter();
        presenter.setDescriptionPresenter(new AbstractDetailsDescriptionPresenter() {
            @Override
            protected void onBindDescription(ViewHolder vh, Object item) {
                vh.getTitle().setText(getTitle());
                vh.getSubtitle().setText(getSubtitle());
                vh.getBody().setText(body);
            }
        });
        return presenter;
    }

    public void setBody(CharSequence body) {
        this.body = body;
        PlaybackControlsRow row = getControlsRow();
        if (row != null && getHost() != null) getHost().notifyPlaybackRowChanged();
    }

    public long getDemo() {
        return demo;
    }

    public void setDemo(long demo) {
        this.demo = demo;
        if (demo >= 0) hidePLay(); else showPLay();
    }

    public void showPLay() {
        if (primaryActions != null && primaryActions.size() == 0) onCreatePrimaryActions(primaryActions);
    }

    public void hidePLay() {
        if (primaryActions != null) primaryActions.clear();
    }
}
