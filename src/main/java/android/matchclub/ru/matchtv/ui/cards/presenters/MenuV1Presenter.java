/*
 * Turns Menu items into focusable MenuV1View cards for a Leanback row. When a card is created, its
 * selection and activation setters are hooked so that both go through the view's own background
 * update. Binding copies the Menu's name and checked flag into the card. The presenter also keeps
 * the last bound Menu and card, which getMenuItem and getView return. Those two fields describe
 * only one card at a time, and any unbind sets both back to null.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.ui.cards.view.MenuV1View;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class MenuV1Presenter extends Presenter {
    private static final String TAG = "MenuV1Presenter";

    private Menu menu;

    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private boolean selectedEx=false;
    private MenuV1View cardView;

    /**
     * Leaves the styling to the view. The log line prints the requested selection next to the
     * view's checked flag, so mismatches between focus and checked state show up in the log.
     */
    private void updateCardBackgroundColor(MenuV1View view, boolean selected) {
        Log.d(TAG, " selected =  "+selected+";  view.isChecked() "+view.isChecked());
        view.updateCardBackground(selected);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        sDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.white);
        sSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.ugly_gold_color);

        // The anonymous subclass catches the framework's state setters, so every focus or
        // activation change repaints the card.
        MenuV1View cardView = new MenuV1View(parent.getContext()) {
            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Activation always repaints the card as unselected. An activated card therefore
                // looks like an unfocused one until setSelected runs again.
                updateCardBackgroundColor(this, false);
                Log.d(TAG, "activated = " + activated);
            }

            @Override
            public void setSelected(boolean selected) {
                // The background changes before the super call, so the card already has its new
                // look when the framework marks it selected.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }


        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Paints the unselected look once when the card is created, so a new card has a background
        // before its first focus change.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Each bind overwrites the shared fields. With several cards on screen, they refer only to
        // the card bound most recently.
        menu = (Menu) item;
        cardView = (MenuV1View) viewHolder.view;
        cardView.setMenu(menu);

        populate(cardView, menu);
    }

    public void populate(MenuV1View cardView, Menu menu) {

        cardView.getMenu_text().setText(menu.getName());
        // The checked flag comes from the Menu model, not from focus, so a card can be checked and
        // unselected at the same time.
        cardView.checked(menu.isChecked());

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        MenuV1View cardView = (MenuV1View) viewHolder.view;
        menu=null;
        this.cardView=null;
    }

    public BaseCardView getView(){
        return cardView;
    }
    public boolean isSelected() {
        return selectedEx;
    }

    public Menu getMenuItem(){return menu;}
}
