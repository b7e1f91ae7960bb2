/*
 * Supplies a Leanback presenter for a small "load more" card. onCreateViewHolder builds a
 * LoadNextBoxCardSmallViewHL whose setSelected override draws a gold outline. onBindViewHolder
 * puts a fixed label on it whatever the item is. Unbinding only logs, so a recycled holder keeps
 * its label and outline state.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadNextBoxCardSmallViewHL;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class LoadNextBoxSmallPresenterHL extends Presenter {
    private static final String TAG = "LoadNextBoxPresenterV1";


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        final LoadNextBoxCardSmallViewHL cardView = new LoadNextBoxCardSmallViewHL(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                if (selected) {
                    getMain().setStrokeColor(getContext().getResources().getColor(R.color.ugly_gold_color_1));
                    getMain().setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
                } else {
                    getMain().setStrokeWidth(0);
                }
            }
        };

        // Setting both flags lets the card take focus from key navigation and from touch.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        LoadNextBoxCardSmallViewHL itemView = (LoadNextBoxCardSmallViewHL) viewHolder.view;
        // The item argument is never read, so every holder shows the same hard-coded label.
        itemView.getmTitle().setText("Загрузить еще");
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }

    private static void updateCardBackgroundColor(LoadNextBoxCardSmallViewHL view, boolean selected) {
    }


}
