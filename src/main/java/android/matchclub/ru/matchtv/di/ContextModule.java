package android.matchclub.ru.matchtv.di;

import android.content.Context;

import javax.inject.Singleton;

import dagger.Provides;

/**
 * Binds the application Context that App hands in when it builds the component.
 */
@dagger.Module
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }
}
