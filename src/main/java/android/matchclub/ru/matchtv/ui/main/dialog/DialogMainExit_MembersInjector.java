/*
 * Dagger members injector for the exit dialog: create wraps a PreferenceHelper provider, and
 * injectMembers takes one instance from it on each call and writes it into the dialog's
 * preferences field through the static injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.main.dialog;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogMainExit_MembersInjector implements MembersInjector<DialogMainExit> {
    private final Provider<PreferenceHelper> preferencesProvider;

    public DialogMainExit_MembersInjector(Provider<PreferenceHelper> preferencesProvider2) {
        this.preferencesProvider = preferencesProvider2;
    }

    public static MembersInjector<DialogMainExit> create(Provider<PreferenceHelper> preferencesProvider2) {
        return new DialogMainExit_MembersInjector(preferencesProvider2);
    }

    public void injectMembers(DialogMainExit instance) {
        injectPreferences(instance, this.preferencesProvider.get());
    }

    /**
     * A plain field assignment with no null check, so a null argument leaves the dialog's field
     * null.
     */
    public static void injectPreferences(DialogMainExit instance, PreferenceHelper preferences) {
        instance.preferences = preferences;
    }
}
