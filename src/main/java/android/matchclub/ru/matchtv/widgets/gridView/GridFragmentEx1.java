package android.matchclub.ru.matchtv.widgets.gridView;

import android.matchclub.ru.matchtv.R;

/**
 * GridFragmentEx on the product variants layout (grid dock, progress wheel "progress" and a
 * product caption), with the selection call its purchase screens use.
 */
public class GridFragmentEx1 extends GridFragmentEx {

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_produts_variants_rows;
    }

    /**
     * Smooth selection that also moves the focus to the item, as in TwoGridFragment.
     */
    public void setSelectedPositionEx(int position) {
        setSelectedPosition(position);
    }
}
