/*
 * List-row presenter that builds rows from ListRowViewEx3 with fixed grid padding and item
 * alignment, plus a header presenter that sets the row title in a bold custom font. The header
 * dims to half opacity when the row is not fully selected. The three constructors differ only in
 * the focus zoom factor and dimmer flag passed to ListRowPresenter, and each installs the same
 * header presenter.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.graphics.Typeface;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.rows.ListRowViewEx3;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowHeaderView;
import androidx.leanback.widget.RowPresenter;

public class ListRowPresenterEx3 extends ListRowPresenter {
    private static final String TAG = "ListRowPresenterEx3";


    public ListRowPresenterEx3() {
        setHeaderPresenter(new CustomRowHeaderPresenter());
    }

    /**
     * The single-argument form always turns the focus dimmer off.
     */
    public ListRowPresenterEx3(int focusZoomFactor) {
        super(focusZoomFactor, false);
        setHeaderPresenter(new CustomRowHeaderPresenter());
    }

    public ListRowPresenterEx3(int focusZoomFactor, boolean useFocusDimmer) {
        super(focusZoomFactor, useFocusDimmer);
        setHeaderPresenter(new CustomRowHeaderPresenter());
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {

        ListRowViewEx3 rowsSorting = new ListRowViewEx3(parent.getContext());

        // Raw pixel padding: 110 left, 10 top, 100 right and 100 bottom, with no density scaling.
        rowsSorting.getGridView().setPadding(110,10,100,100);
        // Focused items align at a 60 px offset, and the next call makes the alignment take
        // padding into account.
        rowsSorting.getGridView().setItemAlignmentOffset(60);
        rowsSorting.getGridView().setItemAlignmentOffsetWithPadding(true);


        return new ViewHolder(rowsSorting,rowsSorting.getGridView(),this);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);


    }

    @Override
    protected void onSelectLevelChanged(RowPresenter.ViewHolder holder) {
        super.onSelectLevelChanged(holder);

        ListRowPresenter.ViewHolder vh = (ListRowPresenter.ViewHolder) holder;
        View view1 = holder.view.findViewById(R.id.row_header);
        RowHeaderView view = ((RowHeaderView) view1);

        if (holder.isSelected()) {
            vh.getGridView().setAlpha(1f);
        } else {
            vh.getGridView().setAlpha(1f);
        }
    }

    /**
     * Header presenter that styles the row_header text and sets its opacity from the select level,
     * while keeping the header root itself opaque.
     */
    static class CustomRowHeaderPresenter extends RowHeaderPresenter {
        @Override
        protected void onSelectLevelChanged(ViewHolder holder) {
            super.onSelectLevelChanged(holder);
            View view1 = holder.view.findViewById(R.id.row_header);
            if (view1 != null) {
                RowHeaderView view = ((RowHeaderView) view1);

                // For example, a select level of 0.3 during the animation gives alpha 0.5; only a
                // fully selected row reaches alpha 1.
                if (holder.getSelectLevel() != 1f){
                    view.setAlpha(.5f);
                }else {
                    view.setAlpha(1f);
                }

            }
            // This overrides the alpha the base call sets on the header root for the current
            // select level, so only row_header's own alpha above dims the header.
            holder.view.setAlpha(1f);
        }


        @Override
        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
            super.onBindViewHolder(holder, item);

        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            Presenter.ViewHolder holder = super.onCreateViewHolder(parent);

            // Assumes the inflated header layout contains row_header; without it, view is null and
            // the next call throws.
            RowHeaderView view = ((RowHeaderView) holder.view.findViewById(R.id.row_header));

            view.setTypeface(ResourcesCompat.getFont(holder.view.getContext(), R.font.fonts_v2) , Typeface.BOLD);
            // 17sp text with slightly tightened letter spacing of -0.02 em.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            view.setLetterSpacing(-0.02f);
            return holder;
        }
    }
}
