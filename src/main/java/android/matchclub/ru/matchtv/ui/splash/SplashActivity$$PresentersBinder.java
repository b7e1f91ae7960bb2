/*
 * Tells Moxy which presenter field SplashActivity has and how to fill it. There is one LOCAL
 * ActivatePresenter, built new by providePresenter and written into the activity's mPresenter
 * field by bind.
 */
package android.matchclub.ru.matchtv.ui.splash;

import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity$$PresentersBinder extends PresenterBinder<SplashActivity> {
    @Override
    public List<PresenterField<SplashActivity>> getPresenterFields() {
        // A capacity of 1 matches the single presenter field declared below.
        List<PresenterField<SplashActivity>> result = new ArrayList<>(1);

        PresenterField<SplashActivity> mPresenterField = new mPresenterBinder();
        result.add(mPresenterField);

        return result;
    }


    public class mPresenterBinder extends PresenterField<SplashActivity> {
        public mPresenterBinder() {
            // The field name string, LOCAL type, null tag and presenter class are what Moxy uses
            // to look up or store this presenter.
            super("mPresenter", PresenterType.LOCAL, null, ActivatePresenter.class);
        }

        @Override
        public void bind(SplashActivity target, MvpPresenter presenter) {
            // The cast relies on providePresenter below returning an ActivatePresenter.
            target.mPresenter = (ActivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SplashActivity target) {
            return new ActivatePresenter();
        }

    }
}
