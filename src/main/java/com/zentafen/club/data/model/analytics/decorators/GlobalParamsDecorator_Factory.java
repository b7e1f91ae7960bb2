package com.zentafen.club.data.model.analytics.decorators;

import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper;

import nskobfuscated.inject.DiProvider;
import nskobfuscated.session.SessionHelper;
import nskobfuscated.factory.Factory;

/**
 * Neither provider field is assigned here, so get() throws NullPointerException unless both are
 * set elsewhere.
 */
public final class GlobalParamsDecorator_Factory implements Factory<GlobalParamsDecorator> {
  private DiProvider<SessionHelper> sessionHelperProvider;

  private DiProvider<AnalyticsAppInfoHelper> appInfoHelperProvider;

  /**
   * Argument order must match the constructor: session helper first, then app info helper.
   */
  public static GlobalParamsDecorator newInstance(SessionHelper sessionHelper,
      AnalyticsAppInfoHelper appInfoHelper) {
    return new GlobalParamsDecorator(sessionHelper, appInfoHelper);
  }

  @Override
  public GlobalParamsDecorator get() {
    return newInstance(sessionHelperProvider.get(), appInfoHelperProvider.get());
  }
}
