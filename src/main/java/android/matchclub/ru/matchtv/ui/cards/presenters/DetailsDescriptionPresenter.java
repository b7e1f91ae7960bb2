/*
 * Binds nothing: the description views from the base class keep whatever they held.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object itemData) {
    }
}
