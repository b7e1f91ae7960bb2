/*
 * Sets the injectable fields of a ProfileRowsFragmentsPresenter from six Dagger providers.
 * injectMembers first fills the three fields handled by BasePresenter's injector: context,
 * CompositeDisposable and SchedulerProvider. It then fills the presenter's own context,
 * ApiMainImpl and PreferenceHelper fields. Each provider's get() is called once per injection, so
 * whether a value is new or shared depends on how that provider is bound. The constructor of
 * ProfileRowsFragmentsPresenter invokes this injection through the app component.
 */
package android.matchclub.ru.matchtv.ui.rows.profile;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProfileRowsFragmentsPresenter_MembersInjector implements MembersInjector<ProfileRowsFragmentsPresenter> {
    private final Provider<Context> mContextProvider;
    private final Provider<CompositeDisposable> compositeDisposableProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    /**
     * This feeds the mContext field declared in ProfileRowsFragmentsPresenter, which is separate
     * from the one set through BasePresenter's injector.
     */
    private final Provider<Context> contextProvider;
    private final Provider<ApiMainImpl> apiMainProvider;
    private final Provider<PreferenceHelper> preferencesProvider;

    public ProfileRowsFragmentsPresenter_MembersInjector(Provider<Context> mContextProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider, Provider<ApiMainImpl> apiMainProvider, Provider<PreferenceHelper> preferencesProvider) {
        this.mContextProvider = mContextProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
        this.apiMainProvider = apiMainProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<ProfileRowsFragmentsPresenter> create(Provider<Context> mContextProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider, Provider<ApiMainImpl> apiMainProvider, Provider<PreferenceHelper> preferencesProvider) {
        return new ProfileRowsFragmentsPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, contextProvider, apiMainProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(ProfileRowsFragmentsPresenter instance) {
        // The three superclass fields are set before the presenter's own fields.
        BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
        // A second context value is fetched here for the presenter's own protected mContext field.
        injectMContext(instance, contextProvider.get());
        injectApiMain(instance, apiMainProvider.get());
        // PreferenceHelper is the one extra dependency, and getProfile needs it to store the
        // fetched profile.
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * These static setters write the fields directly, so the fields must be visible within this
     * package.
     */
    public static void injectMContext(ProfileRowsFragmentsPresenter instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectApiMain(ProfileRowsFragmentsPresenter instance, ApiMainImpl apiMain) {
        instance.apiMain = apiMain;
    }

    public static void injectPreferences(ProfileRowsFragmentsPresenter instance, PreferenceHelper preferences) {
        instance.preferences = preferences;
    }
}
