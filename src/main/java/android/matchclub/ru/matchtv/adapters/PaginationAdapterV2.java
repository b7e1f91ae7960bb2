package android.matchclub.ru.matchtv.adapters;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * A PaginationAdapter whose cards, service cards included, are drawn by the presenter that the
 * caller's GetPresenter chooses for each item.
 */
public abstract class PaginationAdapterV2 extends PaginationAdapter {

    public interface GetPresenter {
        Presenter getPresenter(Object item);
    }

    public PaginationAdapterV2(Context context, GetPresenter getPresenter, String tag) {
        super(context, null, tag);
        setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return getPresenter.getPresenter(item);
            }
        });
    }
}
