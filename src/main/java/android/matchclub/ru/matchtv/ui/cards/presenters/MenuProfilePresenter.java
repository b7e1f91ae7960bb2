/*
 * Binds Menu items to MenuProfileView cards, filling in the name and checked state, and restyles
 * the card background when selection or activation changes. One instance serves all its cards, so
 * menu and cardView follow the most recent bind and any unbind resets them to null, which the
 * getters then return.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.ui.cards.view.MenuProfileView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class MenuProfilePresenter extends Presenter {
    private static final String TAG = "MenuProfilePresenter";
    private MenuProfileView cardView;
    private Menu menu;
    private boolean selectedEx = false;

    private void updateCardBackgroundColor(MenuProfileView view, boolean selected) {
        Log.d(TAG, " selected =  " + selected+ ";  view.isChecked() " + view.isChecked());
        view.updateCardBackground(selected);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        MenuProfileView view = new MenuProfileView(parent.getContext()) {
            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Activation redraws with the unselected background regardless of the activated
                // flag.
                updateCardBackgroundColor(this, false);
                Log.d(TAG, "activated = " + activated);
            }

            @Override
            public void setSelected(boolean selected) {
                Log.d(TAG, "selected = " + selected);
                // The background is updated before the base view records the selection.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);

            }
        };



        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // A fresh card shows the unselected background before any bind.
        updateCardBackgroundColor(view, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {


        // Items must be Menu instances, or the cast throws ClassCastException.
        menu = (Menu) item;
        cardView = (MenuProfileView) viewHolder.view;
        cardView.setMenu(menu);

        populate(cardView, menu);



    }

    public void populate(MenuProfileView view, Menu item) {
        view.getMenu_text().setText(item.getName());
        view.checked(item.isChecked());
        view.getMenu_text().setText(item.getName());




    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // Drops references to the last bound item and card, whichever holder is being unbound.
        menu = null;
        cardView = null;


    }

    public BaseCardView getView(){
        return cardView;
    }
    public boolean isSelected(){
        return selectedEx;
    }

    public Menu getMenuItem(){
        return menu;
    }


}
