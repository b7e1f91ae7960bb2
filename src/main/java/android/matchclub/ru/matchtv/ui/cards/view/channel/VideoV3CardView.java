/*
 * A focusable leanback video card built from view_video_card_v6. It holds references to its title,
 * time, price, logo, progress and image children so that binding code can fill them. All
 * constructors lead to the three-argument one, which runs the BaseCardView constructor and then
 * binds each child once by id. Its fields and accessors match VideoSmallV3CardView, except that it
 * has a single progress bar and uses a different layout.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class VideoV3CardView extends BaseCardView {
    private MaterialCardView main;
    private TextView description_text;
    private SimpleProgressBar progress;
    private TextView pg;
    private ImageView image;
    private boolean selectedEx = false;
    /**
     * duration has a getter but no setter, unlike time.
     */
    private TextView time, duration;
    private TextView btn, timeNow, timePpv, pay, free;
    private TextView purchase_text;
    private TextView title;
    private ImageView product_logo;
    private ImageView multicam_logo;
    private ImageView hires_logo;
    /**
     * True from the end of onAttachedToWindow until the start of onDetachedFromWindow.
     */
    private boolean mAttachedToWindow = false;
   /**
    * Reachable only through getFocusImage; with no setter, it keeps the view found in the layout.
    */
   private ImageView focus_image;

    public VideoV3CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    /**
     * Must follow super: the layout is inflated with this as the root, so its children become the
     * card's children and can be found by the lookups below. A view of the wrong type under an id
     * throws ClassCastException; an absent id leaves the field null.
     */
    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_card_v6, this);
        main = (MaterialCardView) findViewById(R.id.main);
        time = (TextView) findViewById(R.id.time);
        duration = (TextView) findViewById(R.id.duration);
        btn = (TextView) findViewById(R.id.btn);
        timeNow = (TextView) findViewById(R.id.timeNow);
        timePpv = (TextView) findViewById(R.id.timePpv);
        pay = (TextView) findViewById(R.id.pay);
        free = (TextView) findViewById(R.id.free);
        purchase_text = (TextView) findViewById(R.id.purchase_text);
        title = (TextView) findViewById(R.id.title);
        description_text = (TextView) findViewById(R.id.description_text);
        pg = (TextView) findViewById(R.id.pg);
        progress = (SimpleProgressBar) findViewById(R.id.progress);
        image = (ImageView) findViewById(R.id.image);
        focus_image = (ImageView) findViewById(R.id.focus_image);
        product_logo = (ImageView) findViewById(R.id.product_logo);
        multicam_logo = (ImageView) findViewById(R.id.multicam_logo);
        // The generic findViewById infers ImageView here, so a type mismatch still fails at this
        // assignment.
        hires_logo = findViewById(R.id.hires_logo);

    }


    public VideoV3CardView(Context context) {
        // Forwards null attributes to the two-argument constructor.
        this(context, null);
    }

    public VideoV3CardView(Context context, AttributeSet attrs) {
        // Supplies R.style.CustomImageCardViewStyle as defStyleAttr to the three-argument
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

    public SimpleProgressBar getProgress() {
        return progress;
    }

    public void setProgress(SimpleProgressBar progress) {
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
        return focus_image;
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

    public TextView getDuration() {
        return duration;
    }

    /**
     * Swaps only the field: the time view inflated from the layout stays in place.
     */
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
