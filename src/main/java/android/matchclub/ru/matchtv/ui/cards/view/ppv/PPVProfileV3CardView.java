/*
 * Builds a focusable leanback card from one profile layout and caches references to its children,
 * among them the title, description, times, progress bar, two logos and a disable overlay with its
 * own text. The card holds no content itself: code that binds it fetches each child through a
 * getter and fills it, and a few setters let that code swap a cached reference. Every constructor
 * ends in the three-argument one, so inflation and lookups happen once, before the instance is
 * returned.
 */
package android.matchclub.ru.matchtv.ui.cards.view.ppv;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class PPVProfileV3CardView extends BaseCardView {
    private MaterialCardView main;
    private SimpleProgressBar progress;
    private TextView description_text;
    private TextView pg;

    private TextView btn;
    private TextView time;
    /**
     * Unlike the other children, this one is never looked up from the layout, so getFree returns
     * null until setFree stores a view.
     */
    private TextView free;
    private TextView duration;
    private TextView purchased;
    private TextView timeNow;
    private TextView timePpv;
    private ImageView image;
    private TextView title;
    private ImageView multicam_logo;
    private ImageView hires_logo;
    private View disable;
    private TextView disable_text;

    /**
     * Flag kept only for callers. It starts false, nothing in the card reads it, and setting it
     * does not change the view's own selected state.
     */
    private boolean selectedEx = false;


    public PPVProfileV3CardView(Context context) {
        this(context, null);
    }

    public PPVProfileV3CardView(Context context, AttributeSet attrs) {
        // Supplies the card style resource in the defStyleAttr slot; the one-argument constructor
        // comes through here with null attrs.
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public PPVProfileV3CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells the framework the content does not overlap, so alpha changes can
        // be drawn without an offscreen buffer.
        return false;
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Both flags are set so the card can take focus from D-pad navigation and also while the
        // device is in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views as children of the card. The
        // findViewById calls below search those children, so they must stay after this line.
        inflater.inflate(R.layout.view_profile_ppv_card_v5, this);
        // A missing id leaves a null reference that the getter later returns. An id bound to
        // another view type fails here with ClassCastException.
        main = (MaterialCardView) findViewById(R.id.main);
        time = (TextView) findViewById(R.id.time);
        btn = (TextView) findViewById(R.id.btn);
        title = (TextView) findViewById(R.id.title);
        duration = (TextView) findViewById(R.id.duration);
        description_text = (TextView) findViewById(R.id.description_text);
        pg = (TextView) findViewById(R.id.pg);
        progress = (SimpleProgressBar) findViewById(R.id.progress);
        image = (ImageView) findViewById(R.id.image);
        purchased = (TextView) findViewById(R.id.purchased);
        timeNow = (TextView) findViewById(R.id.timeNow);
        timePpv = (TextView) findViewById(R.id.timePpv);
        multicam_logo = (ImageView) findViewById(R.id.multicam_logo);
        hires_logo = (ImageView) findViewById(R.id.hires_logo);
        disable = (View) findViewById(R.id.disable_);
        disable_text = (TextView) findViewById(R.id.disable_text);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
        // Replaces only the cached reference. The inflated card stays in the hierarchy unless the
        // caller removes it and adds the new one.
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

    public TextView getPg() {
        return pg;
    }

    public void setPg(TextView pg) {
        this.pg = pg;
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

    public TextView getFree() {
        return free;
    }

    public void setFree(TextView free) {
        this.free = free;
    }

    public TextView getDuration() {
        return duration;
    }

    public void setDuration(TextView duration) {
        this.duration = duration;
    }

    public TextView getPurchased() {
        return purchased;
    }

    public TextView getTimeNow() {
        return timeNow;
    }

    public TextView getTimePpv() {
        return timePpv;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getMulticam_logo() {
        return multicam_logo;
    }

    public ImageView getHires_logo() {
        return hires_logo;
    }

    public TextView getTitle() {
        return title;
    }

    public View getDisable() {
        return disable;
    }

    public TextView getDisable_text() {
        return disable_text;
    }
}
