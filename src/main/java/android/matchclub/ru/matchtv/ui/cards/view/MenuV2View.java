/*
 * A focusable leanback menu card built from a layout whose MaterialCardView draws a focus stroke
 * around a checkable row, a label, an arrow and a menu image. The Menu model set with setMenu
 * supplies the checked and locked state, both false while no model is set. updateCardBackground
 * turns the caller's selection and the model's checked state into the stroke and the arrow's
 * visibility. It leaves the label color as the layout defines it. Getters hand the inflated
 * children to the code that binds text and images.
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

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class MenuV2View extends BaseCardView {

        private final String TAG = "MenuV2View";
        private boolean selectedEx = false;
        private boolean mAttachedToWindow = false;

        private Menu menu;

        private MaterialCardView main;
        private LinearLayoutCheck main1;

        private TextView menu_text;
        private ImageView img_arrow;
        private AdjustableImageView img_menu;

        public MenuV2View(Context context) {
        this(context, null);

        }

        public MenuV2View(Context context, AttributeSet attrs) {
        // A style resource id is passed as the default style attribute, and the same id goes to
        // the builder.
        this(context, attrs, R.style.MenuCardViewStyle);
        }


        public MenuV2View(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Inflates into this card; the casts below depend on the view types declared for these ids
        // in that layout.
        View view = inflater.inflate(R.layout.view_menu_v3, this);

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
                // If the layout has no main card, the method returns before any child is styled.
                if (getMain() == null) return;
                if (!selected && !isChecked()) {
                // The field is used directly here; it is the same view getImg_arrow returns.
                // INVISIBLE keeps its space, so nothing shifts when it reappears.
                img_arrow.setVisibility(View.INVISIBLE);

                    getMain().setStrokeWidth(0);
                } else {

                    // Only focus draws the gold stroke, sized by a dimension resource. A checked
                    // but unfocused card gets zero stroke width yet still shows the arrow.
                    if (selected) {
                        getMain().setStrokeColor(getContext().getResources().getColor(R.color.ugly_gold_color_1) );
                        getMain().setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
                    } else {
                        getMain().setStrokeWidth(0);
                    }


                    // The arrow image is set on every highlighted call, so the result does not
                    // depend on earlier calls.
                    getImg_arrow().setImageResource(R.drawable.ic_arrow_3);
                    getImg_arrow().setVisibility(View.VISIBLE);
                }

        }
        /**
         * A null model reads as unchecked, so before setMenu only selection can show the arrow.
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
