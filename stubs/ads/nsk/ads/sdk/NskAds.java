/*
 * Stand-in for the facade of the outside server-side-ads SDK (NskAds), which no registry serves.
 * Only the members the ad SDK calls. Its ad service is not rebuilt: loading a configuration
 * reports that no configuration can be had, so the ad SDK's NSK path ends without ads.
 */
package nsk.ads.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import nsk.ads.sdk.interfaces.NskAdsExtendedListener;
import nsk.ads.sdk.interfaces.NskMonitoringListener;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;

public class NskAds {
    private NskAdsExtendedListener nskAdsExtendedListener;
    private NskMonitoringListener nskMonitoringListener;

    public NskAds(Bundle bundle) {
    }

    public NskAdsExtendedListener getNskAdsExtendedListener() { return nskAdsExtendedListener; }
    public void setNskAdsExtendedListener(NskAdsExtendedListener listener) { nskAdsExtendedListener = listener; }
    public NskMonitoringListener getNskMonitoringListener() { return nskMonitoringListener; }
    public void setNskMonitoringListener(NskMonitoringListener listener) { nskMonitoringListener = listener; }

    public View initializationsAdsLogic(Context context) { return new FrameLayout(context); }

    public void loadConfiguration(String streamId) {
        if (nskAdsExtendedListener != null) {
            nskAdsExtendedListener.onConfigurationError("NSK ad service is not available (stand-in)");
        }
    }

    public void forceStartPreload(long durationMs, int upid, int position) {}
    public void onPauseButtonClicked(boolean clicked) {}
    public boolean preloadPauseAds() { return false; }
    public void loadAndShowPrerolls() {}
    public void instantShowMidroll() {}
    public void showPauseAds() {}
    public void forceRelease() {}
    public void onResume() {}
    public void onPause() {}

    public static class Builder {
        public Builder(GlobalParams params) {}
        public Builder setNetworkTimeouts(NetworkTimeouts timeouts) { return this; }
        public Builder setEverestParams(EverestParams params) { return this; }
        public NskAds build() { return new NskAds(null); }
    }
}
