/*
 * Supplies a Leanback presenter for a "load next line" card whose look depends only on selection,
 * not on the bound item. Each card is a LoadNextLineCardView whose setSelected override passes the
 * new state to updateCardBackgroundColor. When selected, that method builds a gold glow drawable
 * for the glow child and shows the focused child. When deselected, it clears the glow and hides
 * the focused child again.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadNextLineCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class LoadNextLinePresenter  extends Presenter{
    private static final String TAG = "LoadNextLinePresenter ";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        final LoadNextLineCardView cardView = new LoadNextLineCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // Runs after the base state update, so the glow and focus marker follow every
                // selection change.
                updateCardBackgroundColor(this, selected);

            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    /**
     * Left empty because the card shows nothing taken from the item.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }


    /**
     * Runs on every selection change. The drawable is rebuilt from resources each time it is
     * selected and is not cached.
     */
    private static void updateCardBackgroundColor(LoadNextLineCardView view, boolean selected) {
        if (selected) {
            // The same gold color is passed twice and the same 12dp dimension three times.
            // getDimensionPixelSize rounds each dimension to whole pixels for the device density.
            Drawable cardBackground = UtilsMethods.getBackgroundWithGlow(view.getGlow(), view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));

            view.getGlow().setBackground(cardBackground);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            view.getGlow().setBackground(null);
            // INVISIBLE rather than GONE keeps the focused child's space in the layout, so the
            // card does not resize when focus moves away.
            view.getFocused().setVisibility(View.INVISIBLE);

        }

    }
}
