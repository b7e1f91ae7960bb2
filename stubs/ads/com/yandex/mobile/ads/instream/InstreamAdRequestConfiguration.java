/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the ad SDK calls. Its ad service is not rebuilt: no instream ad ever loads. */
package com.yandex.mobile.ads.instream;

import java.util.Map;

public class InstreamAdRequestConfiguration {
    private InstreamAdRequestConfiguration() {
    }

    public static class Builder {
        public Builder(String pageId) {
        }

        public Builder setParameters(Map<String, String> parameters) { return this; }

        public Builder setCategoryId(String categoryId) { return this; }

        public InstreamAdRequestConfiguration build() { return new InstreamAdRequestConfiguration(); }
    }
}
