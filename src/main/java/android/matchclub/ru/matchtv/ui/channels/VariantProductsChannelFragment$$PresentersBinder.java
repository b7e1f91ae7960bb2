/*
 * Tells Moxy how to fill the fragment's one presenter field. getPresenterFields returns a
 * single-entry list whose descriptor builds a fresh VariantProductsPresenter in providePresenter,
 * then writes the presenter it is given back into mPresenterPurchase through bind.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VariantProductsChannelFragment$$PresentersBinder extends PresenterBinder<VariantProductsChannelFragment> {

    @Override
    public List<PresenterField<VariantProductsChannelFragment>> getPresenterFields()
    {
        List<PresenterField<VariantProductsChannelFragment>> presenters = new ArrayList<>(1);

        PresenterField presenterField;

        presenterField = new mPresenterPurchaseBinder();
        presenters.add(presenterField);
        return presenters;
    }

    public class mPresenterPurchaseBinder extends PresenterField<VariantProductsChannelFragment> {
        public mPresenterPurchaseBinder() {
            // Registered as LOCAL with no tag, keyed by the field name.
            super("mPresenterPurchase", PresenterType.LOCAL, null, VariantProductsPresenter.class);
        }

        @Override
        public void bind(VariantProductsChannelFragment target, MvpPresenter presenter)
        {
            // The field is assigned directly here, so it must stay non-private; a presenter of any
            // other class fails this cast.
            target.mPresenterPurchase = (VariantProductsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VariantProductsChannelFragment target)
        {
            return new VariantProductsPresenter();
        }
    }
}
