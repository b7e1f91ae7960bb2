/*
 * Supplies AppCenterAnalytics objects to Dagger. get() resolves the stored provider for an
 * AppInfoRepository and passes it to newInstance, which calls the constructor directly, so each
 * get() returns a new object rather than a cached one.
 */
package com.zentafen.club.data.model.analytics;

import javax.inject.Provider;
import dagger.internal.Factory;
import nskobfuscated.repository.AppInfoRepository;

public final class AppCenterAnalytics_Factory implements Factory<AppCenterAnalytics> {
  private final Provider<AppInfoRepository> appInfoRepositoryProvider;

  public AppCenterAnalytics_Factory(Provider<AppInfoRepository> appInfoRepositoryProvider) {
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
  }

  /**
   * Static equivalent of the constructor; it only stores the provider and resolves nothing until
   * get() runs.
   */
  public static AppCenterAnalytics_Factory create(
      Provider<AppInfoRepository> appInfoRepositoryProvider) {
    return new AppCenterAnalytics_Factory(appInfoRepositoryProvider);
  }

  public static AppCenterAnalytics newInstance(AppInfoRepository appInfoRepository) {
    return new AppCenterAnalytics(appInfoRepository);
  }

  @Override
  public AppCenterAnalytics get() {
    return newInstance(appInfoRepositoryProvider.get());
  }
}
