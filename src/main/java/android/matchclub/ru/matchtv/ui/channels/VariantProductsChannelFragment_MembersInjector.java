/*
 * Dagger injector that fills the fragment's preferences field. create wraps a PreferenceHelper
 * provider, and each injectMembers call takes one value from it and hands it to the static
 * injectPreferences, which assigns the field directly.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VariantProductsChannelFragment_MembersInjector implements MembersInjector<VariantProductsChannelFragment> {
    private final Provider<PreferenceHelper> preferencesProvider;

    public VariantProductsChannelFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<VariantProductsChannelFragment> create(Provider<PreferenceHelper> preferencesProvider) {
        return new VariantProductsChannelFragment_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(VariantProductsChannelFragment instance) {
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * Static, so a value obtained elsewhere can be assigned without going through a provider.
     */
    public static void injectPreferences(VariantProductsChannelFragment instance, PreferenceHelper preferences) {
        instance.preferences = preferences;
    }
}
