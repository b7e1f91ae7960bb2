/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the phone app calls. Its ad service is not rebuilt: no native ad ever loads. */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdRequestError;

public interface NativeAdLoadListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailedToLoad(AdRequestError error);
}
