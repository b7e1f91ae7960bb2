/*
 * Supplies a Leanback presenter for small V3 "more" cards built from More items.
 * onCreateViewHolder wraps a MoreSmallCardViewV3 whose setSelected override toggles a gold outline
 * on getMain(). onBindViewHolder copies the item's title onto the card. Any item that is not a
 * More is ignored, and unbinding does nothing. No focus flags are set here, so focusability comes
 * from the view class.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.More;
import android.matchclub.ru.matchtv.ui.cards.view.base.MoreSmallCardViewV3;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class MorePresenterSmallV3 extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        final MoreSmallCardViewV3 cardView = new MoreSmallCardViewV3(parent.getContext()) {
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


        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // An item that is not a More leaves the view showing whatever it was last bound with.
        if (item instanceof More) {
            More card = (More) item;
            MoreSmallCardViewV3 mVH = (MoreSmallCardViewV3) viewHolder.view;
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
