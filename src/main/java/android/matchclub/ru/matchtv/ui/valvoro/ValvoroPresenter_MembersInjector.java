/*
 * Dagger injector built from five providers. Each injectMembers call takes one value from every
 * provider and writes it into a ValvoroPresenter. The three base-class fields go through
 * BasePresenter_MembersInjector, and the two declared in ValvoroPresenter go through the static
 * helpers below.
 */
package android.matchclub.ru.matchtv.ui.valvoro;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Fills in the fields of BasePresenter first and then those declared in ValvoroPresenter.
 */
public final class ValvoroPresenter_MembersInjector implements MembersInjector<ValvoroPresenter> {
    /**
     * Supplies the Context for BasePresenter's field.
     */
    private final Provider<Context> mContextProvider;

    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Supplies the Context for ValvoroPresenter's own mContext field, separate from the base one
     * above.
     */
    private final Provider<Context> mContextProvider2;

    private final Provider<ApiMainImpl> apiMainProvider;

    /**
     * The argument order must match the field order and the two Context providers must not be
     * swapped, because each writes to a different field.
     */
    public ValvoroPresenter_MembersInjector(
            Provider<Context> mContextProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<Context> mContextProvider2,
            Provider<ApiMainImpl> apiMainProvider) {
        this.mContextProvider = mContextProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.mContextProvider2 = mContextProvider2;
        this.apiMainProvider = apiMainProvider;
    }

    public static MembersInjector<ValvoroPresenter> create(
            Provider<Context> mContextProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<Context> mContextProvider2,
            Provider<ApiMainImpl> apiMainProvider) {
        return new ValvoroPresenter_MembersInjector(
                mContextProvider,
                compositeDisposableProvider,
                schedulerProvider,
                mContextProvider2,
                apiMainProvider);
    }

    @Override
    public void injectMembers(ValvoroPresenter instance) {
        // Each get() call happens at injection time, so a later injection can receive new
        // instances from unscoped providers.
        BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(
                instance, compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(
                instance, schedulerProvider.get());
        // ValvoroPresenter declares its own mContext, which hides the base class field, so both
        // fields are set and may receive different Context instances.
        injectMContext(instance, mContextProvider2.get());
        injectApiMain(instance, apiMainProvider.get());
    }

    /**
     * Assigns the field directly, so mContext must stay visible to this package.
     */
    public static void injectMContext(ValvoroPresenter instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectApiMain(ValvoroPresenter instance, ApiMainImpl apiMain) {
        instance.apiMain = apiMain;
    }
}
