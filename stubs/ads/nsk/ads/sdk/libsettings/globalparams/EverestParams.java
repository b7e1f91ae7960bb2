/* Stand-in: measurement parameters of the outside server-side-ads SDK; the builder calls the ad SDK makes. */
package nsk.ads.sdk.libsettings.globalparams;

/**
 * Each setter ignores its value and returns the same builder, and build returns an object holding
 * nothing.
 */
public class EverestParams {
    private EverestParams() {}

    public static class Builder {
        public Builder setChannelSlug(String value) { return this; }
        public Builder setValvoroUid(String value) { return this; }
        public Builder setValvoroSdkVersion(String value) { return this; }
        public Builder setValvoroSlug(String value) { return this; }
        public Builder setContractorProjectId(String value) { return this; }
        public Builder setContractorSeasonId(String value) { return this; }
        public Builder setContractorCategoryId(String value) { return this; }
        public Builder setRenExtOrInt(String value) { return this; }
        public EverestParams build() { return new EverestParams(); }
    }
}
