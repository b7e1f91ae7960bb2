/*
 * Leanback presenter that renders an Option as an IconCardV2View card with a title, a value line
 * and an icon, and shows a gold glow while the card is selected. The card built in
 * onCreateViewHolder is focusable, and its setSelected override routes every selection change
 * through updateCardBackgroundColor. Binding writes the item's title, message and icon into the
 * card. The unselected look is applied once at creation, so new cards start without a glow.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.ui.cards.view.base.IconCardV2View;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

public class IconItemV2Presenter extends Presenter {


    /**
     * For a selected card, a glow drawable is built from ugly_gold_color_50 and three 12dp
     * dimensions, set on the glow view, and the focus overlay is made visible. Deselecting removes
     * the background and makes the overlay INVISIBLE rather than GONE, so the layout does not
     * shift.
     */
    private void updateCardBackgroundColor(IconCardV2View view, boolean selected) {
        if (selected) {

            Drawable drawable = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)
            );
            view.getGlow().setBackground(drawable);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {

            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {


        IconCardV2View cardView = new IconCardV2View(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Styling runs before the base setSelected, so the glow and overlay are already in
                // place when the view's selected state flips.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        updateCardBackgroundColor(cardView, false);


        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {


        if (item instanceof Option) {
            Option contentModel = (Option) item;
            IconCardV2View cardView = ((IconCardV2View) viewHolder.view);

            cardView.setOptionTitleText(contentModel.getTitle());

            // An empty or null message clears the previous value text, so a recycled card does
            // not show another item's value.
            if (!TextUtils.isEmpty(contentModel.getMessage())) {
                cardView.setOptionValueText(contentModel.getMessage());
            } else {
                cardView.setOptionValueText("");
            }

            Context context = viewHolder.view.getContext();

            // The resource id has to name an existing drawable, or ContextCompat.getDrawable
            // throws Resources.NotFoundException during bind.
            int resource = contentModel.getDrawable_res();


            Drawable drawable = ContextCompat.getDrawable(context, resource);

            cardView.setOptionIcon(drawable);

            contentModel.getType();
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {

    }
}
