/*
 * Builds a focusable Leanback card by inflating the view_valvoro_card_v6 layout directly into
 * itself, then keeps references to its child views so callers can fill them in through the
 * getters. Every constructor chains into the three-argument one. That constructor calls
 * buildImageCardView once, after BaseCardView has been set up, and that call fills every view
 * field. A view field is null only if the layout lacks that id or a setter was given null. The
 * attach and detach callbacks keep a flag recording whether the card is currently in a window.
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

public class ValvoroV3CardView extends BaseCardView {

    private MaterialCardView main;
    private ImageView image, focus_image;
    private TextView pg;
    private SimpleProgressBar progress;
    private TextView btn, time, timeNow;
    private TextView title, description_text;

    /**
     * Flag set by callers; it starts false and is separate from View's own selected state. Nothing
     * here acts on it except its getter.
     */
    private boolean selectedEx = false;

    /** Stores the attached status. */
    private boolean mAttachedToWindow = false;

    public ValvoroV3CardView(Context context) {
        this(context, null);
    }

    public ValvoroV3CardView(Context context, AttributeSet attrs) {
        // Supplies R.style.CustomImageCardViewStyle as the third argument, so a card inflated from
        // XML still gets this value.
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public ValvoroV3CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must follow super(), and must run before any getter is used, because the view fields
        // stay null until it fills them.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyle) {
        // Making the card focusable in both modes lets it take D-pad focus and keep focus after
        // touch input.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With a non-null root, inflate attaches the layout's views as children of this card. The
        // findViewById lookups below search this card's subtree, so they must come after this
        // call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_valvoro_card_v6, this);

        // Each lookup returns null for an id the layout lacks. The result is cast to the field's
        // type, so a view of another class under that id throws ClassCastException here.
        this.main = findViewById(R.id.main);
        this.time = findViewById(R.id.time);
        this.btn = findViewById(R.id.btn);
        this.timeNow = findViewById(R.id.timeNow);
        this.title = findViewById(R.id.title);
        this.description_text = findViewById(R.id.description_text);
        this.pg = findViewById(R.id.pg);
        this.progress = findViewById(R.id.progress);
        this.image = findViewById(R.id.image);
        this.focus_image = findViewById(R.id.focus_image);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after super, so the flag becomes true only once the framework's attach work is done.
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super, so the flag is already false while the framework detaches the
        // card.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False tells the renderer that the card's content does not overlap, so alpha can be
        // applied without an offscreen layer.
        return false;
    }

    public MaterialCardView getMain() {
        return main;
    }

    /**
     * Only swaps the stored reference. The inflated child stays in the layout, and later getMain
     * calls return the new object instead.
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

    /**
     * image, focus_image, title and timeNow have no setters, so their getters return the views
     * bound during construction.
     */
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

    public void setTime(TextView time) {
        this.time = time;
    }

    public TextView getBtn() {
        return btn;
    }

    public void setBtn(TextView btn) {
        this.btn = btn;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getTimeNow() {
        return timeNow;
    }
}
