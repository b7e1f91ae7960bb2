package com.zentafen.club.data.model.analytics;

import nskobfuscated.inject.DiProvider;
import nskobfuscated.storage.PreferencesStorage;
import nskobfuscated.factory.Factory;
import nskobfuscated.repository.AppInfoRepository;
import nskobfuscated.repository.ResourcesRepository;

/**
 * Factory that builds a new DorraraAnalytics on every get(), resolving all three dependencies
 * from their providers each call.
 */
public final class DorraraAnalytics_Factory implements Factory<DorraraAnalytics> {
  private final DiProvider<ResourcesRepository> resourcesRepositoryProvider;

  private final DiProvider<PreferencesStorage> preferencesStorageProvider;

  private final DiProvider<AppInfoRepository> appInfoRepositoryProvider;

  public DorraraAnalytics_Factory(DiProvider<ResourcesRepository> resourcesRepositoryProvider,
      DiProvider<PreferencesStorage> preferencesStorageProvider,
      DiProvider<AppInfoRepository> appInfoRepositoryProvider) {
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.preferencesStorageProvider = preferencesStorageProvider;
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
  }

  public static DorraraAnalytics_Factory create(
      DiProvider<ResourcesRepository> resourcesRepositoryProvider,
      DiProvider<PreferencesStorage> preferencesStorageProvider,
      DiProvider<AppInfoRepository> appInfoRepositoryProvider) {
    return new DorraraAnalytics_Factory(resourcesRepositoryProvider, preferencesStorageProvider, appInfoRepositoryProvider);
  }

  /**
   * Argument order must match the DorraraAnalytics constructor: resources, preferences, then
   * app info.
   */
  public static DorraraAnalytics newInstance(ResourcesRepository resourcesRepository,
      PreferencesStorage preferencesStorage, AppInfoRepository appInfoRepository) {
    return new DorraraAnalytics(resourcesRepository, preferencesStorage, appInfoRepository);
  }

  @Override
  public DorraraAnalytics get() {
    // Providers are queried in constructor order; each call yields a fresh instance wired with
    // whatever the providers return now.
    return newInstance(resourcesRepositoryProvider.get(), preferencesStorageProvider.get(), appInfoRepositoryProvider.get());
  }
}
