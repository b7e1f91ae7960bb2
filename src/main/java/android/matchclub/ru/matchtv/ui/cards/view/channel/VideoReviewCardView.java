/*
 * A focusable leanback card that inflates a review-card layout into itself and keeps typed
 * references to its child views, so that binding code can fill them through the getters. Each
 * constructor funnels into the three-argument one, which runs the BaseCardView constructor and
 * then binds every child by id. Each reference is set once there and changes only if its setter is
 * called. The setters swap the stored reference only and do not add the passed view to the card's
 * hierarchy.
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

public class VideoReviewCardView extends BaseCardView {
    private MaterialCardView main;
    private TextView description_text;
    private MySeekBar progress;
    private TextView pg;
    private AdjustableImageView imgLogo;
    private ImageView channel_image;
    /**
     * Stored for callers only: nothing in this class reads it or ties it to the view's own
     * selected or focused state.
     */
    private boolean selectedEx = false;
    private TextView time;
    private TextView btn;
    private TextView duration;
    private TextView subtitle;
    /**
     * True from the end of onAttachedToWindow until the start of onDetachedFromWindow.
     */
    private boolean mAttachedToWindow = false;
    private TextView dot;



    public VideoReviewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    /**
     * Called only after super has finished building the BaseCardView. Inflating with this as the
     * root attaches the layout's children to the card, which is why the lookups that follow can
     * find them. A cast throws ClassCastException if the layout has a different view type under
     * that id, while an absent id leaves the field null.
     */
    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Lets the card take focus both from D-pad navigation and while the device is in touch
        // mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_video_review_card_v4, this);
        main = (MaterialCardView) findViewById(R.id.main);
        time = (TextView) findViewById(R.id.time);
        btn = (TextView) findViewById(R.id.btn);
        duration = (TextView) findViewById(R.id.duration);
        subtitle = (TextView) findViewById(R.id.subtitle);
        dot = (TextView) findViewById(R.id.dot);
        description_text = (TextView) findViewById(R.id.description_text);
        pg = (TextView) findViewById(R.id.pg);
        progress = (MySeekBar) findViewById(R.id.progress);
        channel_image = (ImageView) findViewById(R.id.channel_image);
        imgLogo = (AdjustableImageView) findViewById(R.id.imgLogo);
    }


    public VideoReviewCardView(Context context) {
        // Null attributes mean no XML values; construction continues through the two-argument
        // form.
        this(context, null);
    }

    public VideoReviewCardView(Context context, AttributeSet attrs) {
        // Passes R.style.CustomImageCardViewStyle in the defStyleAttr slot of the three-argument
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

    /**
     * Replaces only the stored reference: getMain returns the new view afterwards, while the
     * inflated one stays in the layout.
     */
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

    public TextView getDot() {
        return dot;
    }

    public void setDot(TextView dot) {
        this.dot = dot;
    }
}
