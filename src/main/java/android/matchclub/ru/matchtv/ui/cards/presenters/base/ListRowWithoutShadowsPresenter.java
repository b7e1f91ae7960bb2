/*
 * List-row presenter with item shadows turned off and the default list select effect disabled, so
 * the base class does not dim or brighten items as the row's select level changes. Row view
 * creation is left entirely to the base class.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class ListRowWithoutShadowsPresenter extends ListRowPresenter {
    private static final String TAG = "ListRowWithoutShadowsPresenter";

    public ListRowWithoutShadowsPresenter() {

        setShadowEnabled(false);

    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        RowPresenter.ViewHolder holder = super.createRowViewHolder(parent);


        return holder;

    }

    @Override
    public boolean isUsingDefaultListSelectEffect() {
        return false;
    }
}
