/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the ad SDK calls. Its ad service is not rebuilt: no instream ad ever loads. */
package com.yandex.mobile.ads.video.playback.model;

public interface VideoAd {
    AdInfo getAdInfo();
    MediaFile getMediaFile();
    AdPodInfo getAdPodInfo();

    interface AdInfo {
        String getAdId();
        String getBannerId();
        String getAdvertiserInfo();
    }

    interface MediaFile {
        String getUrl();
        String getMediaType();
    }

    interface AdPodInfo {
        int getAdsCount();
    }
}
