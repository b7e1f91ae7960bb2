/*
 * Builds a focusable leanback card for an item with a single image, timing texts (time, duration,
 * timeNow, timePpv) and a SimpleProgressBar, all inflated from view_video_card_v6. The shorter
 * constructors pass through to the three-argument one, which calls BaseCardView and then inflates
 * the layout into the card and caches each child by id. Callers bind data through the getters
 * after construction. Only some fields have setters, and those swap a reference without altering
 * the hierarchy.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class PPVV3CardView extends BaseCardView {
    private boolean mAttachedToWindow;
    private MaterialCardView main;
    private SimpleProgressBar progress;
    /**
     * Every one of these is set from the layout by id in buildImageCardView and is null if that id
     * is absent.
     */
    private TextView description_text,purchase_text,pg,time,btn,pay,free,duration,timeNow,timePpv, title;
    private ImageView image;
    /**
     * Starts false. This class only stores it and never uses it to change focus or appearance.
     */
    private boolean selectedEx = false;
    /**
     * These image views have getters but no setters, so they always point to the views from the
     * layout.
     */
    private ImageView focus_image,multicam_logo,hires_logo,product_logo;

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

    public PPVV3CardView(Context context, AttributeSet attrs, int cardType) {
        super(context, attrs, cardType);
        mAttachedToWindow = false;
        // Called after super, so the inflated children go into a fully constructed BaseCardView.
        buildImageCardView(attrs, cardType, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int cardType, int defStyle) {
        // Needed for the card to take D-pad focus in a row. The touch-mode flag keeps it focusable
        // when the device is in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Inflating with this card as root adds the layout's views to it. The findViewById calls
        // below depend on running after it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_card_v6, this);

    // Each generic lookup casts to the field's declared type. A layout view of a different type
    // under one of these ids throws ClassCastException during construction.
    main = findViewById(R.id.main);
    time = findViewById(R.id.time);
    duration = findViewById(R.id.duration);
    btn = findViewById(R.id.btn);
    timeNow = findViewById(R.id.timeNow);
    timePpv = findViewById(R.id.timePpv);
    pay = findViewById(R.id.pay);
    free = findViewById(R.id.free);
    purchase_text = findViewById(R.id.purchase_text);
    title = findViewById(R.id.title);
    description_text = findViewById(R.id.description_text);
    pg = findViewById(R.id.pg);
    progress = findViewById(R.id.progress);
    image = findViewById(R.id.image);
    focus_image = findViewById(R.id.focus_image);
    product_logo = findViewById(R.id.product_logo);
    multicam_logo = findViewById(R.id.multicam_logo);
    hires_logo = findViewById(R.id.hires_logo);

    }
    @Override
    public boolean hasOverlappingRendering() {
        // False allows alpha to be applied to the card without rendering it to an offscreen buffer
        // first.
        return false;
    }

    public PPVV3CardView(@NonNull Context context) {
        this(context, null);
    }

    public PPVV3CardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The style resource id becomes the third argument that the three-argument constructor
        // forwards to BaseCardView.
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
        // Replaces only the cached reference. The original inflated view stays in the card's
        // hierarchy.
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
        // Accepts only a SimpleProgressBar. The new bar is not added to the layout by this call.
        this.progress = progress;
    }

    public TextView getPg() {
        return pg;
    }

    public void setPg(TextView pg) {
        this.pg = pg;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getFocusImage() {
        // Returns the focus_image view. It has no setter, so it is always the one inflated at
        // construction.
        return focus_image;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selected) {
        selectedEx = selected;

    }

    public TextView getTime() {
        return time;
    }

    public TextView getDuration() {
        return duration;
    }

    public void setTime(TextView time) {
        // There is no setter for duration, timeNow or timePpv, so unlike time those always keep
        // their inflated views.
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
        return title;
    }

    public ImageView getMulticam_logo() {
        return multicam_logo;
    }

    public ImageView getHires_logo() {
        return hires_logo;
    }

    public ImageView getProduct_logo() {
        return product_logo;
    }

    public TextView getTimeNow() {
        return timeNow;
    }

    public TextView getTimePpv() {
        return timePpv;
    }
}
