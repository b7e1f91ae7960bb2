/* Stand-in for the Yandex mobile ads SDK (not served by Maven Central): only the members the ad SDK calls. Its ad service is not rebuilt: no instream ad ever loads. */
package com.yandex.mobile.ads.instream.player.ad;

public interface InstreamAdPlayer {
}
