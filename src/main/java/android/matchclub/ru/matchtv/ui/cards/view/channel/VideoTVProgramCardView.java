/*
 * A focusable leanback card for TV-program items. It inflates view_main_video_review_card_v4, the
 * same layout VideoReviewCardView uses, and exposes its children through getter and setter pairs.
 * The three-argument constructor runs the BaseCardView constructor first and then binds the views;
 * the shorter constructors only forward to it. Unlike VideoReviewCardView it looks up no dot view,
 * so a dot child in the shared layout has no reference here.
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

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class VideoTVProgramCardView extends BaseCardView {
    private MaterialCardView main;
    private TextView description_text;
    private MySeekBar progress;
    private TextView pg;
    private AdjustableImageView imgLogo;
    private ImageView channel_image;
    /**
     * Plain flag kept for callers; it is not linked to focus or to View.isSelected.
     */
    private boolean selectedEx = false;
    private TextView time;
    private TextView btn;
    private TextView duration;
    private TextView subtitle;
    /**
     * Set after super's attach work and cleared before super's detach work.
     */
    private boolean mAttachedToWindow = false;


    public VideoTVProgramCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    /**
     * Runs after super so that the card exists to inflate into. The layout's children attach to
     * this card, and each lookup then casts by id. A wrong type throws ClassCastException, while a
     * missing id leaves the field null.
     */
    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        setFocusable(true);
        // Together with setFocusable, allows the card to hold focus even in touch mode.
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_video_review_card_v4, this);
        main = (MaterialCardView) findViewById(R.id.main);
        time = (TextView) findViewById(R.id.time);
        btn = (TextView) findViewById(R.id.btn);
        duration = (TextView) findViewById(R.id.duration);
        subtitle = (TextView) findViewById(R.id.subtitle);
        description_text = (TextView) findViewById(R.id.description_text);
        pg = (TextView) findViewById(R.id.pg);
        progress = (MySeekBar) findViewById(R.id.progress);
        channel_image = (ImageView) findViewById(R.id.channel_image);
        imgLogo = (AdjustableImageView) findViewById(R.id.imgLogo);
    }


    public VideoTVProgramCardView(Context context) {
        // Forwards with null attributes to the two-argument constructor.
        this(context, null);
    }

    public VideoTVProgramCardView(Context context, AttributeSet attrs) {
        // R.style.CustomImageCardViewStyle is passed as defStyleAttr to the three-argument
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

    public ImageView getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(ImageView channel_image) {
        // Changes only the reference that getChannel_image returns; the inflated image view
        // remains in the hierarchy.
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

    public TextView getDuration() {
        return duration;
    }

    public void setDuration(TextView duration) {
        this.duration = duration;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(TextView subtitle) {
        this.subtitle = subtitle;
    }
}
