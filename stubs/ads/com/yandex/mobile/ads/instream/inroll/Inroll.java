/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the ad SDK calls. Its ad service is not rebuilt: no instream ad ever loads. */
package com.yandex.mobile.ads.instream.inroll;

import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;

public interface Inroll {
    void setListener(InstreamAdBreakEventListener listener);
    void setVideoAdPlaybackListener(VideoAdPlaybackListener listener);
    void prepare(InstreamAdPlayer player);
    void play(InstreamAdView view);
    void pause();
}
