/*
 * Sets the preferences field of ActivateFragmentV1 from a Dagger Provider. The app component calls
 * injectMembers, which takes a PreferenceHelper from the provider and assigns it through the
 * static injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivateFragmentV1_MembersInjector implements MembersInjector<ActivateFragmentV1> {
    private final Provider<PreferenceHelper> preferencesProvider;

    public ActivateFragmentV1_MembersInjector(
            Provider<PreferenceHelper> preferencesProvider) {  this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<ActivateFragmentV1> create(
            Provider<PreferenceHelper> preferencesProvider) {
        return new ActivateFragmentV1_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(ActivateFragmentV1 instance) {
         // A PreferenceHelper is fetched from the provider on every injection; whether it is the
         // same object each time depends on the provider's scope.
         injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(
            ActivateFragmentV1 instance, PreferenceHelper preferences) {
        // The direct assignment needs preferences to stay non-private and visible from this
        // package.
        instance.preferences = preferences;
    }
}
