/*
 * Binds one AuthInteractor per component, built with its no-argument constructor.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AuthInteractorModule {

    @Provides
    @Singleton
    AuthInteractor provideAuthInteractor(Context context) {
        // Objects created here receive no members injection from Dagger.
        return new AuthInteractor();
    }

}
