/*
 * Supplies a Leanback presenter for V3 "more" cards in the show style, built from More items.
 * onCreateViewHolder wraps a MoreShowCardViewV3 whose setSelected override toggles a gold outline
 * on getMain(). It then makes the card focusable. onBindViewHolder copies the item's title onto
 * the card, ignores any item that is not a More, and unbinding does nothing.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.More;
import android.matchclub.ru.matchtv.ui.cards.view.base.MoreShowCardViewV3;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class MoreShowPresenterV3 extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        final MoreShowCardViewV3 cardView = new MoreShowCardViewV3(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The stroke is changed before the base selection call. When deselected, only the
                // width is reset to 0 and the gold color stays.
                if (selected) {
                    getMain().setStrokeColor(getContext().getResources().getColor(R.color.ugly_gold_color_1));
                    getMain().setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
                } else {
                    getMain().setStrokeWidth(0);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
            }
        };


        // Setting both flags lets the card take focus from key navigation and from touch.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // An item that is not a More leaves the view showing whatever it was last bound with.
        if (item instanceof More) {
            More card = (More) item;
            MoreShowCardViewV3 mVH = (MoreShowCardViewV3) viewHolder.view;
            // The title is set for every More item, even when it is empty. The call inside the
            // check below repeats the same text only when the title is non-empty.
            mVH.setOptionTitleText(card.getTitle());
            String title = card.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mVH.setOptionTitleText(title);
            }
            mVH.getContext();

        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
