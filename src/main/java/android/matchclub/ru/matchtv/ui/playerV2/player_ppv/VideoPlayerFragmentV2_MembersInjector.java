/*
 * Sets the fragment's preferences field from a Provider. The create method or the constructor
 * stores the provider, and each injectMembers call asks it for a PreferenceHelper and passes it to
 * the static injectPreferences. That method can also be called directly with any helper. The field
 * is assigned directly, so it must stay visible from this package.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragmentV2_MembersInjector implements MembersInjector<VideoPlayerFragmentV2> {
    private final Provider<PreferenceHelper> preferencesProvider;

    public VideoPlayerFragmentV2_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<VideoPlayerFragmentV2> create(Provider<PreferenceHelper> preferencesProvider) {
        return new VideoPlayerFragmentV2_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(VideoPlayerFragmentV2 instance) {
        // The provider is queried once per injection; whether it hands back the same helper each
        // time depends on that provider.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(VideoPlayerFragmentV2 instance, PreferenceHelper preferences) {
        instance.preferences = preferences;
    }
}
