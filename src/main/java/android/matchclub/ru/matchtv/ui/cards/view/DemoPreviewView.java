/*
 * A focusable leanback card that inflates a preview layout with a progress bar and two text lines,
 * and exposes those child views through getters and setters for the code that binds data to it.
 * Both shorter constructors funnel into the three-argument one, which runs the build step once.
 * The setters only replace the stored references; they do not add or remove views in the card. A
 * flag records whether the card is attached, flipped by the window callbacks.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class DemoPreviewView extends BaseCardView {

    private SimpleProgressBar progress;
    private TextView title;
    private TextView sub_title;

    private boolean mAttachedToWindow;


    public DemoPreviewView(Context context) {
        this(context, null);

    }

    public DemoPreviewView(Context context, AttributeSet attrs) {
        // Passes the image card style attribute as the default style attribute, so the card picks
        // up whatever the theme assigns to it.
        this(context, attrs, R.attr.imageCardViewStyle);
    }


    public DemoPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run after super, because the builder uses getContext and inflates into this view.
        // The style arguments are passed along but not read by the builder.
        buildImageCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }


    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework draw this card with alpha without an offscreen layer.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;

    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before the superclass handles detachment, so it already reads false
        // during that handling.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();

    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout's children are attached to this card. The casts below assume the ids in that
        // layout carry these view types; otherwise construction throws ClassCastException.
        View view = inflater.inflate(R.layout.view_video_demo_preview, this);

        progress = (SimpleProgressBar) view.findViewById(R.id.progress);
        title = ((TextView) view.findViewById(R.id.title));
        sub_title = ((TextView) view.findViewById(R.id.sub_title));

    }

    public SimpleProgressBar getProgress() {
        return progress;
    }

    public void setProgress(SimpleProgressBar progress) {
        this.progress = progress;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getSub_title() {
        return sub_title;
    }

    public void setSub_title(TextView sub_title) {
        this.sub_title = sub_title;
    }

}
