/*
 * Leanback presenter for a focusable LoadNextBoxCardView that ignores its item and signals
 * selection with a gold glow. The anonymous card subclass runs the base setSelected and then
 * updateCardBackgroundColor, which applies or removes the glow drawable and toggles the focus
 * overlay. Nothing is styled at creation, so each card shows its layout's default state until
 * selection first changes.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadNextBoxCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class LoadNextBoxPresenter extends Presenter {

    private final static String TAG = "LoadNextBoxPresenter ";

    /**
     * Uses the ugly_gold_color_50 colour and three 12dp sizes for the glow. Deselecting removes
     * the background and makes the overlay INVISIBLE, so the card's layout stays the same size.
     */
    private static void updateCardBackgroundColor(LoadNextBoxCardView view, boolean selected) {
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

        Log.d(TAG, "onCreateViewHolder");

        LoadNextBoxCardView cardView = new LoadNextBoxCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                updateCardBackgroundColor(this, selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new Presenter.ViewHolder(cardView);
    }

    /**
     * Empty on purpose: the card shows no item-specific content, so binding has nothing to copy.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {


    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

    }
}
