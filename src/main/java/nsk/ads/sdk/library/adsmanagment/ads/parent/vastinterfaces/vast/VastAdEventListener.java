/*
 * Translates Google IMA ad events into abstract hooks that subclasses implement, passing the two
 * readiness flags fixed at construction with most calls. Most event types are logged with a FIRST
 * or SECOND label. Progress ticks are dropped silently, and paused, all-ads-completed, break-ready
 * and break-fetch-error events are only logged. Quartile events reach their hooks without a log
 * line, and unknown types fall to a logged default.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.Map;

import nsk.ads.sdk.library.common.logs.NLog;

public abstract class VastAdEventListener implements AdEvent.AdEventListener {
  /**
   * Both flags are set once and passed unchanged to every hook that takes them, so one listener
   * instance always reports the same pair.
   */
  private final boolean firstVastReady;
  private final boolean secondVastReady;

  public VastAdEventListener(boolean firstVastReady, boolean secondVastReady) {
    this.firstVastReady = firstVastReady;
    this.secondVastReady = secondVastReady;
  }

  @Override
  public void onAdEvent(AdEvent adEvent) {
    switch (adEvent.getType()) {
      case CONTENT_PAUSE_REQUESTED:
        NLog.printAdsLog("### AdEvent CONTENT_PAUSE_REQUESTED" + sayName());
        // Only this hook gets the ad's duration instead of the flags and the Ad itself.
        onAdContentPauseRequested(adEvent.getAd().getDuration());
        break;
      case LOADED:
        NLog.printAdsLog("### AdEvent LOADED" + sayName());
        onAdLoaded(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      case PAUSED:
        NLog.printAdsLog("### AdEvent PAUSED" + sayName());
        break;
      case RESUMED:
        NLog.printAdsLog("### AdEvent RESUMED" + sayName());
        onAdResumed(firstVastReady, secondVastReady);
        break;
      case STARTED:
        NLog.printAdsLog("### AdEvent STARTED" + sayName());
        onAdStarted(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      case SKIPPED:
        NLog.printAdsLog("### AdEvent SKIPPED" + sayName());
        onAdSkipped(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      case CLICKED:
        NLog.printAdsLog("### AdEvent CLICKED" + sayName());
        onAdClicked(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      // Progress events are neither logged nor forwarded, unlike the quartile events below, which
      // are forwarded without logging.
      case AD_PROGRESS:
        break;
      case FIRST_QUARTILE:
        onFirstQuartile(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      case MIDPOINT:
        onMidpoint(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      case THIRD_QUARTILE:
        onThirdQuartile(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      case COMPLETED:
        NLog.printAdsLog("### AdEvent COMPLETED" + sayName());
        onAdCompleted(firstVastReady, secondVastReady, adEvent.getAd());
        break;
      case CONTENT_RESUME_REQUESTED:
        NLog.printAdsLog("### AdEvent CONTENT_RESUME_REQUESTED" + sayName());
        onAdContentResumeRequested();
        break;
      case ALL_ADS_COMPLETED:
        NLog.printAdsLog("### AdEvent ALL_ADS_COMPLETED" + sayName());
        break;
      case AD_BREAK_READY:
        NLog.printAdsLog("### AdEvent AD_BREAK_READY" + sayName());
        break;
      case AD_BREAK_FETCH_ERROR:
        NLog.printAdsLog("### AdEvent !!! AD_BREAK_FETCH_ERROR --> " + sayName());
        break;
      case LOG:
        NLog.printAdsLog("### AdEvent LOG" + sayName());
        // The log hook receives the event's ad data map, not the Ad.
        onLogEvent(adEvent.getAdData());
        break;
      default:
        NLog.printAdsLog("### UNPROCESSED TYPE! --> " + adEvent.getType() + ", " + sayName());
    }
  }

  /**
   * The label depends only on firstVastReady: true gives FIRST, and false gives SECOND whatever
   * secondVastReady holds, so a listener with both flags false is still labelled SECOND.
   */
  private String sayName() {
    String result;
    if (firstVastReady) {
      result = " FIRST";
    } else {
      result = " SECOND";
    }
    return result;
  }

  /**
   * No hook below is called for paused, progress, all-completed, break-ready or break-fetch-error
   * events.
   */
  protected abstract void onLogEvent(Map<String, String> mapLog);

  protected abstract void onThirdQuartile(boolean firstVastReady, boolean secondVastReady, Ad ad);

  protected abstract void onMidpoint(boolean firstVastReady, boolean secondVastReady, Ad ad);

  protected abstract void onFirstQuartile(boolean firstVastReady, boolean secondVastReady, Ad ad);

  protected abstract void onAdSkipped(boolean firstVastReady, boolean secondVastReady, Ad ad);

  protected abstract void onAdContentResumeRequested();

  protected abstract void onAdCompleted(boolean firstVastReady, boolean secondVastReady, Ad ad);

  protected abstract void onAdContentPauseRequested(double duration);

  protected abstract void onAdClicked(boolean firstVastReady, boolean secondVastReady, Ad ad);

  protected abstract void onAdStarted(boolean firstVastReady, boolean secondVastReady, Ad ad);

  protected abstract void onAdResumed(boolean firstVastReady, boolean secondVastReady);

  protected abstract void onAdLoaded(boolean firstVastReady, boolean secondVastReady, Ad ad);
}
