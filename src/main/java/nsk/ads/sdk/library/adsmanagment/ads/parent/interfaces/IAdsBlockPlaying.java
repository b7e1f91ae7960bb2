/*
 * Callback contract through which an ad block reports progress to the player side: ready videos,
 * preroll, midroll and pauseroll block state, failures, list ends, clicks, volume and view
 * visibility.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

public interface IAdsBlockPlaying {

  void onMidrollVideoReady();

  void onPauserollVideoReady();

  void onMidrollBlockPlaying(boolean b);

  void onPrerollBlockPlaying(boolean b);

  void onPauseRollBlockPlaying(boolean b);

  void firstPlayingContent();

  void adsVideoPlaying(boolean b, AdType adType);

  void adBlockFailure(AdType adType);

  void adListEnded(AdType adType);

  void setExternalPlayerViewVisibility(int visible);

  void setVolume(float v);

  void onVastAdClicked(AdType adType);
}
