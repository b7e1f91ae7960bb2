/*
 * Hands out TimberAnalytics objects to Dagger. get() resolves the stored AppInfoRepository
 * provider and builds a fresh TimberAnalytics through newInstance, while create() merely wraps the
 * provider.
 */
package com.zentafen.club.data.model.analytics;

import javax.inject.Provider;
import dagger.internal.Factory;
import nskobfuscated.repository.AppInfoRepository;

public final class TimberAnalytics_Factory implements Factory<TimberAnalytics> {
  private final Provider<AppInfoRepository> appInfoRepositoryProvider;

  public TimberAnalytics_Factory(Provider<AppInfoRepository> appInfoRepositoryProvider) {
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
  }

  public static TimberAnalytics_Factory create(
      Provider<AppInfoRepository> appInfoRepositoryProvider) {
    return new TimberAnalytics_Factory(appInfoRepositoryProvider);
  }

  /**
   * This is the direct construction path for callers that already have a repository and do not
   * want to go through the provider.
   */
  public static TimberAnalytics newInstance(AppInfoRepository appInfoRepository) {
    return new TimberAnalytics(appInfoRepository);
  }

  @Override
  public TimberAnalytics get() {
    return newInstance(appInfoRepositoryProvider.get());
  }
}
