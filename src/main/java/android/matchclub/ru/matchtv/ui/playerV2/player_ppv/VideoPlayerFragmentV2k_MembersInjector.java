/*
 * Supplies VideoPlayerFragmentV2k with its PreferenceHelper. The stored provider is queried in
 * injectMembers, and the result is written straight into the instance's preferences field by the
 * static injectPreferences. Because the assignment is direct, that field cannot be private and the
 * target must share this package.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragmentV2k_MembersInjector implements MembersInjector<VideoPlayerFragmentV2k> {
    private final Provider<PreferenceHelper> preferencesProvider;

    public VideoPlayerFragmentV2k_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<VideoPlayerFragmentV2k> create(Provider<PreferenceHelper> preferencesProvider) {
        return new VideoPlayerFragmentV2k_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(VideoPlayerFragmentV2k instance) {
        // A new get call is made for every instance injected.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(VideoPlayerFragmentV2k instance, PreferenceHelper preferences) {
        instance.preferences = preferences;
    }
}
