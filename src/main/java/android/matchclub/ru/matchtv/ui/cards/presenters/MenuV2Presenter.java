/*
 * Shows Menu items as focusable MenuV2View cards that carry a channel logo. Each bound Menu
 * supplies a name and a checked flag. Its getObj payload is an OnAirItem, and that item's channel
 * logo is fetched with Glide. Card creation sends selection and activation changes to the view's
 * background update. Binding fills the text and the image. Unbinding sets to null the remembered
 * Menu and card that getMenuItem and getView expose. The payload must be an OnAirItem with a
 * channel, or populate cannot build the card.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.ui.cards.view.MenuV2View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class MenuV2Presenter extends Presenter {
    private static final String TAG = "MenuV2Presenter";

    private Menu menu;

    private boolean selectedEx=false;
    private MenuV2View cardView;

    private void updateCardBackgroundColor(MenuV2View view, boolean selected) {
        Log.d(TAG, " selected =  "+selected+";  view.isChecked() "+view.isChecked());
        view.updateCardBackground(selected);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // The overrides catch the framework's state setters, so every focus or activation change
        // reaches updateCardBackgroundColor.
        MenuV2View cardView = new MenuV2View(parent.getContext()) {
            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Activation always repaints the card as unselected, whatever the activated flag
                // is. Only setSelected shows the selected look.
                updateCardBackgroundColor(this, false);
                Log.d(TAG, "activated = " + activated);
            }

            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // The repaint happens before the super call, so the card's colours are already
                // updated when the framework records the new state.
                super.setSelected(selected);
            }


        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the unselected look when the card is built, so it has a background before it
        // first gains focus.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        menu = (Menu) item;
        // Remembers this card and its Menu for getView and getMenuItem. Every later bind replaces
        // them.
        cardView = (MenuV2View) viewHolder.view;
        cardView.setMenu(menu);

        populate(cardView, menu);
    }

    public void populate(MenuV2View cardView, Menu menu) {

        cardView.getMenu_text().setText(menu.getName());
        cardView.checked(menu.isChecked());

        // Casts the Menu's payload to OnAirItem, so only menus built from on-air data can be bound
        // here. getChannel must also be non-null for the logo check below.
        OnAirItem nextShelduleItem = (OnAirItem) menu.getObj();

        // Cancels any earlier request on this recycled image view first, so a slow load for a
        // previous item cannot land on this card. If the channel has no logo, the view stays
        // cleared.
        Glide.with(cardView.getContext()).clear(cardView.getImg_menu());
        if(nextShelduleItem.getChannel().getLogo()!=null) {
            drawImage(nextShelduleItem.getChannel().getLogo().getUrl(), cardView.getImg_menu(), cardView.getContext());
        }
    }

    // SVG logos are loaded as PictureDrawable and not cached on disk
    private void drawImage(String logoUrl, ImageView imageView, Context context) {


        // Matches ".svg" anywhere in the URL. For example, "logo.svg?v=2" also takes the
        // PictureDrawable branch, while a URL ending in ".png" takes the raster branch.
        if (logoUrl.contains(".svg")) {
            Glide.with(context)
                    .as(PictureDrawable.class)
                    .load(logoUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            // Raster logos are cached on disk as both source and decoded data, so later binds of
            // the same URL avoid another download. Both branches cross-fade the image in.
            Glide.with(context).load(logoUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);

        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        MenuV2View cardView = (MenuV2View) viewHolder.view;
        // Unbinding any card sets the remembered Menu and card to null, even when another card was
        // bound later.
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
