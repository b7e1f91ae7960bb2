/*
 * List-row presenter that builds each row from a ListRowViewEx and shows a row's items and header
 * only while the row is selected. createRowViewHolder wraps the custom row view and its grid in a
 * ListRowPresenter.ViewHolder. onSelectLevelChanged switches the grid between opaque and
 * transparent, and the inner header presenter hides the row_header view unless the select level is
 * exactly 1.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.rows.ListRowViewEx;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowHeaderView;
import androidx.leanback.widget.RowPresenter;

public class ListRowPresenterEx2 extends ListRowPresenter {
    private static final String TAG = "ListRowPresenterEx";

    public ListRowPresenterEx2() {
        setHeaderPresenter(new CustomRowHeaderPresenter());
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {

        ListRowViewEx rowsSorting = new ListRowViewEx(parent.getContext());

        // A left padding of 20 is in raw pixels, not scaled for screen density.
        rowsSorting.getGridView().setPadding(20, 0, 0, 0);


        // The grid passed here is the one inside rowsSorting, because the base presenter lays out
        // items and moves focus through this grid view.
        return new ViewHolder(rowsSorting,rowsSorting.getGridView(),this);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);


    }

    @Override
    protected void onSelectLevelChanged(RowPresenter.ViewHolder holder) {
        Log.d(TAG, "onSelectLevelChanged");
        super.onSelectLevelChanged(holder);
        ListRowPresenter.ViewHolder vh = (ListRowPresenter.ViewHolder) holder;

        if (holder.isSelected()) {
            vh.getGridView().setAlpha(1f);
        } else {
            vh.getGridView().setAlpha(0f);
        }

    }



    class CustomRowHeaderPresenter extends RowHeaderPresenter {
        @Override
        protected void onSelectLevelChanged(ViewHolder holder) {
            Log.d(TAG, "onSelectLevelChanged");
            super.onSelectLevelChanged(holder);
            View view1 = holder.view.findViewById(R.id.row_header);
            if (view1 != null) {
                RowHeaderView view = ((RowHeaderView) view1);

                Log.d("XXX", "holder.getSelectLevel() = " + holder.getSelectLevel());

                // Partial levels reached during the selection animation count as unselected and
                // hide the header.
                if (holder.getSelectLevel() != 1f)
                    view.setAlpha(0f);
                else
                    view.setAlpha(1f);
            }
        }

    }
}
