/*
 * A focusable leanback menu card with a label and a trailing arrow on a background view, all from
 * an inflated layout. The Menu model set with setMenu supplies the checked state, which reads
 * false while no model is set. updateCardBackground combines that state with the caller's
 * selection flag to set the background color, the arrow's visibility and the label color. It must
 * be called again whenever focus or the model's checked flag changes for the card to reflect it.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;

public class MenuView extends BaseCardView {

        private final String TAG = "MenuView";
        private boolean selectedEx = false;
        private boolean mAttachedToWindow = false;

        private Menu menu;

        private View main;

        private TextView menu_text;
        private AppCompatImageView img_arrow;

        public MenuView(Context context) {
        this(context, null);

        }

        public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.MenuCardViewStyle);
        }


        public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Inflating into this card attaches the layout; main is looked up as a plain View, so any
        // view type with that id works.
        View view = inflater.inflate(R.layout.view_menu_v1, this);

        main = ((View) view.findViewById(R.id.main));
        menu_text = ((TextView) view.findViewById(R.id.menu_text));

        // The arrow is cast to AppCompatImageView, so the layout must declare it as that type or a
        // subclass.
        img_arrow = ((AppCompatImageView) view.findViewById(R.id.img_arrow));

        }

        public void checked(boolean checked) {

        if (menu_text != null) {
        isChecked();
        }

        }
        public void updateCardBackground(boolean selected) {
                // Returns before styling if the layout has no main view.
                if (getMain() == null) return;
                // Neither selected nor checked gives white text, a hidden arrow and menu_back. Any
                // other combination shows the arrow and gold text.
                if (!selected && !isChecked()) {
                img_arrow.setVisibility(View.INVISIBLE);
                getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                getMain().setBackgroundResource(R.color.menu_back);
                } else {

                    // Only focus changes the background to menu_item_selected. A checked but
                    // unfocused card keeps menu_back, so it differs from an idle card only by the
                    // arrow and the text color.
                    if (selected) {
                        getMain().setBackgroundResource(R.color.menu_item_selected);
                    } else {
                        getMain().setBackgroundResource(R.color.menu_back);
                    }

                    getImg_arrow().setVisibility(View.VISIBLE);
                    getMenu_text().setTextColor(ContextCompat.getColor(getContext(), R.color.ugly_gold_color));
                }
        }
        /**
         * A null model reads as unchecked, so an unbound card is styled as idle unless it is
         * selected.
         */
        public boolean isChecked() {

        if (menu == null) return false;

        return menu.isChecked();
        }

        public TextView getMenu_text() {
        return menu_text;
        }

        public AppCompatImageView getImg_arrow() {
        return img_arrow;
        }

        public boolean isSelectedEx() {
        return selectedEx;
        }

        public void setSelectedEx(boolean selectedEx) {
        this.selectedEx = selectedEx;
        }

        /**
         * Returns the background view whose resource updateCardBackground swaps.
         */
        public View getMain() {
        return main;
        }

        public void setMenu(Menu menu) {
        this.menu = menu;
        }
}
