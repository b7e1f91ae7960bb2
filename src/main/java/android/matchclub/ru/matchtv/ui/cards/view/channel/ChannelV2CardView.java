/*
 * Builds a focusable leanback card for a channel by inflating view_channel_card_v4 into itself and
 * caching its child views, which callers reach through the getters to fill in text, images and
 * progress. The one- and two-argument constructors both end in the three-argument one. That
 * constructor runs the BaseCardView constructor first and then inflates and looks up the children,
 * so the getters return views only once construction has finished. The setters swap only the
 * cached reference and never touch the inflated hierarchy.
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

public class ChannelV2CardView extends BaseCardView {
    private boolean mAttachedToWindow;
    private MaterialCardView main;
    private MySeekBar progress;
    /**
     * Each of these is looked up by id in buildImageCardView and stays null if the layout has no
     * view with that id.
     */
    private TextView description_text,purchase_text,pg,time,btn,pay,free;
    private ImageView channel_image;
    private AdjustableImageView imgLogo;
    /**
     * A selection flag that callers keep on the card. It starts false, and nothing in this class
     * reads it or changes the view's own focus or selected state.
     */
    private boolean selectedEx = false;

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

    public ChannelV2CardView(Context context, AttributeSet attrs, int cardType) {
        super(context, attrs, cardType);
        mAttachedToWindow = false;
        // Runs after super so the base card is set up before the inflated children are added to
        // it.
        buildImageCardView(attrs, cardType, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int cardType, int defStyle) {
        // Focusable so the card can take D-pad focus in a leanback row. Focusable in touch mode
        // keeps that true when the device is in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Because the root is non-null, inflate attaches the layout's views as children of this
        // card. The lookups below only find them if they run after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_card_v4, this);

    // findViewById is generic, so each assignment casts to the field's type. A view of another
    // type under the same id throws ClassCastException here, during construction.
    main = findViewById(R.id.main);
    time = findViewById(R.id.time);
    btn = findViewById(R.id.btn);
    pay = findViewById(R.id.pay);
    free = findViewById(R.id.free);
    purchase_text = findViewById(R.id.purchase_text);
    description_text = findViewById(R.id.description_text);
    pg = findViewById(R.id.pg);
    progress = findViewById(R.id.progress);
    channel_image = findViewById(R.id.channel_image);
    imgLogo = findViewById(R.id.imgLogo);
    }
    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells the framework it can apply alpha to this card without first
        // drawing it into an offscreen layer.
        return false;
    }

    public ChannelV2CardView(@NonNull Context context) {
        this(context, null);
    }

    public ChannelV2CardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The style resource id fills the third argument, which the three-argument constructor
        // passes on as BaseCardView's third constructor argument.
        this(context, attrs, R.style.CustomImageCardViewStyle);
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
        // Replaces only the cached reference. The inflated view stays in the layout, and later
        // getMain calls return the new object.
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
        // Stores the value without redrawing anything, so it has no visible effect unless a caller
        // acts on it.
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

    public TextView getPurchase_text() {
        return purchase_text;
    }
}
