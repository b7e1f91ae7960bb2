/*
 * Dagger member injector for ValvoroFragment. It holds a PreferenceHelper provider and writes the
 * provided instance into the fragment's preferences field.
 */
package android.matchclub.ru.matchtv.ui.valvoro;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the PreferenceHelper field on a ValvoroFragment. The field must not be private, because it
 * is assigned directly.
 */
public final class ValvoroFragment_MembersInjector implements MembersInjector<ValvoroFragment> {
    private final Provider<PreferenceHelper> preferencesProvider;

    public ValvoroFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<ValvoroFragment> create(Provider<PreferenceHelper> preferencesProvider) {
        return new ValvoroFragment_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(ValvoroFragment instance) {
        // A value is requested from the provider on every injectMembers call. Whether it is shared
        // or new depends on how the provider is bound.
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * The static form lets the assignment be made without a MembersInjector instance.
     */
    public static void injectPreferences(ValvoroFragment instance, PreferenceHelper preferences) {
        instance.preferences = preferences;
    }
}
