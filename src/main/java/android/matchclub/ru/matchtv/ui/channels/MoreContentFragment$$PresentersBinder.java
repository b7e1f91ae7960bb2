/*
 * Tells the Moxy MVP library how to supply the fragment's one presenter. getPresenterFields
 * returns a single field descriptor, which creates a new MoreContentPresenter and then writes it
 * into the fragment's mPresenter field.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!
public class MoreContentFragment$$PresentersBinder extends PresenterBinder<MoreContentFragment> {
    @Override
    public List<PresenterField<MoreContentFragment>> getPresenterFields() {
        ArrayList<PresenterField<MoreContentFragment>> presenters
                = new ArrayList<PresenterField<MoreContentFragment>>(1);

        PresenterField presenterField;

        // One descriptor per @InjectPresenter field; the fragment declares only mPresenter, so the
        // list holds one entry.
        presenterField = new mPresenterBinder();
        presenters.add(presenterField);

        return presenters;
    }

    public class mPresenterBinder extends  PresenterField<MoreContentFragment> {
        public mPresenterBinder() {
            // Describes the field named mPresenter as a LOCAL presenter of class
            // MoreContentPresenter, with a null tag.
            super("mPresenter", PresenterType.LOCAL, null, MoreContentPresenter.class);
        }

        @Override
        public void bind(MoreContentFragment target, MvpPresenter presenter) {
            // The cast matches the class passed to the constructor above and the instance made in
            // providePresenter.
            target.mPresenter = (MoreContentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MoreContentFragment target) {
            return new MoreContentPresenter();
        }
    }
}
