/*
 * Sets the injectable fields of a ChannelsRowsFragmentsPresenter from five Dagger providers.
 * injectMembers fills the three fields handled by BasePresenter's injector first (context,
 * CompositeDisposable, SchedulerProvider), then the presenter's own context and ApiMainImpl
 * fields. It calls each provider's get() once per injection, so whether an instance is new or
 * shared depends on how that provider is bound.
 */
package android.matchclub.ru.matchtv.ui.rows.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ChannelsRowsFragmentsPresenter_MembersInjector implements MembersInjector<ChannelsRowsFragmentsPresenter> {
    private final Provider<Context> mContextProvider;
    private final Provider<CompositeDisposable> compositeDisposableProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    /**
     * Kept apart from mContextProvider because it feeds the presenter's own mContext field, not
     * the one set through BasePresenter's injector.
     */
    private final Provider<Context> contextProvider;
    private final Provider<ApiMainImpl> apiMainProvider;

    public ChannelsRowsFragmentsPresenter_MembersInjector(Provider<Context> mContextProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider, Provider<ApiMainImpl> apiMainProvider) {
        this.mContextProvider = mContextProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
        this.apiMainProvider = apiMainProvider;
    }

    public static MembersInjector<ChannelsRowsFragmentsPresenter> create(Provider<Context> mContextProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider, Provider<ApiMainImpl> apiMainProvider) {
        return new ChannelsRowsFragmentsPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, contextProvider, apiMainProvider);
    }

    @Override
    public void injectMembers(ChannelsRowsFragmentsPresenter instance) {
        // The superclass fields are set before the presenter's own fields, in the order listed
        // here.
        BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
        // This writes the presenter's own mContext field, so two context values are fetched: one
        // for the base class and one here.
        injectMContext(instance, contextProvider.get());
        injectApiMain(instance, apiMainProvider.get());
    }

    /**
     * This is static and writes the field directly, so the field must be visible within this
     * package.
     */
    public static void injectMContext(ChannelsRowsFragmentsPresenter instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectApiMain(ChannelsRowsFragmentsPresenter instance, ApiMainImpl apiMain) {
        instance.apiMain = apiMain;
    }
}
