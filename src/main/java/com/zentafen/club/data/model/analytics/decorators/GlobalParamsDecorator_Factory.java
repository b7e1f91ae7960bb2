/*
 * Produces GlobalParamsDecorator objects for Dagger from a SessionHelper provider and an
 * AnalyticsAppInfoHelper provider. get() resolves the session helper first and the app info helper
 * second, then passes both to newInstance. newInstance calls the decorator constructor in that
 * same order.
 */
package com.zentafen.club.data.model.analytics.decorators;

import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper;

import javax.inject.Provider;
import nskobfuscated.session.SessionHelper;
import dagger.internal.Factory;

/**
 * Both provider fields are assigned by the constructor and used by get() to build the decorator.
 */
public final class GlobalParamsDecorator_Factory implements Factory<GlobalParamsDecorator> {
  /**
   * Unlike the analytics factories' fields, these fields are not final, but in this class only the
   * constructor assigns them.
   */
  private Provider<SessionHelper> sessionHelperProvider;

  private Provider<AnalyticsAppInfoHelper> appInfoHelperProvider;

  public GlobalParamsDecorator_Factory(Provider<SessionHelper> sessionHelperProvider,
      Provider<AnalyticsAppInfoHelper> appInfoHelperProvider) {
    this.sessionHelperProvider = sessionHelperProvider;
    this.appInfoHelperProvider = appInfoHelperProvider;
  }

  public static GlobalParamsDecorator_Factory create(Provider<SessionHelper> sessionHelperProvider,
      Provider<AnalyticsAppInfoHelper> appInfoHelperProvider) {
    return new GlobalParamsDecorator_Factory(sessionHelperProvider, appInfoHelperProvider);
  }

  public static GlobalParamsDecorator newInstance(SessionHelper sessionHelper,
      AnalyticsAppInfoHelper appInfoHelper) {
    return new GlobalParamsDecorator(sessionHelper, appInfoHelper);
  }

  @Override
  public GlobalParamsDecorator get() {
    return newInstance(sessionHelperProvider.get(), appInfoHelperProvider.get());
  }
}
