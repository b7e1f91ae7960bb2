/*
 * Builds a focusable Leanback card from the view_main_ppv_card_v4 layout, inflated into the card
 * itself, and caches its child views in fields that callers read and replace through getters and
 * setters. All constructors funnel into the three-argument one, which runs buildImageCardView once
 * after BaseCardView is initialised. PPVMainV2CardView inflates the same layout, but this class
 * binds only a subset of the ids that class looks up. It has no fields for free, pay, live,
 * duration or purchase_text, so those children cannot be reached through this class.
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

public class PPVMainV2CardPayView extends BaseCardView {

    private MaterialCardView main;
    private AdjustableImageView imgLogo;
    private ImageView channel_image;
    private TextView pg;
    private MySeekBar progress;
    private TextView btn, subtitle, time;
    private TextView description_text;

    /**
     * Caller-owned flag that starts false. It is independent of View's selected state, and this
     * class only stores and returns it.
     */
    private boolean selectedEx = false;

    /** Stores the attached status. */
    private boolean mAttachedToWindow = false;

    public PPVMainV2CardPayView(Context context) {
        this(context, null);
    }

    public PPVMainV2CardPayView(Context context, AttributeSet attrs) {
        // Uses R.style.CustomImageCardViewStyle as the third argument when XML inflation supplies
        // only a context and attributes.
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public PPVMainV2CardPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super() so the BaseCardView machinery exists before children are added. Until
        // this returns, every view field is null.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyle) {
        // Focusable in touch mode as well as by D-pad, so the card can hold focus whichever input
        // was used last.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Passing this as root attaches the inflated views to the card, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_ppv_card_v4, this);

        // An id the layout lacks leaves its field null. A view whose class differs from the
        // field's type fails the implicit cast with ClassCastException.
        this.main = findViewById(R.id.main);
        this.time = findViewById(R.id.time);
        this.subtitle = findViewById(R.id.subtitle);
        this.btn = findViewById(R.id.btn);
        this.description_text = findViewById(R.id.description_text);
        this.pg = findViewById(R.id.pg);
        this.progress = findViewById(R.id.progress);
        this.channel_image = findViewById(R.id.channel_image);
        this.imgLogo = findViewById(R.id.imgLogo);
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag flips to true only after the superclass has finished attaching.
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before the superclass detaches, so it never reads true during
        // teardown.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Declaring no overlapping content lets alpha changes be drawn without an offscreen
        // buffer.
        return false;
    }

    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
        // Only the field changes. The original child inflated from the layout is neither removed
        // nor replaced in the view tree.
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
     * This card's progress view is a MySeekBar, so callers must use this type rather than the
     * SimpleProgressBar used by the channel card.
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
}
