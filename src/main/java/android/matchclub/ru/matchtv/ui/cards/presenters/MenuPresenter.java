/*
 * Binds Menu items to MenuView cards, showing each item's name and checked state and redrawing the
 * card background as selection changes. Like the other menu presenters, one instance serves all
 * its cards, so menu and cardView only track the latest bind and become null after any unbind.
 * Creating a holder also reloads two colours into static fields shared by every instance.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.ui.cards.view.MenuView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class MenuPresenter extends Presenter {
    private static final String TAG = "MenuPresenter";
    private Menu menu;
    private MenuView cardView;
    private boolean selectedEx = false;
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    private void updateCardBackgroundColor(MenuView view, boolean selected) {
        Log.d(TAG, " selected =  " + selected+ ";  view.isChecked() " + view.isChecked());
        view.updateCardBackground(selected);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        // Recomputed from the parent's context on every creation, overwriting the values for all
        // instances.
        sDefaultBackgroundColor =
                ContextCompat.getColor(parent.getContext(), R.color.white);
        sSelectedBackgroundColor =
                ContextCompat.getColor(parent.getContext(), R.color.ugly_gold_color);
        MenuView view = new MenuView(parent.getContext()) {
            @Override
            public void setActivated(boolean activated) {
                // Activation is only logged here; the background changes on selection alone.
                super.setActivated(activated);
                Log.d(TAG, "activated = " + activated);
            }

            @Override
            public void setSelected(boolean selected) {
                // Redraws before the base call stores the new selected state.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);

            }
        };



        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // New cards start with the unselected background.
        updateCardBackgroundColor(view, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {


        menu = (Menu) item;
        cardView = (MenuView) viewHolder.view;
        cardView.setMenu(menu);

        populate(cardView, menu);



    }

    public void populate(MenuView view, Menu item) {
        view.getMenu_text().setText(item.getName());
        view.checked(item.isChecked());




    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        MenuView cardView = (MenuView) viewHolder.view;

        // Any unbind clears both fields, whichever card was bound last.
        this.menu = null;
        this.cardView = null;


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
