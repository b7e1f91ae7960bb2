/*
 * Provides one PreferenceHelper per component, built from the component's Context binding and
 * shared by every target.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PreferenceHelperModule {

    @Provides
    @Singleton
    PreferenceHelper providePreferenceHelper(Context context) {
        return new PreferenceHelper(context);
    }

}
