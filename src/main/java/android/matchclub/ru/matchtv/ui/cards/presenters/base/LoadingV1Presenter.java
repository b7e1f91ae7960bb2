/*
 * Supplies a Leanback presenter for the V1 loading-indicator card. Each holder gets a
 * LoadingCardV1View. Binding turns loading on, and unbinding turns it off before the holder is
 * recycled.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardV1View;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardView;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class LoadingV1Presenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        final LoadingCardV1View cardView = new LoadingCardV1View(parent.getContext());
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The check is made on the item's type, while the cast is made on the holder's view. The
        // cast succeeds because onCreateViewHolder only ever creates LoadingCardV1View.
        if (item instanceof LoadingCardView) {
            ((LoadingCardV1View) viewHolder.view).isLoading(true);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Clearing the flag on unbind means a recycled view does not start out in the loading
        // state when it is bound to another item.
        if (viewHolder.view instanceof LoadingCardV1View) {
            ((LoadingCardV1View) viewHolder.view).isLoading(false);
        }
    }
}
