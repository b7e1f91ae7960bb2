/*
 * Builds a focusable leanback channel card from view_channel_card_v6 and exposes its child views
 * for callers to bind. It carries more views than the V2 card: a title, a focus image and three
 * logo images, and its progress view is a SimpleProgressBar. Construction always flows from the
 * shorter constructors into the three-argument one. That constructor calls BaseCardView, then
 * inflates the layout into the card and resolves every child by id. Only some fields have setters,
 * and those replace the stored reference without changing the layout.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ChannelV3CardView extends BaseCardView {
    private boolean mAttachedToWindow;
    private MaterialCardView main;
    private SimpleProgressBar progress;
    /**
     * Resolved by id after inflation. Any of them is null if view_channel_card_v6 has no view with
     * that id.
     */
    private TextView description_text,purchase_text,pg,time,btn,pay,free,title;
    private ImageView channel_image;
    private AdjustableImageView imgLogo;
    /**
     * Defaults to false. It is held only for callers and does not affect focus, selection or
     * drawing in this class.
     */
    private boolean selectedEx = false;
    /**
     * None of these four has a setter, so each keeps the view found in the layout at construction
     * for the card's whole life.
     */
    private ImageView product_logo,multicam_logo,hires_logo,focus_image;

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

    public ChannelV3CardView(Context context, AttributeSet attrs, int cardType) {
        super(context, attrs, cardType);
        mAttachedToWindow = false;
        // Must follow super, because inflating adds children to the card that BaseCardView has
        // just set up.
        buildImageCardView(attrs, cardType, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int cardType, int defStyle) {
        // Lets the card receive D-pad focus in a row, including while the device is in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With the card as root, inflate attaches the layout's views to it. That is why
        // findViewById on this card finds them in the lines below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_card_v6, this);

    // Each generic lookup casts to the declared field type. A mismatched view type in the layout
    // fails with ClassCastException while the card is being built.
    main = findViewById(R.id.main);
    time = findViewById(R.id.time);
    btn = findViewById(R.id.btn);
    pay = findViewById(R.id.pay);
    free = findViewById(R.id.free);
    purchase_text = findViewById(R.id.purchase_text);
    title = findViewById(R.id.title);
    description_text = findViewById(R.id.description_text);
    pg= findViewById(R.id.pg);
    progress = findViewById(R.id.progress);
    channel_image = findViewById(R.id.channel_image);
    imgLogo = findViewById(R.id.imgLogo);
    focus_image = findViewById(R.id.focus_image);
    product_logo = findViewById(R.id.product_logo);
    multicam_logo= findViewById(R.id.multicam_logo);
    hires_logo = findViewById(R.id.hires_logo);
    }
    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework fade or apply alpha to the card without an extra offscreen
        // buffer.
        return false;
    }

    public ChannelV3CardView(@NonNull Context context) {
        this(context, null);
    }

    public ChannelV3CardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes the style resource id as the third argument, which reaches BaseCardView's third
        // constructor parameter through the three-argument constructor.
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
        // Swaps only the stored reference. The view inflated from the layout remains a child of
        // the card.
        this.main = main;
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
        // The new progress bar must be a SimpleProgressBar. Setting it does not insert it into the
        // card's hierarchy.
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
        // Just records the flag. Callers read it back through isSelectedEx.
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

    public TextView getTitle() {
        // Title has a getter only, so it always returns the view inflated from the layout.
        return title;
    }

    public ImageView getProduct_logo() {
        return product_logo;
    }

    public ImageView getMulticam_logo() {
        return multicam_logo;
    }

    public ImageView getHires_logo() {
        return hires_logo;
    }

    public ImageView getFocus_image() {
        return focus_image;
    }
}
