/*
 * Builds a focusable leanback card for a programme item by inflating a layout into itself and
 * holding references to its channel, title, time, picture, progress bar, age label, play button
 * and highlight views. Construction runs through the three-argument constructor, which inflates
 * and binds the children after the base constructor returns. A flag records whether the card is
 * attached to a window: it is set on attach and cleared on detach. Callers fill the children
 * through the getters, and three setters let them swap a stored reference.
 */
package android.matchclub.ru.matchtv.ui.cards.view.valvoro;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class ValvoroCardView extends BaseCardView {

    private boolean selectedEx = false;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; false before the first
     * attach.
     */
    private boolean mAttachedToWindow = false;

    private TextView channel;
    private TextView txtTitle;
    private TextView txtDate;
    private AdjustableImageView imgPhoto;

    private SimpleProgressBar progress;
    private TextView pg;

    private View main_play;
    private View glow;
    private View focused;

    public ValvoroCardView(Context context) {
        this(context, null);
    }

    public ValvoroCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ValvoroCardView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        buildImageCardView(attrs, defStyleAttrs, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated views to this card, so the lookups below find them; an id missing
        // from the layout leaves its field null.
        inflater.inflate(R.layout.view_valvoro_card, this);

        channel = findViewById(R.id.channel);
        txtDate = findViewById(R.id.time);
        txtTitle = findViewById(R.id.description_text);
        imgPhoto = findViewById(R.id.image);

        progress = findViewById(R.id.progress);

        pg = findViewById(R.id.pg);

        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
        main_play = findViewById(R.id.main_play);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super, so the flag already reads false while the base detach work runs.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework apply alpha without an offscreen layer.
        return false;
    }

    public TextView getTxtDate() {
        return txtDate;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public AdjustableImageView getImgPhoto() {
        return imgPhoto;
    }

    public View getMain_play() {
        return main_play;
    }

    public View getGlow() {
        return glow;
    }

    public View getFocused() {
        return focused;
    }

    public TextView getChannel() {
        return channel;
    }

    /**
     * Replaces only the stored reference; the channel view inflated into the card stays in the
     * layout, and later getChannel calls return the new view.
     */
    public void setChannel(TextView channel) {
        this.channel = channel;
    }

    public SimpleProgressBar getProgress() {
        return progress;
    }

    /**
     * Like setChannel, swaps only the reference returned by getProgress, without changing the view
     * tree.
     */
    public void setProgress(SimpleProgressBar progress) {
        this.progress = progress;
    }

    public TextView getPg() {
        return pg;
    }

    public void setPg(TextView pg) {
        this.pg = pg;
    }
}
