/*
 * Yields CurrentScreenDecorator instances for Dagger, each built around an AnalyticsAppInfoHelper.
 * newInstance is the direct path that takes a ready helper. get() goes through the provider first,
 * so repeated get() calls create separate decorators.
 */
package com.zentafen.club.data.model.analytics.decorators;

import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * The provider field is assigned by the constructor and resolved on each call to get().
 */
public final class CurrentScreenDecorator_Factory implements Factory<CurrentScreenDecorator> {
  private Provider<AnalyticsAppInfoHelper> analyticsAppInfoHelperProvider;

  public CurrentScreenDecorator_Factory(
      Provider<AnalyticsAppInfoHelper> analyticsAppInfoHelperProvider) {
    this.analyticsAppInfoHelperProvider = analyticsAppInfoHelperProvider;
  }

  public static CurrentScreenDecorator_Factory create(
      Provider<AnalyticsAppInfoHelper> analyticsAppInfoHelperProvider) {
    return new CurrentScreenDecorator_Factory(analyticsAppInfoHelperProvider);
  }

  /**
   * Callers that already hold a helper can skip the provider. The argument is not checked for null
   * here.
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
