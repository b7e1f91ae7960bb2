/*
 * Gives VideoPlayerFragment its PreferenceHelper. create wraps the provider in a new injector, and
 * injectMembers fetches a helper from the provider and writes it through injectPreferences. The
 * field is assigned without a setter, so it must be accessible from this package.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragment_MembersInjector implements MembersInjector<VideoPlayerFragment> {
    private final Provider<PreferenceHelper> preferencesProvider;

    public VideoPlayerFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<VideoPlayerFragment> create(Provider<PreferenceHelper> preferencesProvider) {
        return new VideoPlayerFragment_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(VideoPlayerFragment instance) {
        // The provider is read at each call, not once at construction.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(VideoPlayerFragment instance, PreferenceHelper preferences) {
        instance.preferences = preferences;
    }
}
