/* Stand-in: what the outside server-side-ads SDK reports of a creative; the fields the ad SDK reads. */
package nsk.ads.sdk.library.configurator.data;

/**
 * Immutable report of one creative: four strings, null accepted, set once and returned unchanged.
 */
public class MonitoringParams {
    private final String adCreativeBannerId;
    private final String vastUrl;
    private final String creativeSrcUrl;
    private final String creativeSrcType;

    public MonitoringParams(String adCreativeBannerId, String vastUrl, String creativeSrcUrl, String creativeSrcType) {
        this.adCreativeBannerId = adCreativeBannerId;
        this.vastUrl = vastUrl;
        this.creativeSrcUrl = creativeSrcUrl;
        this.creativeSrcType = creativeSrcType;
    }

    public String getAdCreativeBannerId() { return adCreativeBannerId; }
    public String getVastUrl() { return vastUrl; }
    public String getCreativeSrcUrl() { return creativeSrcUrl; }
    public String getCreativeSrcType() { return creativeSrcType; }
}
