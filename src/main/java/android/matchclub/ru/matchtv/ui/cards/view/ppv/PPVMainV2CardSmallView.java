/*
 * Builds a focusable Leanback card from the view_main_ppv_card_small_v4 layout, inflated into the
 * card, and stores fourteen child views in fields for callers to fill. Constructors chain into the
 * three-argument form, which calls buildImageCardView exactly once after BaseCardView is
 * constructed; the getters return null until that has run. It binds the same ids as
 * PPVMainV2CardView and differs only in the layout resource. The attach and detach callbacks keep
 * a flag that is true only while the card sits in a window.
 */
package android.matchclub.ru.matchtv.ui.cards.view.ppv;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class PPVMainV2CardSmallView extends BaseCardView {

    private MaterialCardView main;
    private AdjustableImageView imgLogo;
    private ImageView channel_image;
    private TextView pg;
    private MySeekBar progress;
    private TextView btn, subtitle, time;
    private TextView description_text;

    /**
     * Extra labels beyond those bound by PPVMainV2CardPayView. Each is null if the small layout
     * has no view with that id.
     */
    private TextView free, pay, live, duration, purchase_text;

    /**
     * Flag stored for callers, default false. It is not linked to View's selected state, and
     * nothing here reads it but the getter.
     */
    private boolean selectedEx = false;

    /** Stores the attached status. */
    private boolean mAttachedToWindow = false;

    public PPVMainV2CardSmallView(Context context) {
        this(context, null);
    }

    public PPVMainV2CardSmallView(Context context, AttributeSet attrs) {
        // Fills the third argument with R.style.CustomImageCardViewStyle, so XML-inflated cards
        // and code-built cards take the same path.
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public PPVMainV2CardSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Called once per instance after super(). The fields it sets are what every getter below
        // returns.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyle) {
        // Both calls are needed: focusable alone would let the card lose focusability once the
        // device enters touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Inflating with this as root adds the layout's views under the card. The lookups that
        // follow depend on that, because findViewById searches only this card's subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_ppv_card_small_v4, this);

        // A missing id yields null for its field. A view whose class does not match the field's
        // type throws ClassCastException at the assignment.
        this.main = findViewById(R.id.main);
        this.time = findViewById(R.id.time);
        this.subtitle = findViewById(R.id.subtitle);
        this.btn = findViewById(R.id.btn);
        this.free = findViewById(R.id.free);
        this.pay = findViewById(R.id.pay);
        this.live = findViewById(R.id.live);
        this.duration = findViewById(R.id.duration);
        this.description_text = findViewById(R.id.description_text);
        this.pg = findViewById(R.id.pg);
        this.progress = findViewById(R.id.progress);
        this.channel_image = findViewById(R.id.channel_image);
        this.imgLogo = findViewById(R.id.imgLogo);
        this.purchase_text = findViewById(R.id.purchase_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recorded after the superclass attach, so the flag is true only once the card is fully in
        // a window.
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reset before the superclass detach, so the flag is false for the whole teardown.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework apply alpha to the card without first rendering it into an
        // offscreen layer.
        return false;
    }

    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
        // Replaces only the reference returned by getMain. The view inflated into the card is
        // neither removed nor swapped.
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
        // Stores a MySeekBar reference only. The seek bar shown on screen is still the one
        // inflated from the layout.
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

    public TextView getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(TextView subtitle) {
        this.subtitle = subtitle;
    }

    public TextView getFree() {
        return free;
    }

    /**
     * Like the other setters, this only redirects later getFree calls; it does not touch the view
     * hierarchy.
     */
    public void setFree(TextView free) {
        this.free = free;
    }

    public TextView getPay() {
        return pay;
    }

    public void setPay(TextView pay) {
        this.pay = pay;
    }

    public TextView getLive() {
        return live;
    }

    public void setLive(TextView live) {
        this.live = live;
    }

    public TextView getDuration() {
        return duration;
    }

    public void setDuration(TextView duration) {
        this.duration = duration;
    }

    /**
     * purchase_text has no setter, so this returns the view bound during construction, or null if
     * the layout lacks that id.
     */
    public TextView getPurchaseText() {
        return purchase_text;
    }
}
