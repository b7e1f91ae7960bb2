/*
 * Supplies a Leanback presenter for loading-indicator cards. Each holder gets a LoadingCardView.
 * Binding turns loading on only when the item itself is a LoadingCardView, and unbinding turns it
 * off before the holder is recycled.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardView;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class LoadingPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        final LoadingCardView cardView = new LoadingCardView(parent.getContext());
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Any other item type leaves the view's loading state as it was.
        if (item instanceof LoadingCardView) {
            ((LoadingCardView) viewHolder.view).isLoading(true);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // onCreateViewHolder always produces a LoadingCardView, so this check passes for every
        // holder this presenter made.
        if (viewHolder.view instanceof LoadingCardView) {
            ((LoadingCardView) viewHolder.view).isLoading(false);
        }
    }
}
