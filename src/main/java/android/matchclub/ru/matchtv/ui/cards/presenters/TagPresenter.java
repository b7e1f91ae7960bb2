/*
 * Shows search Category items as TagCardView chips. A chip is transparent until focused and white
 * while selected. Holder creation loads both colours into static fields, and the card's
 * setSelected override repaints the chip on every focus change. Binding copies the category's name
 * and checked flag into the view.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.cards.view.TagCardView;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

public class TagPresenter extends Presenter {

    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        sDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), android.R.color.transparent);
        sSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.white);
        TagCardView cardView = new TagCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Repaints before the super call, so the chip's look matches the new state when
                // the framework records it.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts the card transparent, before it is bound or focused.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    private static void updateCardBackgroundColor(TagCardView view, boolean selected) {
        view.setBackgroundColor(selected ? sSelectedBackgroundColor : sDefaultBackgroundColor);
        // Runs after setBackgroundColor with the same flag. If it sets a background, that
        // background replaces the plain colour.
        view.updateBackground(selected);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Items of any other type are skipped, so a recycled chip keeps its previous text and
        // checked state.
        if (item instanceof Category){
            Category category = ((Category) item);
            TagCardView cardView = (TagCardView) viewHolder.view;

            cardView.setCardText(category.getName());
            cardView.checked(category.isChecked());
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
