/*
 * Fills a PlayerPPVOnlinePresenter with its dependencies from eight Dagger providers. It follows
 * the same pattern as PlayerOnlinePresenter_MembersInjector: providers are captured once, and each
 * injectMembers call reads every provider once. The three base-presenter fields are written first
 * through BasePresenter_MembersInjector, then the presenter's own fields. The only difference is
 * the PreferenceHelper provider, which is injected last into the prefs field.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PlayerPPVOnlinePresenter_MembersInjector
        implements MembersInjector<PlayerPPVOnlinePresenter> {
    private final Provider<Context> mContextProvider;

    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Second Context provider, used by this class's own mContext setter and read separately from
     * mContextProvider.
     */
    private final Provider<Context> mContextProvider2;

    private final Provider<ApiMainImpl> apiMainProvider;

    private final Provider<ApiTrackingImpl> trackingProvider;

    private final Provider<AuthInteractor> authInteractorProvider;

    /**
     * The only provider with no counterpart in PlayerOnlinePresenter_MembersInjector. It is the
     * last constructor and create parameter, so callers must keep it at the end.
     */
    private final Provider<PreferenceHelper> prefsProvider;

    /**
     * Nothing is validated here. A null provider fails only when injectMembers calls get on it.
     */
    public PlayerPPVOnlinePresenter_MembersInjector(
            Provider<Context> mContextProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<Context> mContextProvider2,
            Provider<ApiMainImpl> apiMainProvider,
            Provider<ApiTrackingImpl> trackingProvider,
            Provider<AuthInteractor> authInteractorProvider,
            Provider<PreferenceHelper> prefsProvider) {
        this.mContextProvider = mContextProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.mContextProvider2 = mContextProvider2;
        this.apiMainProvider = apiMainProvider;
        this.trackingProvider = trackingProvider;
        this.authInteractorProvider = authInteractorProvider;
        this.prefsProvider = prefsProvider;
    }

    /**
     * Mirrors the constructor's parameter order exactly. Swapping the two Context providers would
     * still compile, since both are Provider<Context>, and would route each context to the other
     * setter.
     */
    public static MembersInjector<PlayerPPVOnlinePresenter> create(
            Provider<Context> mContextProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<Context> mContextProvider2,
            Provider<ApiMainImpl> apiMainProvider,
            Provider<ApiTrackingImpl> trackingProvider,
            Provider<AuthInteractor> authInteractorProvider,
            Provider<PreferenceHelper> prefsProvider) {
        return new PlayerPPVOnlinePresenter_MembersInjector(
                mContextProvider,
                compositeDisposableProvider,
                schedulerProvider,
                mContextProvider2,
                apiMainProvider,
                trackingProvider,
                authInteractorProvider,
                prefsProvider);
    }

    /**
     * Eight get calls per injection, in field declaration order. prefs is written after every
     * other field, so none of the earlier steps can see it set on a freshly built presenter.
     */
    @Override
    public void injectMembers(PlayerPPVOnlinePresenter instance) {
        BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
        injectMContext(instance, mContextProvider2.get());
        injectApiMain(instance, apiMainProvider.get());
        injectTracking(instance, trackingProvider.get());
        injectAuthInteractor(instance, authInteractorProvider.get());
        injectPrefs(instance, prefsProvider.get());
    }

    public static void injectMContext(PlayerPPVOnlinePresenter instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectApiMain(PlayerPPVOnlinePresenter instance, ApiMainImpl apiMain) {
        instance.apiMain = apiMain;
    }

    public static void injectTracking(PlayerPPVOnlinePresenter instance, ApiTrackingImpl tracking) {
        instance.tracking = tracking;
    }

    public static void injectAuthInteractor(PlayerPPVOnlinePresenter instance, AuthInteractor authInteractor) {
        instance.authInteractor = authInteractor;
    }

    /**
     * Plain field write. It can also be called on its own to set or replace the preferences helper
     * on an existing presenter.
     */
    public static void injectPrefs(PlayerPPVOnlinePresenter instance, PreferenceHelper prefs) {
        instance.prefs = prefs;
    }
}
