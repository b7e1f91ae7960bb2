/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the ad SDK calls. Its ad service is not rebuilt: no instream ad ever loads. */
package com.yandex.mobile.ads.instream.inroll;

import android.content.Context;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue;

public class InrollQueueProvider {
    public InrollQueueProvider(Context context, InstreamAd instreamAd) {
    }

    /** No ad loads through the stand-in, so its break queue is empty. */
    public InstreamAdBreakQueue<Inroll> getQueue() {
        return () -> null;
    }
}
