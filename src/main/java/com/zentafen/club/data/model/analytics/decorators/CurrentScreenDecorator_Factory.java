package com.zentafen.club.data.model.analytics.decorators;

import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * The provider field is never assigned here, so get() throws NullPointerException unless it is set
 * elsewhere.
 */
public final class CurrentScreenDecorator_Factory implements Factory<CurrentScreenDecorator> {
  private Provider<AnalyticsAppInfoHelper> analyticsAppInfoHelperProvider;
  /**
   * Builds the decorator directly from a resolved helper, bypassing the provider.
   */
  public static CurrentScreenDecorator newInstance(
      AnalyticsAppInfoHelper analyticsAppInfoHelper) {
    return new CurrentScreenDecorator(
        analyticsAppInfoHelper);
  }

  @Override
  public CurrentScreenDecorator get() {
    return newInstance(
        analyticsAppInfoHelperProvider.get());
  }
}
