/*
 * Tells Moxy how to create the dialog's presenter and attach it. getPresenterFields returns a
 * single field descriptor. That descriptor builds a new DialogProductPresenter and writes it into
 * the target dialog's presenter field.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class DialogProductOffer$$PresentersBinder extends PresenterBinder<DialogProductOffer> {
    @NonNull
    @Override
    public List<PresenterField<DialogProductOffer>> getPresenterFields() {
        List<PresenterField<DialogProductOffer>> presenters = new ArrayList<>(1);

        presenters.add(new presenterBinder());

        return presenters;
    }


    public class presenterBinder extends PresenterField<DialogProductOffer> {
        public presenterBinder() {
            // The field is registered under the tag "presenter" with LOCAL scope, no presenter id,
            // and DialogProductPresenter as its class.
            super("presenter", PresenterType.LOCAL, null, DialogProductPresenter.class);
        }

        @Override
        public void bind(@NonNull DialogProductOffer target, @NonNull MvpPresenter presenter) {
            // The cast is needed because the framework passes the presenter in as a plain
            // MvpPresenter.
            target.presenter = (DialogProductPresenter) presenter;
        }

        @NonNull
        @Override
        public MvpPresenter<?> providePresenter(@NonNull DialogProductOffer target) {
            return new DialogProductPresenter();
        }
    }

}
