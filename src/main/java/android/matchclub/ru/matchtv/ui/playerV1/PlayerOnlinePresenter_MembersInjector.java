/*
 * Copies dependencies from seven Dagger providers into the fields of an already constructed
 * PlayerOnlinePresenter. The providers are captured once, by the constructor or the create
 * factory. Each injectMembers call then reads every provider once and writes the values in a fixed
 * order. The three base-presenter fields go first, through BasePresenter_MembersInjector, and the
 * presenter's own fields follow through the static setters below. Those setters assign the fields
 * directly, so the fields must be reachable from this package.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PlayerOnlinePresenter_MembersInjector
        implements MembersInjector<PlayerOnlinePresenter> {
    /**
     * Feeds the base-presenter context. mContextProvider2 is kept as a separate provider and feeds
     * this class's own injectMContext, and each of the two is read once per injection.
     */
    private final Provider<Context> mContextProvider;

    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<Context> mContextProvider2;

    private final Provider<ApiMainImpl> apiMainProvider;

    private final Provider<ApiTrackingImpl> trackingProvider;

    private final Provider<AuthInteractor> authInteractorProvider;

    /**
     * Providers are stored without any check. A null provider shows up only as a
     * NullPointerException when injectMembers calls get on it.
     */
    public PlayerOnlinePresenter_MembersInjector(
            Provider<Context> mContextProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<Context> mContextProvider2,
            Provider<ApiMainImpl> apiMainProvider,
            Provider<ApiTrackingImpl> trackingProvider,
            Provider<AuthInteractor> authInteractorProvider) {
        this.mContextProvider = mContextProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.mContextProvider2 = mContextProvider2;
        this.apiMainProvider = apiMainProvider;
        this.trackingProvider = trackingProvider;
        this.authInteractorProvider = authInteractorProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order. Both
     * Context parameters have the same type, so swapping them would still compile.
     */
    public static MembersInjector<PlayerOnlinePresenter> create(
            Provider<Context> mContextProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<Context> mContextProvider2,
            Provider<ApiMainImpl> apiMainProvider,
            Provider<ApiTrackingImpl> trackingProvider,
            Provider<AuthInteractor> authInteractorProvider) {
        return new PlayerOnlinePresenter_MembersInjector(
                mContextProvider,
                compositeDisposableProvider,
                schedulerProvider,
                mContextProvider2,
                apiMainProvider,
                trackingProvider,
                authInteractorProvider);
    }

    /**
     * Each provider's get is called exactly once per call, so an unscoped binding hands this
     * presenter a fresh instance every time. Base fields are written before the subclass ones.
     * Because both paths set mContext, the value from mContextProvider2 is the last one written.
     */
    @Override
    public void injectMembers(PlayerOnlinePresenter instance) {
        BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
        injectMContext(instance, mContextProvider2.get());
        injectApiMain(instance, apiMainProvider.get());
        injectTracking(instance, trackingProvider.get());
        injectAuthInteractor(instance, authInteractorProvider.get());
    }

    /**
     * Writes the field directly, with no null check. It can also be called on its own when a
     * presenter is built by hand, for example in a test.
     */
    public static void injectMContext(PlayerOnlinePresenter instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectApiMain(PlayerOnlinePresenter instance, ApiMainImpl apiMain) {
        instance.apiMain = apiMain;
    }

    public static void injectTracking(PlayerOnlinePresenter instance, ApiTrackingImpl tracking) {
        instance.tracking = tracking;
    }

    public static void injectAuthInteractor(PlayerOnlinePresenter instance, AuthInteractor authInteractor) {
        instance.authInteractor = authInteractor;
    }
}
