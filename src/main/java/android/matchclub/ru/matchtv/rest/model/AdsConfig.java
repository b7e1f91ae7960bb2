/*
 * Holds two string values from a response, with accessors only for puid19.
 */
package android.matchclub.ru.matchtv.rest.model;

public class AdsConfig {

    String puid20;
    String puid19;

    public String getPuid19() {
        return puid19;
    }

    public void setPuid19(String puid19) {
        this.puid19 = puid19;
    }
}
