/*
 * A focusable leanback card for a profile menu entry. Its inflated layout has an outer
 * MaterialCardView that draws the focus stroke, plus children holding the label, an arrow and a
 * menu image. The Menu model passed to setMenu supplies the checked and locked state, both false
 * while no model is set. updateCardBackground is the one place that restyles the card: it takes
 * selection from the caller and checked state from the model, then sets the stroke, text color and
 * arrow together. Getters expose the inflated children so a presenter can fill in text and images.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.LinearLayoutCheck;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class MenuProfileView  extends BaseCardView {

        private final String TAG = "MenuProfileView";
        private boolean selectedEx = false;
        private boolean mAttachedToWindow = false;

        private Menu menu;

        private MaterialCardView main;
        private LinearLayoutCheck main1;

        private TextView menu_text;
        private ImageView img_arrow;
        private AdjustableImageView img_menu;

        public MenuProfileView(Context context) {
        this(context, null);

        }

        public MenuProfileView(Context context, AttributeSet attrs) {
        // A style resource id is passed as the default style attribute; the same id is passed
        // again to the builder.
        this(context, attrs, R.style.MenuCardViewStyle);
        }


        public MenuProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Inflating into this card makes the layout's views its children. The casts below require
        // the ids main, main1 and img_menu to be a MaterialCardView, a LinearLayoutCheck and an
        // AdjustableImageView respectively.
        View view = inflater.inflate(R.layout.view_menu_proflie, this);

                main = ((MaterialCardView) view.findViewById(R.id.main));
                main1 = ((LinearLayoutCheck) view.findViewById(R.id.main1));
                menu_text = ((TextView) view.findViewById(R.id.menu_text));

                img_arrow = ((ImageView) view.findViewById(R.id.img_arrow));
                img_menu = ((AdjustableImageView) view.findViewById(R.id.img_menu));

                }

    public void checked(boolean checked) {

        if (menu_text != null) {
            isChecked();
        }

    }
    public void updateCardBackground(boolean selected) {
                // If the layout has no main card, the method returns before touching any child and
                // leaves the previous look in place.
                if (getMain() == null) return;
                // This gives three states. Neither selected nor checked hides the arrow and
                // removes the stroke. Checked but not selected shows the arrow and gold text with
                // no stroke. Selected also draws a gold stroke.
                if (!selected && !isChecked()) {
                   // INVISIBLE rather than GONE keeps the arrow's space, so the label does not
                   // shift when the arrow appears.
                   img_arrow.setVisibility(View.INVISIBLE);
                   getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.card_text_enable));
                    getMain().setStrokeWidth(0);
                } else {

                    if (selected) {
                        getMain().setStrokeColor(getContext().getResources().getColor(R.color.ugly_gold_color_1) );
                        // The width comes from a dimension resource converted to pixels, so the
                        // stroke's on-screen thickness follows screen density.
                        getMain().setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
                    } else {
                        getMain().setStrokeWidth(0);
                    }

                    getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1));


                    // The arrow image is set on every highlighted call, so whatever an earlier
                    // call left on it does not matter.
                    getImg_arrow().setImageResource(R.drawable.ic_arrow_3);
                    getImg_arrow().setVisibility(View.VISIBLE);
                }
        }
        /**
         * A null model reads as unchecked, which selects the plain branch above unless the card is
         * selected.
         */
        public boolean isChecked() {

        if (menu == null) return false;

        return menu.isChecked();
        }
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
         * Returns the MaterialCardView typed as such, so updateCardBackground can set the stroke
         * without a cast.
         */
        public MaterialCardView getMain() {
        return main;
        }

        public void setMenu(Menu menu) {
        this.menu = menu;
        }

        public AdjustableImageView getImg_menu() {
        return img_menu;
        }

        public LinearLayoutCheck getMain1() {
        return main1;
        }
        }
