package android.matchclub.ru.matchtv.adapters;

import android.content.Context;

import androidx.leanback.widget.Presenter;

/**
 * The PaginationAdapter of the V1 card rows: items drawn by the given presenter, followed by the
 * same service cards (loading, empty, load next).
 */
public abstract class PaginationAdapterV1 extends PaginationAdapter {

    public PaginationAdapterV1(Context context, Presenter presenter, String tag) {
        super(context, presenter, tag);
    }
}
