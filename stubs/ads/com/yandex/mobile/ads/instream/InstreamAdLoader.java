/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the ad SDK calls. Its ad service is not rebuilt: no instream ad ever loads. */
package com.yandex.mobile.ads.instream;

import android.content.Context;

public class InstreamAdLoader {
    private InstreamAdLoadListener listener;

    public InstreamAdLoader(Context context) {
    }

    public void setInstreamAdLoadListener(InstreamAdLoadListener listener) {
        this.listener = listener;
    }

    /** The stand-in has no ad network behind it: every request fails. */
    public void loadInstreamAd(Context context, InstreamAdRequestConfiguration configuration) {
        if (listener != null) {
            listener.onInstreamAdFailedToLoad("Yandex ad service is not available (stand-in)");
        }
    }
}
