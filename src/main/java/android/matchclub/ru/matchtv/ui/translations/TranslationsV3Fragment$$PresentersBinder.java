/*
 * Binds the fragment's two presenter fields for the MVP library: each inner PresenterField names a
 * field, marks it LOCAL with no tag, creates a fresh presenter in providePresenter and casts it
 * into that field in bind. getPresenterFields hands the library both entries, with the rows
 * presenter first and the purchase presenter second.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class TranslationsV3Fragment$$PresentersBinder extends PresenterBinder<TranslationsV3Fragment> {

    public class mPresenterPurchaseBinder extends PresenterField<TranslationsV3Fragment> {
        public mPresenterPurchaseBinder() {
            // The name string matches the field that bind assigns, and the class argument matches
            // the type that providePresenter creates.
            super("mPresenterPurchase", PresenterType.LOCAL, null, PurchasePresenter.class);
        }

        @Override
        public void bind(TranslationsV3Fragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter for this entry only ever creates a
            // PurchasePresenter.
            target.mPresenterPurchase = (PurchasePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TranslationsV3Fragment target) {
            return new PurchasePresenter();
        }
    }

    public class mPresenterBinder extends PresenterField<TranslationsV3Fragment> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, TVProgramsRowsFragmentPresenter.class);
        }

        @Override
        public void bind(TranslationsV3Fragment target, MvpPresenter presenter) {
            target.mPresenter = (TVProgramsRowsFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TranslationsV3Fragment target) {
            return new TVProgramsRowsFragmentPresenter();
        }
    }

    @Override
    public List<PresenterField<TranslationsV3Fragment>> getPresenterFields() {

        // The capacity of 2 matches the two entries added, and the library receives them in this
        // order.
        List<PresenterField<TranslationsV3Fragment>> list = new ArrayList<PresenterField<TranslationsV3Fragment>>(2);
        list.add(new mPresenterBinder());
        list.add(new mPresenterPurchaseBinder());
        return list;
    }
}
