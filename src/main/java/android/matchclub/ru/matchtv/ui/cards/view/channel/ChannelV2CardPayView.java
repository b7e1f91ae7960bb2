/*
 * Builds a focusable Leanback card for a paid channel by inflating the view_channel_card_pay_v4
 * layout into itself and caching its Material card, time, pay, free and button texts, description
 * and pg texts, a MySeekBar progress view, a logo and a channel image. Callers fill these parts
 * through the getters; the setters swap only the cached reference and leave the inflated view tree
 * unchanged. The card also holds selectedEx for callers and a flag that follows window attachment.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ChannelV2CardPayView extends BaseCardView {

    private MaterialCardView main;
    private TextView         pg;
    private TextView         description_text;
    private MySeekBar        progress;
    private TextView         time;
    private TextView         pay;
    private TextView         btn;
    private TextView         free;

    private AdjustableImageView imgLogo;
    private ImageView           channel_image;

    /**
     * Starts false and changes only through setSelectedEx; the card never reads it itself.
     */
    private boolean selectedEx        = false;
    /**
     * True only while attached to a window, set after the superclass attach and cleared before the
     * superclass detach.
     */
    private boolean mAttachedToWindow = false;


    public ChannelV2CardPayView(Context context) {
        this(context, null);
    }

    public ChannelV2CardPayView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public ChannelV2CardPayView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Passing this as root attaches the layout to the card and returns the card, so each
        // lookup below searches its children; an id absent from the layout leaves that field null.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_channel_card_pay_v4, this);

        main = layout.findViewById(R.id.main);

        time = layout.findViewById(R.id.time);
        btn = layout.findViewById(R.id.btn);
        pay = layout.findViewById(R.id.pay);
        free = layout.findViewById(R.id.free);

        description_text = layout.findViewById(R.id.description_text);

        pg = layout.findViewById(R.id.pg);

        progress = layout.findViewById(R.id.progress);

        channel_image = layout.findViewById(R.id.channel_image);

        imgLogo = layout.findViewById(R.id.imgLogo);


    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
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

    public void setProgress(MySeekBar progress) {
        // Replaces only the cached MySeekBar; the one inflated from the layout stays in place.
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

    public void setSelectedEx(boolean selectedEx) {
        this.selectedEx = selectedEx;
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

    public TextView getPay() {
        return pay;
    }

    public void setPay(TextView pay) {
        this.pay = pay;
    }

    public TextView getFree() {
        return free;
    }

    public void setFree(TextView free) {
        this.free = free;
    }
}
