/*
 * Supplies Rx helpers: a CompositeDisposable and an AppSchedulerProvider. Neither method is
 * scoped, so every injection receives new objects.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.utils.rx.AppSchedulerProvider;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

@dagger.Module
public class CompositeDisposableModule {

    /**
     * Kept unscoped so each target owns its container, and clearing one target's subscriptions
     * leaves every other target's subscriptions untouched.
     */
    @Provides
    public CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Provides
    SchedulerProvider provideSchedulerProvider() {
        return new AppSchedulerProvider();
    }
}
