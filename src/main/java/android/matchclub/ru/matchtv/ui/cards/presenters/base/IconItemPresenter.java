/*
 * Shows an Option on an IconCardView, using the option's title as the title, its message as the
 * value text, and a drawable loaded from the option's resource id as the icon. Each view holder
 * gets a new card with no item state. Items of any other type are ignored, and unbinding does
 * nothing.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.ui.cards.view.base.IconCardView;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

public class IconItemPresenter extends Presenter {

    private static final int GRID_ITEM_WIDTH = 250;
    private static final int GRID_ITEM_HEIGHT = 250;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        IconCardView iconCardView = new IconCardView(parent.getContext());
        return new Presenter.ViewHolder(iconCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Items that are not an Option, including null, leave the card untouched, so a recycled
        // card keeps the previous option's text and icon.
        if (item instanceof Option) {
            Option optionItem = (Option) item;
            IconCardView iconCardView = (IconCardView) viewHolder.view;

            iconCardView.setOptionTitleText(optionItem.getTitle());

            // An empty or null message clears the value text, so a recycled card does not keep
            // the previous option's.
            if (!TextUtils.isEmpty(optionItem.getMessage())) {
                iconCardView.setOptionValueText(optionItem.getMessage());
            } else {
                iconCardView.setOptionValueText("");
            }
            // getDrawable_res must name an existing drawable, because ContextCompat.getDrawable
            // throws Resources.NotFoundException for an unknown id.
            iconCardView.setOptionIcon(ContextCompat.getDrawable(
                    viewHolder.view.getContext(),
                    optionItem.getDrawable_res()));


            optionItem.getType();
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

}
