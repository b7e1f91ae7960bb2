/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the phone app calls. Its ad service is not rebuilt: no native ad ever loads. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import com.yandex.mobile.ads.common.AdRequestError;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    /** The ad service answers that it has no ad for the block. */
    public void loadAd(NativeAdRequestConfiguration configuration) {
        if (listener != null) {
            listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "no ad for " + configuration.getAdUnitId()));
        }
    }

    public void cancelLoading() {
    }
}
