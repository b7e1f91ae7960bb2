/*
 * Dagger module that binds PurchaseFlowInteractor in singleton scope and builds it with the
 * no-argument constructor.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PurchaseFlowInteractorModule {

    @Provides
    @Singleton
    PurchaseFlowInteractor provideAPurchaseFlowInteractor(Context context) {
        return new PurchaseFlowInteractor();
    }
}
