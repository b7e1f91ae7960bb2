/* Stand-in: listener interface of the outside server-side-ads SDK, members the ad SDK implements. */
package nsk.ads.sdk.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

public interface NskAdsExtendedListener {
    void adBlockFailure(AdType adType);
    void addLog(String log);
    void adListEnded(AdType adType);
    void onAdsPlaying(boolean isAdsPlaying, AdType adType);
    void onConfigurationDone();
    void onFirstMediaReady();
    void onConfigurationError(String message);
    void onMidrollBlockPlaying(boolean isAdsPlaying);
    void onPauseRollBlockPlaying(boolean isAdsPlaying);
    void onPreRollBlockPlaying(boolean isAdsPlaying);
    void setPlayerViewVisibility(int visibility);
    void setVolume(float value);
    void onEvent(TrackerEnum type, String url);
}
