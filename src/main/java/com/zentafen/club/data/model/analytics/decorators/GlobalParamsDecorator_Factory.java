package com.zentafen.club.data.model.analytics.decorators;

import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper;

import javax.inject.Provider;
import nskobfuscated.session.SessionHelper;
import dagger.internal.Factory;

/**
 * Neither provider field is assigned here, so get() throws NullPointerException unless both are
 * set elsewhere.
 */
public final class GlobalParamsDecorator_Factory implements Factory<GlobalParamsDecorator> {
  private Provider<SessionHelper> sessionHelperProvider;

  private Provider<AnalyticsAppInfoHelper> appInfoHelperProvider;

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
