/*
 * Builds a small, focusable leanback card for a video review by inflating
 * view_main_video_review_card_small_v4 into itself and caching its children. It has a MySeekBar
 * progress view plus duration, subtitle and dot texts, and it has no pay, free or purchase views.
 * The one- and two-argument constructors lead into the three-argument one, which calls
 * BaseCardView and then inflates and resolves the children. Callers reach the children through the
 * getters. Every child field here has a setter that replaces only the reference.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class VideoReviewCardSmallView extends BaseCardView {
    private boolean mAttachedToWindow;
    private MaterialCardView main;
    private MySeekBar progress;
    /**
     * Filled from the layout by id during construction. A field is null if the layout lacks that
     * id.
     */
    private TextView description_text,pg,time,btn, duration, subtitle, dot;
    private ImageView channel_image;
    private AdjustableImageView imgLogo;
    /**
     * Starts false. It is read and written only through the accessors and does not change focus or
     * selection in this class.
     */
    private boolean selectedEx = false;

    public VideoReviewCardSmallView(final Context context, AttributeSet attrs, int cardType) {
        super(context, attrs, cardType);
        mAttachedToWindow = false;
        // Inflation comes after super so the layout is added to an initialised card.
        buildImageCardView(attrs, cardType, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int cardType, int defStyle) {
        // Makes the card a D-pad focus target in a row, also while the device is in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With this card as root, the layout's views become its children. That is required for the
        // lookups that follow.
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_video_review_card_small_v4, this);

        // The generic findViewById casts to each field's type. A mismatched view type in the
        // layout throws ClassCastException while the card is being constructed.
        main = findViewById(R.id.main);
        time = findViewById(R.id.time);
        btn = findViewById(R.id.btn);
        duration = findViewById(R.id.duration);
        subtitle = findViewById(R.id.subtitle);
        dot = findViewById(R.id.dot);
        description_text = findViewById(R.id.description_text);
        pg= findViewById(R.id.pg);
        progress = findViewById(R.id.progress);
        channel_image = findViewById(R.id.channel_image);
        imgLogo = findViewById(R.id.imgLogo);
    }

    public VideoReviewCardSmallView(@NonNull Context context) {
        this(context, null);
    }

    public VideoReviewCardSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Sends the style resource id through as the third argument, which becomes BaseCardView's
        // third constructor argument.
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework apply alpha to this card without an offscreen rendering pass.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        this.mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
        // Replaces only the stored reference. The inflated view stays in the card.
        this.main = main;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    public void setDescription_text(TextView description_text) {
        this.description_text = description_text;
    }

    public MySeekBar getProgress() {
        return progress;
    }

    /**
     * Must be a MySeekBar. Setting it does not attach the new bar to the layout.
     */
    public void setProgress(MySeekBar progress) {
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

    public ImageView getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(ImageView channel_image) {
        this.channel_image = channel_image;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selected) {
        // Only records the value for isSelectedEx. Nothing is redrawn.
        selectedEx = selected;
    }

    public TextView getTime() {
        return time;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    public TextView getBtn() {
        return btn;
    }

    public void setBtn(TextView btn) {
        this.btn = btn;
    }

    public TextView getDuration() {
        return duration;
    }

    /**
     * Like the other setters here, this swaps the reference and leaves the inflated view in place.
     */
    public void setDuration(TextView duration) {
        this.duration = duration;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(TextView subtitle) {
        this.subtitle = subtitle;
    }

    public TextView getDot() {
        return dot;
    }

    /**
     * Replaces the cached dot reference only. The dot view from the layout remains a child of the
     * card.
     */
    public void setDot(TextView dot) {
        this.dot = dot;
    }
}
