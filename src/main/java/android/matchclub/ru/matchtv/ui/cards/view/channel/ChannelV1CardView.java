/*
 * Builds a focusable Leanback channel card that inflates the view_channel_card_v2 layout into
 * itself and caches references to its parts: the Material card, an info row, description and pg
 * text, a progress bar, two logo images, two channel images and the focused and glow frames.
 * Presenters reach each part through the getters; the setters only replace the cached reference
 * and leave the inflated view tree as it is. Beside the views the card keeps two flags:
 * selectedEx, which is set and read from outside, and an attachment flag kept in step by the
 * window callbacks.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ChannelV1CardView extends BaseCardView {

    private MaterialCardView  main;
    private LinearLayout      info;
    private TextView          pg;
    private TextView          description_text;
    private SimpleProgressBar progress;

    private AdjustableImageView imgLogo;

    private FrameLayout focused;

    private FrameLayout glow;

    private AdjustableImageView imgLogo1;
    private ImageView           channel_image;
    private ImageView           channel_image1;


    /**
     * Starts false and changes only through setSelectedEx; nothing inside the card reads it.
     */
    private boolean selectedEx      = false;
    /**
     * True from onAttachedToWindow until onDetachedFromWindow; it starts false because a new card
     * is not yet in a window.
     */
    private boolean mAttachedToWindow = false;


    public ChannelV1CardView(Context context) {
        this(context, null);
    }

    public ChannelV1CardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public ChannelV1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The third argument is always CustomImageCardViewStyle here, whatever defStyleAttr was
        // passed.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int cardThemeResId) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Attaching the inflated layout to this card means every lookup below searches the card's
        // own children; an id missing from the layout leaves its field null.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_channel_card_v2, this);

        main = layout.findViewById(R.id.main);
        info = layout.findViewById(R.id.info);
        focused = layout.findViewById(R.id.focused);

        glow = layout.findViewById(R.id.glow);

        description_text = layout.findViewById(R.id.description_text);

        pg = layout.findViewById(R.id.pg);

        progress = layout.findViewById(R.id.progress);

        channel_image = layout.findViewById(R.id.channel_image);
        channel_image1 = layout.findViewById(R.id.channel_image1);

        imgLogo = layout.findViewById(R.id.imgLogo);
        imgLogo1 = layout.findViewById(R.id.imgLogo1);

    }

    @Override protected void onAttachedToWindow() {
        // The superclass runs first, so the flag turns true only after the framework's attach
        // work.
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override protected void onDetachedFromWindow() {
        // The flag is cleared before the superclass detach runs, so it already reads false during
        // teardown.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
        this.main = main;
    }

    public FrameLayout getFocused() {
        return focused;
    }

    public void setFocused(FrameLayout focused) {
        this.focused = focused;
    }

    public LinearLayout getInfo() {
        return info;
    }

    public void setInfo(LinearLayout info) {
        this.info = info;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    public void setDescription_text(TextView description_text) {
        this.description_text = description_text;
    }

    public SimpleProgressBar getProgress() {
        return progress;
    }

    public void setProgress(SimpleProgressBar progress) {
        this.progress = progress;
    }

    public TextView getPg() {
        return pg;
    }

    public void setPg(TextView pg) {
        this.pg = pg;
    }

    public AdjustableImageView getImgLogo() {
        return imgLogo;
    }

    public void setImgLogo(AdjustableImageView imgLogo) {
        this.imgLogo = imgLogo;
    }

    public AdjustableImageView getImgLogo1() {
        return imgLogo1;
    }

    public void setImgLogo1(AdjustableImageView imgLogo1) {
        this.imgLogo1 = imgLogo1;
    }

    public ImageView getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(ImageView channel_image) {
        this.channel_image = channel_image;
    }

    public ImageView getChannel_image1() {
        return channel_image1;
    }

    public void setChannel_image1(ImageView channel_image1) {
        this.channel_image1 = channel_image1;
    }


    public FrameLayout getGlow() {
        return glow;
    }

    public void setGlow(FrameLayout glow) {
        this.glow = glow;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selectedEx) {
        // Only stores the value; the card's look does not change here.
        this.selectedEx = selectedEx;
    }


}
