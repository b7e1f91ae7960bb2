/*
 * Sets the presenter's injected fields from Dagger providers. injectMembers first fills the
 * context, composite disposable and scheduler provider through BasePresenter_MembersInjector, then
 * this class's own mContext and apiMain. Two Context providers are kept: the first goes to the
 * base injector and the second is written to this class's mContext field.
 */
package android.matchclub.ru.matchtv.ui.rows.videos;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class VideoRowsFragmentPresenter_MembersInjector implements MembersInjector<VideoRowsFragmentPresenter> {
    private final Provider<Context> mContextProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<Context> mContextProvider2;

    private final Provider<ApiMainImpl> apiMainProvider;

    /**
     * The parameter order (context, composite disposable, scheduler provider, second context, API)
     * differs from the order of the field declarations; callers of this constructor and create
     * must follow the parameter order.
     */
    public VideoRowsFragmentPresenter_MembersInjector(Provider<Context> mContextProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider,
                                                      Provider<Context> mContextProvider2, Provider<ApiMainImpl> apiMainProvider) {
        this.mContextProvider = mContextProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.mContextProvider2 = mContextProvider2;
        this.apiMainProvider = apiMainProvider;
    }

    public static MembersInjector<VideoRowsFragmentPresenter> create(Provider<Context> mContextProvider,
                                                                     Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider,
                                                                     Provider<Context> mContextProvider2, Provider<ApiMainImpl> apiMainProvider) {
        // Passes its arguments straight through in the same order.
        return new VideoRowsFragmentPresenter_MembersInjector(
                mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider);
    }

    @Override
    public void injectMembers(VideoRowsFragmentPresenter instance) {
        // The base class fields are filled before the subclass fields, and each provider's get is
        // called once per injection.
        BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
        injectMContext(instance, mContextProvider2.get());
        injectApiMain(instance, apiMainProvider.get());
    }

    public static void injectMContext(VideoRowsFragmentPresenter instance, Context mContext) {
        // Direct field write; this works because mContext is protected and this class is in the
        // same package.
        instance.mContext = mContext;
    }

    public static void injectApiMain(VideoRowsFragmentPresenter instance, ApiMainImpl apiMain) {
        // The same direct write for the protected apiMain field.
        instance.apiMain = apiMain;
    }
}
