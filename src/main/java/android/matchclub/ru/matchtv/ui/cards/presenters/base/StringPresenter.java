/*
 * Supplies a Leanback presenter that shows plain String items on StringCardView cards. The cards
 * cannot take focus. Creating a holder also resolves two colors into static fields, and the card's
 * setSelected override passes through updateCardBackgroundColor before the base call. Binding
 * writes the string into the card, and items of any other type leave it unchanged.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.cards.view.StringCardView;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

public class StringPresenter extends Presenter {
    /**
     * The default background color of the card
     */
    private static int sDefaultBackgroundColor;

    /**
     * The background color of the card when it is focused
     */
    private static int sSelectedBackgroundColor;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The fields are static and rewritten on every holder creation. All StringPresenter
        // instances therefore share the colors resolved from the most recent parent context.
        sDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), android.R.color.transparent);
        sSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.white);

        final StringCardView cardView = new StringCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        // With focus turned off in both modes, key navigation and touch pass over these cards, so
        // they serve only as display rows.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // A null item fails this check, so the card keeps its previous text.
        if (item instanceof String) {
            String card = (String) item;
            StringCardView mVH = (StringCardView) viewHolder.view;
            mVH.setCardText(card);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    private static void updateCardBackgroundColor(StringCardView view, boolean selected) {
    }


}
