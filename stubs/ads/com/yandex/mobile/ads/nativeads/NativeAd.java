/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the phone app calls. Its ad service is not rebuilt: no native ad ever loads. */
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
}
