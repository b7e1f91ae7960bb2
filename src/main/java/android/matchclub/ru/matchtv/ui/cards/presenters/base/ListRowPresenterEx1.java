/*
 * List-row presenter that draws row headers with IconHeaderItemExPresenter and otherwise keeps the
 * default ListRowPresenter behaviour.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.ui.cards.presenters.IconHeaderItemExPresenter;
import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

public class ListRowPresenterEx1 extends ListRowPresenter {
    private static final String TAG = "ListRowPresenterEx1";

    public ListRowPresenterEx1() {
        setHeaderPresenter(new IconHeaderItemExPresenter());
    }

    /**
     * Header presenter variant that makes each created header view focusable, including in touch
     * mode, so the header itself can take focus.
     */
    class CustomRowHeaderPresenter extends RowHeaderPresenter {


        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            Presenter.ViewHolder holder = super.onCreateViewHolder(parent);
            holder.view.setFocusable(true);
            holder.view.setFocusableInTouchMode(true);
            return holder;
        }

    }


}
