/*
 * Describes to the MVP library the single presenter field of ActivateFragmentV1.
 * getPresenterFields returns one descriptor for mPresenter. The library asks that descriptor to
 * build an ActivatePresenter and then to write the presenter into the fragment.
 */
package android.matchclub.ru.matchtv.ui.activate;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ActivateFragmentV1$$PresentersBinder extends PresenterBinder<ActivateFragmentV1> {

    @Override
    public List<PresenterField<ActivateFragmentV1>> getPresenterFields() {
        List <PresenterField<ActivateFragmentV1>> list = new ArrayList<>(1);


        list.add(new mPresenterBinder());
        return list;
    }

    public class mPresenterBinder extends PresenterField<ActivateFragmentV1> {

        public mPresenterBinder() {
            // The descriptor names the target field mPresenter, marks it LOCAL, passes a null tag
            // and gives ActivatePresenter as the presenter class.
            super("mPresenter", PresenterType.LOCAL, null, ActivatePresenter.class);
        }

        @Override
        public void bind(ActivateFragmentV1 target, MvpPresenter presenter) {
            // The cast relies on the presenter having come from providePresenter below, which only
            // ever returns an ActivatePresenter.
            target.mPresenter = (ActivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ActivateFragmentV1 target) {
            return new ActivatePresenter();
        }
    }

}
