/*
 * Builds DorraraAnalytics for Dagger from three dependency providers held in final fields.
 * create() and the constructor only store the providers. get() resolves each one and hands the
 * results to newInstance, which invokes the constructor directly.
 */
package com.zentafen.club.data.model.analytics;

import javax.inject.Provider;
import nskobfuscated.storage.PreferencesStorage;
import dagger.internal.Factory;
import nskobfuscated.repository.AppInfoRepository;
import nskobfuscated.repository.ResourcesRepository;

/**
 * Factory that builds a new DorraraAnalytics on every get(), resolving all three dependencies
 * from their providers each call.
 */
public final class DorraraAnalytics_Factory implements Factory<DorraraAnalytics> {
  /**
   * All three providers are set once in the constructor and never null-checked here, so a null
   * provider would throw NullPointerException only when get() dereferences it.
   */
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private final Provider<PreferencesStorage> preferencesStorageProvider;

  private final Provider<AppInfoRepository> appInfoRepositoryProvider;

  public DorraraAnalytics_Factory(Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<PreferencesStorage> preferencesStorageProvider,
      Provider<AppInfoRepository> appInfoRepositoryProvider) {
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.preferencesStorageProvider = preferencesStorageProvider;
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
  }

  /**
   * Static equivalent of the constructor; the providers are kept unresolved until get().
   */
  public static DorraraAnalytics_Factory create(
      Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<PreferencesStorage> preferencesStorageProvider,
      Provider<AppInfoRepository> appInfoRepositoryProvider) {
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
    // The providers are resolved left to right in constructor-argument order. If any provider's
    // get() throws, no DorraraAnalytics is created.
    return newInstance(resourcesRepositoryProvider.get(), preferencesStorageProvider.get(), appInfoRepositoryProvider.get());
  }
}
