/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the ad SDK calls. Its ad service is not rebuilt: no instream ad ever loads. */
package com.yandex.mobile.ads.video.playback;

import com.yandex.mobile.ads.video.playback.model.VideoAd;

public interface VideoAdPlaybackListener {
    void onAdPrepared(VideoAd ad);
    void onAdStarted(VideoAd ad);
    void onImpression(VideoAd ad);
    void onAdResumed(VideoAd ad);
    void onAdPaused(VideoAd ad);
    void onAdCompleted(VideoAd ad);
    void onAdSkipped(VideoAd ad);
    void onAdStopped(VideoAd ad);
    void onAdError(VideoAd ad);
    void onAdClicked(VideoAd ad);
    void onVolumeChanged(VideoAd ad, float volume);
}
