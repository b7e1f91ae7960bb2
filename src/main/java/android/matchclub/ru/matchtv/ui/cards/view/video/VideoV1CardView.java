/*
 * Builds a focusable leanback card for a video by inflating a layout into itself and holding
 * references to its title, time, picture, play button and highlight views. Each constructor ends
 * in the three-argument one, which calls the base constructor and then inflates and binds the
 * children, so the getters work only after construction. A flag tracks whether the card is
 * attached to a window. Callers set the title, time and picture and toggle the highlight views
 * through the getters.
 */
package android.matchclub.ru.matchtv.ui.cards.view.video;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class VideoV1CardView extends BaseCardView {
    private boolean selectedEx = false;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; false until the first attach.
     */
    private boolean mAttachedToWindow = false;

    private TextView txtTitle;
    private TextView txtDate;
    private AdjustableImageView imgPhoto;

    private View main_play;
    private View glow;
    private View focused;

    public VideoV1CardView(Context context) {
        this(context, null);
    }

    public VideoV1CardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public VideoV1CardView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        buildImageCardView(attrs, defStyleAttrs, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The inflated views become children of this card; a missing id leaves its field null.
        inflater.inflate(R.layout.view_video_card_v2, this);

        txtDate = findViewById(R.id.time);
        txtTitle = findViewById(R.id.description_text);
        imgPhoto = findViewById(R.id.image);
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
        // Cleared before super, so it is already false during the base detach work.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework draw the card with alpha and no offscreen layer.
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
}
