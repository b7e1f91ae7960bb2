/*
 * A focusable leanback card built from view_valvoro_card_v3 that keeps references to its card
 * container, text, progress and image children for binding code. Construction always ends in the
 * three-argument constructor, which runs the BaseCardView constructor and then binds the views
 * once. Both image fields are AdjustableImageView, and the channel image's getter and setter use
 * that type as well.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class VintrinaCardViewV2 extends BaseCardView {
    private MaterialCardView main;
    private TextView description_text;
    private MySeekBar progress;
    private TextView pg;
    private AdjustableImageView imgLogo;
    private AdjustableImageView channel_image;
    /**
     * Stored for callers only; nothing here links it to focus or to the view's selected state.
     */
    private boolean selectedEx = false;
    private TextView time;
    private TextView btn;
    /**
     * Set after super's attach work and cleared before super's detach work.
     */
    private boolean mAttachedToWindow = false;


    public VintrinaCardViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    /**
     * Runs after the BaseCardView constructor. Inflating with this as the root makes the layout's
     * children part of the card, so each lookup below can find them. An id missing from the layout
     * leaves its field null.
     */
    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        setFocusable(true);
        setFocusableInTouchMode(true);
        // The cast at the channel_image lookup below requires that id to be an AdjustableImageView
        // in view_valvoro_card_v3, or it throws.
        LayoutInflater.from(getContext()).inflate(R.layout.view_valvoro_card_v3, this);
        main = (MaterialCardView) findViewById(R.id.main);
        time = (TextView) findViewById(R.id.time);
        btn = (TextView) findViewById(R.id.btn);
        description_text = (TextView) findViewById(R.id.description_text);
        pg = (TextView) findViewById(R.id.pg);
        progress = (MySeekBar) findViewById(R.id.progress);
        channel_image = (AdjustableImageView) findViewById(R.id.channel_image);
        imgLogo = (AdjustableImageView) findViewById(R.id.imgLogo);
    }


    public VintrinaCardViewV2(Context context) {
        // Passes null attributes on to the two-argument constructor.
        this(context, null);
    }

    public VintrinaCardViewV2(Context context, AttributeSet attrs) {
        // R.style.CustomImageCardViewStyle goes in as defStyleAttr to the three-argument
        // constructor.
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }


    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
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

    public AdjustableImageView getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(AdjustableImageView channel_image) {
        // Replaces only the stored reference; the inflated channel image stays in the hierarchy.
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
}
