/*
 * Leanback presenter for a focusable LoadNextBoxCardViewV1 that marks selection with a gold stroke
 * on the card's main view instead of a glow. On bind it sets a fixed title text whatever the item
 * is. The stroke is set in setSelected after the base call and removed by setting its width to 0.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadNextBoxCardViewV1;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class LoadNextBoxPresenterV1 extends Presenter {

    private final static String TAG = "LoadNextBoxPresenterV1";

    private static void updateCardBackgroundColor(LoadNextBoxCardViewV1 view, boolean selected) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        LoadNextBoxCardViewV1 cardView = new LoadNextBoxCardViewV1(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);

                if (selected) {

                    getMain().setStrokeColor(getContext().getResources().getColor(R.color.ugly_gold_color_1));
                    // The stroke colour is ugly_gold_color_1 and its width is the 2dp dimension in
                    // pixels. Deselecting only zeroes the width, leaving the colour set for the
                    // next selection.
                    getMain().setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));


                } else {

                    getMain().setStrokeWidth(0);
                }
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);


        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        LoadNextBoxCardViewV1 cardView = ((LoadNextBoxCardViewV1) viewHolder.view);

        // The item is ignored, and every bind writes the same text, so a recycled card needs no
        // reset.
        cardView.getmTitle().setText("Загрузить еще");
    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }
}
