/*
 * A focusable leanback menu card whose look depends on three inputs: selection passed by the
 * caller, and the checked and locked flags read from the Menu model set with setMenu. checked
 * forwards the checked flag to the LinearLayoutCheck row, while updateCardBackground recolors the
 * row background, the label and the trailing icon. Locked entries show a lock icon tinted with
 * menu_text_lock_color in every state, so the lock test takes precedence over the arrow in both
 * branches. Without a model, both checked and locked read false.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.widgets.LinearLayoutCheck;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.leanback.widget.BaseCardView;

public class MenuV1View  extends BaseCardView {

    private final String TAG = "MenuView";
    private boolean selectedEx = false;
    private boolean mAttachedToWindow = false;

    private Menu menu;

    private LinearLayoutCheck main;

    private TextView menu_text;
    private ImageView img_arrow;

    public MenuV1View(Context context) {
        this(context, null);

    }

    public MenuV1View(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.MenuCardViewStyle);
    }


    public MenuV1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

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
        // The casts that follow require main to be a LinearLayoutCheck and img_arrow an ImageView
        // in this layout.
        View view = inflater.inflate(R.layout.view_menu_v2, this);

        main = ((LinearLayoutCheck) view.findViewById(R.id.main));
        menu_text = ((TextView) view.findViewById(R.id.menu_text));
        img_arrow = ((ImageView) view.findViewById(R.id.img_arrow));
    }

    public void checked(boolean checked) {
        if (main != null) {
            // Sets only the row widget's checked state; the colors of text and icon still come
            // from updateCardBackground.
            main.setChecked(checked);
        }

        if (menu_text != null) {
            isChecked();
        }



    }
    public void updateCardBackground(boolean selected) {

        // Returns before any styling if the row is missing, so the getters below are not used on
        // an incomplete layout.
        if (getMain() == null) return;

        if (!selected && !isChecked()) {
            // An idle locked item shows the lock icon with lock-colored text on the menu_back
            // background. An idle unlocked item hides the icon and uses white text.
            if (isLock()) {
                getImg_arrow().setVisibility(View.VISIBLE);
                getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text_lock_color));
                getImg_arrow().setImageResource(R.drawable.ic_wrap_lock);
                ImageViewCompat.setImageTintList(getImg_arrow(), ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_text_lock_color)));
            } else {
                getImg_arrow().setVisibility(View.INVISIBLE);
                getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

            getMain().setBackgroundResource(R.color.menu_back);
        } else {
            // Focus gets the menu_item_focused drawable; checked without focus gets the
            // menu_item_selected color.
            if (selected) {
                getMain().setBackgroundResource(R.drawable.menu_item_focused);
            } else {
                getMain().setBackground(null);
                getMain().setBackgroundResource(R.color.menu_item_selected);
            }

            // In a highlighted state a lock still replaces the arrow, so a locked item never shows
            // ic_menu_right.
            if (isLock()) {
                getImg_arrow().setVisibility(View.VISIBLE);
                getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text_lock_color));
                ImageViewCompat.setImageTintList(getImg_arrow(), ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_text_lock_color)));
                getImg_arrow().setImageResource(R.drawable.ic_wrap_lock);
            } else {
                getImg_arrow().setImageResource(R.drawable.ic_menu_right);
                getImg_arrow().setVisibility(View.VISIBLE);
                // The tint is set explicitly because the lock branches tint this same ImageView,
                // and their tint would otherwise carry over onto the arrow.
                ImageViewCompat.setImageTintList(getImg_arrow(), ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color)));
                getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.ugly_gold_color));
            }


        }
    }
    public boolean isChecked() {

        if (menu == null) return false;

        return menu.isChecked();
    }
    /**
     * Delegates to the model; a null model counts as unlocked, so no lock icon is drawn.
     */
    public boolean isLock() {

        if (menu == null) return false;

        return menu.isLock();
    }

    public TextView getMenu_text() {
        return menu_text;
    }

    public ImageView getImg_arrow() {
        return img_arrow;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selectedEx) {
        this.selectedEx = selectedEx;
    }

    /**
     * Returns the LinearLayoutCheck typed as View, so callers can use only View methods without a
     * cast.
     */
    public View getMain() {
        return main;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }
}
