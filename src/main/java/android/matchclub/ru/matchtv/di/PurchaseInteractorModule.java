/*
 * Dagger module that binds PurchaseInteractor in singleton scope; the returned object fills its
 * own fields from the App component when it is constructed.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.PurchaseInteractor;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PurchaseInteractorModule {

    @Provides
    @Singleton
    PurchaseInteractor providePurchaseInteractor(Context context) {
        return new PurchaseInteractor();
    }
}
