/*
 * Binds MenuMain items to MenuMainView cards, setting name, image resource and checked state, and
 * asks the card to redraw its background whenever it is selected or activated. The presenter is
 * shared by every card it makes, so menu and cardView hold only the item and view of the most
 * recent bind and are cleared by any unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.matchclub.ru.matchtv.rest.model.MenuMain;
import android.matchclub.ru.matchtv.ui.cards.view.MenuMainView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class MenuMainPresenter extends Presenter {
    private static final String TAG = "MenuProfilePresenter";
    private MenuMainView cardView;
    private MenuMain menu;
    private boolean selectedEx = false;

    private void updateCardBackgroundColor(MenuMainView view, boolean selected) {
        Log.d(TAG, " selected =  " + selected+ ";  view.isChecked() " + view.isChecked());
        view.updateCardBackground(selected);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        // Anonymous subclass so that state changes coming from the framework also restyle the
        // card.
        MenuMainView view = new MenuMainView(parent.getContext()) {
            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Activation always redraws with the unselected background.
                updateCardBackgroundColor(this, false);
                Log.d(TAG, "activated = " + activated);
            }

            @Override
            public void setSelected(boolean selected) {
                // Redraws before the base call updates the selected state.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);

            }
        };



        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Gives a new card its unselected look before it is ever bound.
        updateCardBackgroundColor(view, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {


        menu = (MenuMain) item;
        cardView = (MenuMainView) viewHolder.view;
        cardView.setMenu(menu);
        populate(cardView, menu);




    }

    public void populate(MenuMainView view, MenuMain item) {
        view.getTitle().setText(item.getName());
        view.getImgage().setImageResource(item.getRes_img());
        view.checked(item.isChecked());

        if(item.isChecked()){

        }




    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // Clears the shared fields even if the unbound holder is not the one they point to.
        menu = null;
        cardView = null;


    }

    public BaseCardView getView(){
        return cardView;
    }
    public boolean isSelected(){
        return selectedEx;
    }

    public MenuMain getMenuItem(){
        return menu;
    }


}
