package android.matchclub.ru.matchtv.ui.valvoro;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the single mPresenter field; each fragment gets a new ValvoroPresenter with no tag.
 */
public class ValvoroFragment$$PresentersBinder extends PresenterBinder<ValvoroFragment> {

    public class mPresenterBinder extends PresenterField<ValvoroFragment> {
        public mPresenterBinder() {
            // The name must match the field annotated with InjectPresenter in ValvoroFragment.
            super("mPresenter", PresenterType.LOCAL, null, ValvoroPresenter.class);
        }

        @Override
        public void bind(ValvoroFragment target, MvpPresenter presenter) {
            target.mPresenter = (ValvoroPresenter) presenter;
        }


        @Override
        public MvpPresenter<?> providePresenter(ValvoroFragment delegated) {
            return new ValvoroPresenter();
        }
    }

    @Override
    public List<PresenterField<ValvoroFragment>> getPresenterFields() {
        List<PresenterField<ValvoroFragment>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }

}
