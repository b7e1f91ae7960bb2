/*
 * Fills MoreContentPresenterV1's injected fields from eight providers, as a Dagger
 * MembersInjector. injectMembers first sets the base presenter's context, composite disposable and
 * scheduler provider through BasePresenter_MembersInjector. It then sets the presenter's own
 * fields through the static methods below, which assign the fields directly. The base presenter
 * and the presenter each receive a Context, from two separate providers.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Keeps the providers in the order the constructor and create take them; each get() returns
 * whatever the component's binding supplies, shared or new.
 */
public final class MoreContentPresenterV1_MembersInjector implements MembersInjector<MoreContentPresenterV1> {
    private final Provider<Context> mContextProvider;
    private final Provider<CompositeDisposable> compositeDisposableProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<Context> mContextProvider2;
    private final Provider<ApiMainImpl> apiMainProvider;
    private final Provider<AuthInteractor> authInteractorProvider;
    private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;
    private final Provider<PreferenceHelper> prefProvider;

    public MoreContentPresenterV1_MembersInjector(Provider<Context> mContextProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2, Provider<ApiMainImpl> apiMainProvider, Provider<AuthInteractor> authInteractorProvider, Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider, Provider<PreferenceHelper> prefProvider) {
        this.mContextProvider = mContextProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.mContextProvider2 = mContextProvider2;
        this.apiMainProvider = apiMainProvider;
        this.authInteractorProvider = authInteractorProvider;
        this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
        this.prefProvider = prefProvider;
    }

    /**
     * Static factory matching the constructor; the two Context providers differ only by position,
     * so the argument order matters.
     */
    public static MembersInjector<MoreContentPresenterV1> create(Provider<Context> mContextProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2, Provider<ApiMainImpl> apiMainProvider, Provider<AuthInteractor> authInteractorProvider, Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider, Provider<PreferenceHelper> prefProvider) {
        return new MoreContentPresenterV1_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider, authInteractorProvider, purchaseFlowInteractorProvider, prefProvider);
    }

    /**
     * Base-class fields are set before the presenter's own, and the presenter's mContext comes
     * from mContextProvider2, not from mContextProvider.
     */
    @Override    public void injectMembers(MoreContentPresenterV1 instance) {
        BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
        injectMContext(instance, mContextProvider2.get());
        injectApiMain(instance, apiMainProvider.get());
        injectAuthInteractor(instance, authInteractorProvider.get());
        injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
        injectPref(instance, prefProvider.get());
    }
    
    /**
     * These setters write package-visible fields directly, so they rely on this class sharing the
     * presenter's package; each can be called on its own to inject one field.
     */
    public static void injectMContext(MoreContentPresenterV1 instance, Context mContext) {
        instance.mContext = mContext;
    }
    
    public static void injectApiMain(MoreContentPresenterV1 instance, ApiMainImpl apiMain) {
        instance.apiMain = apiMain;
    }
    
    public static void injectAuthInteractor(MoreContentPresenterV1 instance, AuthInteractor authInteractor) {
        instance.authInteractor = authInteractor;
    }
    
    public static void injectPurchaseFlowInteractor(MoreContentPresenterV1 instance, PurchaseFlowInteractor purchaseFlowInteractor) {
        instance.purchaseFlowInteractor = purchaseFlowInteractor;
    }
    
    public static void injectPref(MoreContentPresenterV1 instance, PreferenceHelper pref) {
        instance.pref = pref;
    }
}
