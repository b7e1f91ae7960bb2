package android.matchclub.ru.matchtv.widgets.rows;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.leanback.widget.HorizontalGridView;

/**
 * The view of a row drawn by ListRowPresenterEx2: one horizontal grid of cards (lb_list_row_ex);
 * the row header is added above it by the presenter.
 */
public class ListRowViewEx extends LinearLayout {

    private final HorizontalGridView mGridView;

    public ListRowViewEx(Context context) {
        this(context, null);
    }

    public ListRowViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lb_list_row_ex, this);
        mGridView = findViewById(R.id.row_content);
        mGridView.setHasFixedSize(false);
        setOrientation(LinearLayout.VERTICAL);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public HorizontalGridView getGridView() {
        return mGridView;
    }
}
