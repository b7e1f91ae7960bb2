/* Stand-in: global parameters of the outside server-side-ads SDK; the builder calls the ad SDK makes. */
package nsk.ads.sdk.libsettings.globalparams;

import nsk.ads.sdk.library.configurator.enums.DeviceType;

public class GlobalParams {
    private GlobalParams() {}

    public static class Builder {
        public Builder(String bundleId, DeviceType deviceType, String uid, String lmt) {}
        public Builder setHuaweiOaid(String oaid) { return this; }
        public Builder debugEnvironment() { return this; }
        public GlobalParams build() { return new GlobalParams(); }
    }
}
