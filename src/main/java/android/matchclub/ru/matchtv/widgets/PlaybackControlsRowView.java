package android.matchclub.ru.matchtv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of view_video_demo_preview: a vertical row holding the demo's title, subtitle and
 * progress (leanback keeps its own view of this name package-private).
 */
public class PlaybackControlsRowView extends LinearLayout {

    public PlaybackControlsRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlsRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
