/* Stand-in: monitoring listener of the outside server-side-ads SDK, members the ad SDK implements. */
package nsk.ads.sdk.interfaces;

import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;

public interface NskMonitoringListener {
    void onAdCreativeClick(MonitoringParams params);
    void onAdCreativeEnd(MonitoringParams params);
    void onAdCreative1q(MonitoringParams params);
    void onAdCreative2q(MonitoringParams params);
    void onAdCreative3q(MonitoringParams params);
    void onAdCreativeStart(MonitoringParams params);
    void onAdError(MonitoringParams params, MonitoringError error);
    void onAdCreativeLoaded(MonitoringParams params);
    void onAdTrackingFailed(MonitoringParams params, String trackingUrl, int errorCode);
    void onAdCreativeSkip(MonitoringParams params);
    void onAdCreativeVastLoaded(MonitoringParams params);
    void onAdRequestNoWrapper(MonitoringParams params);
}
