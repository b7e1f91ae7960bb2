/*
 * Callback contract for VAST ad playback: implementers must handle playing state, list end, block
 * failure, clicks and the not-available-at-download notice, while every other notification
 * defaults to doing nothing, so overriding it is optional.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

public interface IVastPlaying {
  void isVastAdsPlaying(boolean b);

  default void isBlockPlaying(boolean b) {}

  void adListEnded(AdType adType);

  void adBlockFailure(AdType adType);

  void onAdClicked(AdType adType);

  /** Notifies vasts is not available on ads downloading stage. */
  void notAvailableOnDownloadingAds();

  default void prerollVideoStarted(AdType adType) {}

  default void vastAdsPlayingFinish() {}

  default void vastAdsPlayingFinish(boolean popupIsVisible) {}

  default void forceCloseAds() {}

  default void pauserollVideoReadyToPlay() {}

  default void midrollVideoReadyToPlay() {}
}
