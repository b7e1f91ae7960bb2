/*
 * List-row presenter that shows a row's items and its header only while that row is selected. The
 * grid's alpha switches between 1 and 0 as the select level changes, and the inner header
 * presenter does the same for the header's row_header view, so unselected rows show nothing at
 * all.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.R;
import android.util.Log;
import android.view.View;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowHeaderView;
import androidx.leanback.widget.RowPresenter;

public class ListRowPresenterEx extends ListRowPresenter {
    private static final String TAG = "ListRowPresenterEx";

    public ListRowPresenterEx() {
        setHeaderPresenter(new CustomRowHeaderPresenter());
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

                // Any level below exactly 1, such as 0.5 partway through a selection animation,
                // hides the header; only a fully selected row shows it.
                if (holder.getSelectLevel() != 1f){
                    view.setAlpha(0f);
                }else {
                    view.setAlpha(1f);
                }

            }
        }

    }
}
