/*
 * Supplies a Leanback presenter for small V4 "more" cards built from More items.
 * onCreateViewHolder wraps a MoreSmallCardViewV4 whose setSelected override changes both the
 * outline on getMain() and the title's text color. It then makes the card focusable.
 * onBindViewHolder copies the item's title onto the card, ignores any item that is not a More, and
 * unbinding does nothing.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.More;
import android.matchclub.ru.matchtv.ui.cards.view.base.MoreSmallCardViewV4;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class MorePresenterSmallV4 extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        final MoreSmallCardViewV4 cardView = new MoreSmallCardViewV4(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // When selected, the card gets a 3dp gold stroke and a gold title. When
                // deselected, the stroke width goes to 0 and the title turns white again. The
                // title color is restored explicitly because a recycled card would otherwise keep
                // the gold text.
                if (selected) {
                    getMain().setStrokeColor(getContext().getResources().getColor(R.color.ugly_gold_color_1));
                    getMain().setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.padding_3dp));
                    getTitle().setTextColor(getContext().getResources().getColor(R.color.ugly_gold_color_1));
                } else {
                    getMain().setStrokeWidth(0);
                    getTitle().setTextColor(getContext().getResources().getColor(R.color.white));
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
            MoreSmallCardViewV4 mVH = (MoreSmallCardViewV4) viewHolder.view;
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
