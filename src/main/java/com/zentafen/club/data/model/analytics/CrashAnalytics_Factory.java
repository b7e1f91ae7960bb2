/*
 * Produces CrashAnalytics instances for Dagger. get() asks the held provider for an
 * AppInfoRepository on every call and constructs a new CrashAnalytics through newInstance;
 * create() only wraps the provider.
 */
package com.zentafen.club.data.model.analytics;

import javax.inject.Provider;
import dagger.internal.Factory;
import nskobfuscated.repository.AppInfoRepository;

public final class CrashAnalytics_Factory implements Factory<CrashAnalytics> {
  private final Provider<AppInfoRepository> appInfoRepositoryProvider;

  public CrashAnalytics_Factory(Provider<AppInfoRepository> appInfoRepositoryProvider) {
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
  }

  public static CrashAnalytics_Factory create(
      Provider<AppInfoRepository> appInfoRepositoryProvider) {
    return new CrashAnalytics_Factory(appInfoRepositoryProvider);
  }

  public static CrashAnalytics newInstance(AppInfoRepository appInfoRepository) {
    return new CrashAnalytics(appInfoRepository);
  }

  @Override
  public CrashAnalytics get() {
    // The provider is queried again on each call, so the result depends on what that provider
    // returns at that moment.
    return newInstance(appInfoRepositoryProvider.get());
  }
}
