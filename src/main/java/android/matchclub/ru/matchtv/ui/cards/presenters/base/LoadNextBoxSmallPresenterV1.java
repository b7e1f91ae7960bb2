/*
 * Supplies a Leanback presenter for a small "load more" card of the V1 kind. onCreateViewHolder
 * builds a LoadNextBoxCardSmallViewV1 whose setSelected override draws a gold outline.
 * onBindViewHolder puts a fixed label on it whatever the item is. Unbinding only logs, so a
 * recycled holder keeps its label and outline state.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadNextBoxCardSmallViewV1;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class LoadNextBoxSmallPresenterV1 extends Presenter {
    private static final String TAG = "LoadNextBoxPresenterV1";


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        final LoadNextBoxCardSmallViewV1 cardView = new LoadNextBoxCardSmallViewV1(parent.getContext()) {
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
        LoadNextBoxCardSmallViewV1 itemView = (LoadNextBoxCardSmallViewV1) viewHolder.view;
        // The item argument is never read, so every holder shows the same hard-coded label.
        itemView.getmTitle().setText("Загрузить еще");
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }

    private static void updateCardBackgroundColor(LoadNextBoxCardSmallViewV1 view, boolean selected) {
    }


}
