/*
 * A focusable leanback card for a main-menu entry, showing an icon and a title from an inflated
 * layout. A MenuMain model set through setMenu supplies the checked and locked state, and both
 * read false while no model is set. updateCardBackground combines the caller's selection flag with
 * the model's checked state to color both the title and the icon. It should therefore run after
 * setMenu, and again whenever focus or the checked state changes.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.MenuMain;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;

public class MenuMainView extends BaseCardView {

    /**
     * Per-instance log tag used by the construction message.
     */
    private final String TAG = "MenuMainView";
    private boolean selectedEx = false;
    private boolean mAttachedToWindow = false;

    private MenuMain menu;

    private TextView title;
    private ImageView image;

    public MenuMainView(Context context) {
        this(context, null);

    }

    public MenuMainView(Context context, AttributeSet attrs) {
        // A style resource id is passed where the superclass expects a default style attribute.
        this(context, attrs, R.style.MenuCardViewStyle);
    }


    public MenuMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation and child lookup happen here, so getTitle and getImgage return the layout's
        // views from construction on.
        buildImageCardView(attrs, defStyleAttr, R.style.MenuCardViewStyle);
        Log.d(TAG, "create ");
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

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_menu_main, this);

        image = ((ImageView) view.findViewById(R.id.image));
        title = ((TextView) view.findViewById(R.id.title));
    }

    public void checked(boolean checked) {

    }
    /**
     * Selected or checked wins: only when both are false do the text and icon take
     * card_text_enable. For example, selected=false with a checked model still uses
     * ugly_gold_color_1. Both views always get the same color, so they change together.
     */
    public void updateCardBackground(boolean selected) {
        if (!selected && !isChecked()) {
            getTitle().setTextColor(ContextCompat.getColor(getContext(), R.color.card_text_enable));
            // The tint is a single-color ColorStateList, so the icon keeps this color in every
            // drawable state until the next call replaces it.
            getImgage().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.card_text_enable)));

        } else {
            getTitle().setTextColor(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1));
            getImgage().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));

        }
    }
    /**
     * A null model yields false, so a card bound before setMenu is drawn in the plain colors.
     */
    public boolean isChecked() {

        if (menu == null) return false;

        return menu.isChecked();
    }
    /**
     * Delegates to the model and returns false when none is set.
     */
    public boolean isLock() {

        if (menu == null) return false;

        return menu.isLock();
    }

    public TextView getTitle() {
        return title;
    }



    public ImageView getImgage() {
        return image;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selectedEx) {
        this.selectedEx = selectedEx;
    }

    public void setMenu(MenuMain menu) {
        this.menu = menu;
    }
}
