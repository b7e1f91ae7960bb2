/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the phone app calls. Its ad service is not rebuilt: no native ad ever loads. */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public static final int NO_FILL = 4;
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
