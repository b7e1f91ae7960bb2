package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.app.Activity;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.VideoMediaPlayerGlue;

import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.ArrayObjectAdapter;

/**
 * Transport glue of the live channel player: the video glue (title, subtitle and the body line,
 * here the programme time); while a demo runs (demo >= 0) the play/pause control is hidden,
 * showPLay and hidePLay put it back or take it away.
 */
public class VideoMediaPlayerGlueB<T extends PlayerAdapter> extends VideoMediaPlayerGlue<T> {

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
