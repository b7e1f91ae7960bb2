/*
 * Builds AppMetricaAnalytics for Dagger from a single AppInfoRepository provider. The constructor
 * or create() stores the provider; get() resolves it and hands the repository to newInstance, so
 * repeated get() calls produce separate instances.
 */
package com.zentafen.club.data.model.analytics;

import javax.inject.Provider;
import dagger.internal.Factory;
import nskobfuscated.repository.AppInfoRepository;

public final class AppMetricaAnalytics_Factory implements Factory<AppMetricaAnalytics> {
  private final Provider<AppInfoRepository> appInfoRepositoryProvider;

  public AppMetricaAnalytics_Factory(Provider<AppInfoRepository> appInfoRepositoryProvider) {
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
  }

  public static AppMetricaAnalytics_Factory create(
      Provider<AppInfoRepository> appInfoRepositoryProvider) {
    return new AppMetricaAnalytics_Factory(appInfoRepositoryProvider);
  }

  /**
   * Callers that already hold a repository can use this path and skip the provider entirely.
   */
  public static AppMetricaAnalytics newInstance(AppInfoRepository appInfoRepository) {
    return new AppMetricaAnalytics(appInfoRepository);
  }

  @Override
  public AppMetricaAnalytics get() {
    return newInstance(appInfoRepositoryProvider.get());
  }
}
