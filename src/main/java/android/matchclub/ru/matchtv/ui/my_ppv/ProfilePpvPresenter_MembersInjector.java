/*
 * Dagger members injector for ProfilePpvPresenter. On each injectMembers call it first fills the
 * base-class fields (context, composite disposable, scheduler provider) through
 * BasePresenter_MembersInjector. It then sets the presenter's own mContext and apiMain through its
 * static helpers. There are two Context providers: one feeds the base-class context, and the other
 * feeds this class's mContext field.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProfilePpvPresenter_MembersInjector implements MembersInjector<ProfilePpvPresenter> {
    private final Provider<ApiMainImpl> apiMainProvider;
    private final Provider<CompositeDisposable> compositeDisposableProvider;
    private final Provider<Context> mContextProvider;
    private final Provider<Context> mContextProvider2;
    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * The argument order differs from the field order. The first Context goes to the base class
     * and the fourth to this class's own field, so callers of create must keep this order.
     */
    public ProfilePpvPresenter_MembersInjector(Provider<Context> mContextProvider3, Provider<CompositeDisposable> compositeDisposableProvider2, Provider<SchedulerProvider> schedulerProvider2, Provider<Context> mContextProvider4, Provider<ApiMainImpl> apiMainProvider2) {
        this.mContextProvider = mContextProvider3;
        this.compositeDisposableProvider = compositeDisposableProvider2;
        this.schedulerProvider = schedulerProvider2;
        this.mContextProvider2 = mContextProvider4;
        this.apiMainProvider = apiMainProvider2;
    }

    public static MembersInjector<ProfilePpvPresenter> create(Provider<Context> mContextProvider3, Provider<CompositeDisposable> compositeDisposableProvider2, Provider<SchedulerProvider> schedulerProvider2, Provider<Context> mContextProvider4, Provider<ApiMainImpl> apiMainProvider2) {
        return new ProfilePpvPresenter_MembersInjector(mContextProvider3, compositeDisposableProvider2, schedulerProvider2, mContextProvider4, apiMainProvider2);
    }

    /**
     * Base-class fields are set before subclass fields. Each provider is queried once per call, so
     * the providers' scoping decides whether instances are shared.
     */
    public void injectMembers(ProfilePpvPresenter instance) {
        BasePresenter_MembersInjector.injectMContext(instance, this.mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, this.compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(instance, this.schedulerProvider.get());
        injectMContext(instance, this.mContextProvider2.get());
        injectApiMain(instance, this.apiMainProvider.get());
    }

    public static void injectMContext(ProfilePpvPresenter instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectApiMain(ProfilePpvPresenter instance, ApiMainImpl apiMain) {
        instance.apiMain = apiMain;
    }
}
