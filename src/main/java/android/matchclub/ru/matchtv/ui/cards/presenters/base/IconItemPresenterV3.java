/*
 * Leanback presenter that builds an IconCardViewV3 card for each slot and, on bind, copies an
 * Option item's title into the card. Items of any other type leave the card untouched, and nothing
 * is reset on unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.ui.cards.view.base.IconCardViewV3;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class IconItemPresenterV3 extends Presenter {
    private static final int GRID_ITEM_WIDTH = 250;
    private static final int GRID_ITEM_HEIGHT = 250;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {


        IconCardViewV3 cardView = new IconCardViewV3(parent.getContext());

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {


        // Only Option items are drawn, so a recycled card handed another type of item keeps the
        // title it showed before.
        if (item instanceof Option) {
            Option contentModel = (Option) item;
            IconCardViewV3 cardView = ((IconCardViewV3) viewHolder.view);

            cardView.setOptionTitleText(contentModel.getTitle());

            TextUtils.isEmpty(contentModel.getMessage());

            viewHolder.view.getContext();

            contentModel.getType();


        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {

    }
}
