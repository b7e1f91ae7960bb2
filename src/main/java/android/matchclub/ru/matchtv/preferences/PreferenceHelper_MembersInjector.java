/*
 * Dagger member injector that fills PreferenceHelper's package-visible schedulerProvider field
 * after construction, taking the value from the Provider on each injectMembers call.
 */
package android.matchclub.ru.matchtv.preferences;

import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreferenceHelper_MembersInjector
    implements MembersInjector<PreferenceHelper> {
  private final Provider<SchedulerProvider> schedulerProvider;

  public PreferenceHelper_MembersInjector(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<PreferenceHelper> create(
      Provider<SchedulerProvider> schedulerProvider) {
    return new PreferenceHelper_MembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(PreferenceHelper instance) {
    injectSchedulerProvider(instance, schedulerProvider.get());
  }

  /**
   * Static, so callers that already hold a SchedulerProvider can set the field without going
   * through a Provider.
   */
  public static void injectSchedulerProvider(
      PreferenceHelper instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
