/*
 * Coordinates three ad managers (preroll, midroll and pauseroll) that share one AdsContainers
 * instance, and turns their playback callbacks into IAdsBlockPlaying notifications and changes to
 * the external player view's visibility. A set of boolean flags records which ad is requested,
 * started or showing a block, and requestPauseAds uses those flags to decide which manager to
 * drop, pause, close or resume. Tracker events go through NskConfiguration: content begin and end,
 * first play or ad, and a heartbeat every 30 seconds on the main looper.
 * setConfigurationDone(true) must be called before preroll or pauseroll loads are allowed, and
 * createMainView must be called before getMainView.
 */
package nsk.ads.sdk.library.adsmanagment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.yandex.mobile.ads.common.MobileAds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.MidrollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.pauseroll.PauserollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll.PrerollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.AdsContainers;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

public class MainAdsManager {

    /**
     * Delay between heartbeats in milliseconds: 30 * 1000 = 30000, so one HEARTBEAT event every 30
     * seconds. The same value is used for the first post and for each repost.
     */
    private static final int heartbeatRange = 30 * 1000;
    /**
     * Only the constructor path dereferences this, while the caller still holds the activity, to
     * build the containers, the managers and the Yandex initialisation.
     */
    private final WeakReference<Activity> weakRefToInitialActivity;

    /**
     * Starts false, so hasAllowStartAds rejects every preroll and pauseroll load until
     * setConfigurationDone(true) is called.
     */
    private boolean isConfigurationDone;

    /**
     * Set by showPrerollAds and attemptShowPauserollAds, and cleared by the matching finish
     * callback or by dropPauserollAds. While either flag is true, hasAllowStartAds refuses new
     * loads.
     */
    private boolean isPrerollRequestPlaying = false;
    private boolean isPauserollRequestPlaying = false;

    /**
     * The preroll started flag is set by prerollVideoStarted; the pauseroll started flag is set
     * only when isVastAdsPlaying reports true. Both are cleared in the finish callbacks.
     */
    private boolean isPrerollStarted = false;
    private boolean isPauserollStarted = false;
    /**
     * Block flags make each manager's isBlockPlaying(true) and isBlockPlaying(false) fire once per
     * block, however many ads the block contains.
     */
    private boolean isPrerollBlockPlaying = false;
    private boolean isMidrollBlockPlaying = false;
    private boolean isPauserollBlockPlaying = false;

    /**
     * Midroll preparation handshake: forceStartPreload sets waiting, midrollVideoReadyToPlay turns
     * waiting into prepared, and instantShowMidroll consumes prepared. forceShowMidroll refuses
     * while either flag is set.
     */
    private boolean isFirstMidrollVideoPrepared = false;
    private boolean isWaitingForVideoPrepared = false;

    /**
     * Makes the pause and release paths send CONTENT_END only once until a resume clears it.
     */
    private boolean isFinalContendEndSend = false;

    private IAdsBlockPlaying iAdsBlockPlaying;
    private IPlayerManifestListener iPlayerManifestListener;

    /**
     * Set to true by every onAdClicked callback below; this class never sets it back to false.
     */
    public boolean isVastAdClicked = false;

    /**
     * Both are created lazily by initHeartbeat. removeHeartbeatHandler nulls the handler but keeps
     * the runnable for reuse.
     */
    private Handler handlerHeartbeat;
    private Runnable runnableHeartbeat;

    private AdsContainers adsContainers;
    /**
     * Assigned only by createMainView; getMainView throws while it is still null.
     */
    RelativeLayout mainView;

    private PrerollAdsManager prerollAdsManager;
    private PauserollAdsManager pauserollAdsManager;
    private MidrollAdsManager midrollAdsManager;

    /**
     * Limits FIRST_PLAY_OR_AD to one send; setConfigurationDone resets it so the next
     * configuration can send it again.
     */
    private boolean isFpoAdSending = false;

    /**
     * Clearing the shared tracker makes sendFirstPlayOrAd do nothing until a tracker is assigned
     * again. The managers are built before the Yandex SDK initialisation starts.
     */
    public MainAdsManager(Context context) {
        NskConfiguration.tracker = null;
        // The cast throws ClassCastException if the context is not an Activity.
        weakRefToInitialActivity = new WeakReference<>((Activity) context);
        initAdsManagers();
        initYandexMobileAds();
    }

    private void initYandexMobileAds() {
        // Initialises the Yandex SDK with the Application context; the debug error indicator is
        // enabled only from the completion callback, after initialisation has finished.
        MobileAds.initialize(weakRefToInitialActivity.get().getApplication(),
                () -> {
                    MobileAds.enableDebugErrorIndicator(true);
                }
        );
    }

    /**
     * Every call reopens the first-play-or-ad event, even when the same configuration state is set
     * again.
     */
    public void setConfigurationDone(boolean isConfigurationDone) {
        this.isConfigurationDone = isConfigurationDone;
        isFpoAdSending = false;
    }

    /**
     * On pause, an active ad is dropped first: a preroll that was requested and has started,
     * otherwise a midroll block. If neither applies, the content itself is pausing: CONTENT_END is
     * sent once, the heartbeat stops, and the preroll, pauseroll and midroll managers are closed
     * or paused in that order. On resume, the CONTENT_END guard is reset, the heartbeat restarts,
     * and the first started ad is resumed, checking preroll, then midroll block, then pauseroll.
     * If none of them is active, CONTENT_BEGIN is sent instead.
     */
    public void requestPauseAds(boolean isPause) {
        if (isPause) {
            NLog.printCommon(">>> PAUSED");
            if (isPrerollRequestPlaying && isPrerollStarted) {
                NLog.printCommon(">>> PAUSED PREROLL");
                prerollAdsManager.dropCurrentAd();
            } else if (isMidrollBlockPlaying) {
                NLog.printCommon(">>> PAUSED MIDROLL");
                midrollAdsManager.dropCurrentAd();
            } else {
                NLog.printConfLog("isFinalContendEndSend = " + isFinalContendEndSend);
                sendFinalContendEndEvent();
                removeHeartbeatHandler();
                NLog.printAdsLog("MainAdsManager.requestPauseAds(), isPrerollRequestPlaying ? " + isPrerollRequestPlaying
                        + ", isPrerollStarted ? " + isPrerollStarted);
                // This branch is reached only when the preroll is not both requested and started.
                // Requested but not started means the load is still pending, so it is closed
                // without the close event.
                if (isPrerollRequestPlaying && !isPrerollStarted) {
                    prerollAdsManager.forceCloseAds(false);
                } else if (isPrerollStarted) {
                    NLog.printCommon(">>> SEND EVENT? true");
                    prerollAdsManager.pauseAds(true);
                    return;
                }

                // закрываем начатый, но не запрошенный преролл при паузе
                if (!isPrerollRequestPlaying && isPrerollStarted) {
                    prerollAdsManager.forceCloseAds(true);
                }

                // A requested pauseroll that has not started is closed; one that has started is
                // paused, so it can be resumed later.
                if (isPauserollRequestPlaying && !isPauserollStarted) {
                    pauserollAdsManager.forceCloseAds(false);
                } else if (isPauserollStarted) {
                    NLog.printCommon(">>> SEND EVENT? true");
                    pauserollAdsManager.pauseAds(true);
                }

                // The manager is asked directly, because a midroll can play even when the block
                // flag here is false.
                if (midrollAdsManager.isMidrollPlaying()) {
                    NLog.printCommon(">>> FORCE_CLOSE_ADS");
                    midrollAdsManager.forceCloseAds(true);
                }
            }
        } else {
            NLog.printCommon(">>> RESUMED");
            // Removing before init leaves a single pending heartbeat chain. Without the removal,
            // each resume would add another post and the heartbeat rate would multiply.
            isFinalContendEndSend = false;
            removeHeartbeatHandler();
            initHeartbeat();
            if (isPrerollStarted) {
                prerollAdsManager.resumeAds(true);
            } else if (isMidrollBlockPlaying) {
                midrollAdsManager.resumeAds(true);
            } else if (isPauserollStarted) {
                pauserollAdsManager.resumeAds(true);
            } else {
                NLog.printCommon(">>> Just starting stream");
                sendContentBeginEvent();
            }
        }
    }

    protected void sendContentBeginEvent() {
        NskConfiguration.sendEvent(TrackerEnum.CONTENT_BEGIN, null);
    }

    /**
     * Sets the flag before sending, so another pause or a release does not send a second
     * CONTENT_END until a resume resets it.
     */
    private void sendFinalContendEndEvent() {
        if (!isFinalContendEndSend) {
            isFinalContendEndSend = true;
            NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
        }
    }

    /**
     * Every timeline change pushes the current manifest and playback position to the manifest
     * listener, if one is set. Playback state changes go to onPlaybackStateChangedEx.
     * setMedia3Player does the same for the androidx.media3 player API.
     */
    public void setPlayer(ExoPlayer exoPlayer) {
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
                if (iPlayerManifestListener != null) {
                    iPlayerManifestListener.deliverManifest(exoPlayer.getCurrentManifest(), exoPlayer.getCurrentPosition());
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                onPlaybackStateChangedEx(playbackState);
            }
        });
    }

    public void setMedia3Player(androidx.media3.exoplayer.ExoPlayer exoPlayer) {
        exoPlayer.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public void onTimelineChanged(androidx.media3.common.Timeline timeline, int reason) {
                androidx.media3.common.Player.Listener.super.onTimelineChanged(timeline, reason);
                if (iPlayerManifestListener != null) {
                    iPlayerManifestListener.deliverManifest(exoPlayer.getCurrentManifest(), exoPlayer.getCurrentPosition());
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                androidx.media3.common.Player.Listener.super.onPlaybackStateChanged(playbackState);
                onMedia3PlaybackStateChangedEx(playbackState);
            }
        });
    }

    /**
     * Sends CONTENT_END on every change to IDLE or BUFFERING without the isFinalContendEndSend
     * guard, so one playback can send it several times.
     */
    public void onPlaybackStateChangedEx(int playbackState) {
        if ((playbackState == Player.STATE_IDLE) || (playbackState == Player.STATE_BUFFERING)) {
            NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
        }
    }

    /**
     * Same rule as onPlaybackStateChangedEx, using the androidx.media3 state constants.
     */
    public void onMedia3PlaybackStateChangedEx(int playbackState) {
        if ((playbackState == androidx.media3.common.Player.STATE_IDLE)
                || (playbackState == androidx.media3.common.Player.STATE_BUFFERING)) {
            NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
        }
    }

    /**
     * Does nothing while no tracker is set. The first call sends FIRST_PLAY_OR_AD and calls
     * firstPlayingContent; later calls send PAUSE_END only when isPaused is true. For example,
     * calls with false, true and false send FIRST_PLAY_OR_AD, then PAUSE_END, then nothing.
     */
    public void sendFirstPlayOrAd(boolean isPaused) {
        if (NskConfiguration.tracker != null) {
            if (!isFpoAdSending) {
                NskConfiguration.sendEvent(TrackerEnum.FIRST_PLAY_OR_AD, null);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.firstPlayingContent();
                }
                isFpoAdSending = true;
            } else {
                if (isPaused) {
                    NskConfiguration.sendEvent(TrackerEnum.PAUSE_END, null);
                }
            }
        }
    }

    /**
     * Removes any pending heartbeat post, then drops the handler so the next initHeartbeat creates
     * a new one. The runnable is kept and reused.
     */
    public void removeHeartbeatHandler() {
        if (handlerHeartbeat != null && runnableHeartbeat != null) {
            NLog.printAdsLog("### MainAdsManager -- removeHeartbeatHandler");
            handlerHeartbeat.removeCallbacks(runnableHeartbeat);
            handlerHeartbeat = null;
        }
    }

    /**
     * Posts the first HEARTBEAT 30 seconds after the call, and the runnable then reposts itself
     * every 30 seconds. Each call adds one more pending post, so callers remove the old chain
     * first.
     */
    public void initHeartbeat() {
        NLog.printAdsLog("### MainAdsManager -- initHeartbeat");
        if (handlerHeartbeat == null) {
            handlerHeartbeat = new Handler(Looper.getMainLooper());
        }
        if (runnableHeartbeat == null) {
            runnableHeartbeat = () -> {
                NskConfiguration.sendEvent(TrackerEnum.HEARTBEAT, null);
                // The runnable reads the handler field when it runs, so it always reposts on the
                // current handler.
                handlerHeartbeat.postDelayed(runnableHeartbeat, MainAdsManager.heartbeatRange);
            };
        }
        handlerHeartbeat.postDelayed(runnableHeartbeat, MainAdsManager.heartbeatRange);
    }

    /**
     * Stops the heartbeat, marks each manager as unregistering before closing its VAST ads, and
     * then sends CONTENT_END unless a pause already sent it.
     */
    public void releaseAllAdsManagers() {
        removeHeartbeatHandler();
        midrollAdsManager.setStartUnregisterProcess();
        midrollAdsManager.closeVastAds();
        prerollAdsManager.setStartUnregisterProcess();
        prerollAdsManager.closeVastAds();
        pauserollAdsManager.setStartUnregisterProcess();
        pauserollAdsManager.closeVastAds();

        sendFinalContendEndEvent();
    }

    /**
     * The containers must exist first, because each manager receives the shared VAST container and
     * Yandex views from them.
     */
    private void initAdsManagers() {
        adsContainers = new AdsContainers(weakRefToInitialActivity.get());
        initMidrollManager();
        initPrerollManager();
        initPauserollManager();
    }

    /**
     * Hides the host player view while an ad plays and shows it again afterwards. Does nothing if
     * no IAdsBlockPlaying listener is set.
     */
    private void setExternalPlayerViewVisibility(int visibility) {
        if (iAdsBlockPlaying != null) {
            iAdsBlockPlaying.setExternalPlayerViewVisibility(visibility);
        }
    }

    /**
     * Midroll callbacks update the midroll block flag, toggle the player view and forward events
     * to IAdsBlockPlaying. A click on a midroll ad also pauses ads.
     */
    private void initMidrollManager() {
        this.midrollAdsManager = new MidrollAdsManager(weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(),
                adsContainers.getYandexViews());
        midrollAdsManager.setVastPlayingInterface(new IVastPlaying() {
            @Override
            public void isVastAdsPlaying(boolean isPlaying) {
                // Only the first call in a block signals the block start. adsVideoPlaying(true) is
                // sent only if that first call had isPlaying set to true.
                if (!isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = true;
                    isBlockPlaying(true);
                    // здесь только, если isPlaying = true!
                    if (iAdsBlockPlaying != null && isPlaying) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.MID_ROLL);
                    }
                }

                // Every call with isPlaying set to true hides the player view, not just the first
                // call.
                if (isPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing midroll.");
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.MID_ROLL);
                }
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish midroll.");
                // Only when the close event is needed does the manager itself learn that the block
                // has ended.
                if (isNeedSentCloseAd) {
                    midrollAdsManager.setIsBlockPlaying(false);
                }
                if (isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                // Runs after the block state is cleared, so the next stored cue point is checked
                // with no block active.
                midrollAdsManager.checkCueStorage();
            }

            @Override
            public void isBlockPlaying(boolean isBlocking) {
                NLog.printCommon("Midroll block playing = " + isBlocking);
                if (iAdsBlockPlaying != null)
                    iAdsBlockPlaying.onMidrollBlockPlaying(isBlocking);
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                // Force-closes with the true flag, then restores the player view and ends the
                // block, as a normal finish does.
                midrollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close midroll not available ads.");

            }

            @Override
            public void adListEnded(AdType type) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(type);
                }
            }

            @Override
            public void adBlockFailure(AdType type) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(type);
                }
            }

            // The ready signal is accepted only after forceStartPreload has set the waiting flag,
            // and only if a listener is set; otherwise the preparation state stays unchanged.
            @Override
            public void midrollVideoReadyToPlay() {
                if (iAdsBlockPlaying != null) {
                    if (isWaitingForVideoPrepared) {
                        NLog.printCommon("midrollReadyToPlay");
                        isWaitingForVideoPrepared = false;
                        isFirstMidrollVideoPrepared = true;
                        iAdsBlockPlaying.onMidrollVideoReady();
                    }
                }
            }

            // Marks the click and notifies the listener, then pauses. While the midroll block flag
            // is set, requestPauseAds takes its drop-current-midroll branch.
            @Override
            public void onAdClicked(AdType type) {
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(type);
                }
                NLog.printConfLog("MIDROLL -- MainAdsManager onPause NSK SDK");
                requestPauseAds(true);
            }
        });
    }

    /**
     * Preroll callbacks mirror the midroll ones. Here adsVideoPlaying(true) comes from
     * prerollVideoStarted rather than from isVastAdsPlaying.
     */
    private void initPrerollManager() {
        this.prerollAdsManager = new PrerollAdsManager(weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(),
                adsContainers.getYandexViews());
        prerollAdsManager.setVastPlayingInterface(new IVastPlaying() {
            @Override
            public void isVastAdsPlaying(boolean isPlaying) {
                if (!isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = true;
                    isBlockPlaying(true);
                }

                if (isPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing preroll.");
                }

            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                NLog.printCommon(">>> MainAdsManager.PrerollAdsManager vastAdsPlayingFinish(), isNeedSentCloseAd ? " + isNeedSentCloseAd);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PRE_ROLL);
                }
                // Clearing both flags lets hasAllowStartAds allow new loads and stops
                // requestPauseAds from treating the preroll as active.
                isPrerollStarted = false;
                isPrerollRequestPlaying = false;
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish preroll.");
                if (isNeedSentCloseAd) {
                    prerollAdsManager.setIsBlockPlaying(false);
                }
                if (isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                // Re-enables midrolls, which showPrerollAds disabled before loading.
                midrollAdsManager.setIsAllowStartMidrolls(true);
            }

            @Override
            public void isBlockPlaying(boolean isBlocking) {
                NLog.printCommon("Preroll block playing = " + isBlocking);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPrerollBlockPlaying(isBlocking);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                // Force-closes, restores the player view and ends the preroll block when no ad
                // could be downloaded.
                prerollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close preroll not available ads.");
            }

            @Override
            public void adListEnded(AdType type) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(type);
                }
            }

            @Override
            public void adBlockFailure(AdType type) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(type);
                }
            }

            // Idempotent: repeated start reports within one preroll only log, so
            // adsVideoPlaying(true) is sent once.
            @Override
            public void prerollVideoStarted(AdType type) {
                if (!isPrerollStarted) {
                    NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager prerollVideo adVideoStarted() 2, " + type);
                    isPrerollStarted = true;
                    if (iAdsBlockPlaying != null) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.PRE_ROLL);
                    }
                } else {
                    NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager prerollVideo ALREADY Started!");
                }
            }

            // After a preroll that was requested and has started is clicked, requestPauseAds drops
            // the current preroll ad.
            @Override
            public void onAdClicked(AdType type) {
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(type);
                }
                NLog.printConfLog("PREROLL -- MainAdsManager onPause NSK SDK");
                requestPauseAds(true);
            }
        });
    }

    /**
     * Pauseroll callbacks add ready notifications. A click here only notifies the listener and
     * does not call requestPauseAds.
     */
    private void initPauserollManager() {
        this.pauserollAdsManager = new PauserollAdsManager(weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(),
                adsContainers.getYandexViews());
        pauserollAdsManager.setVastPlayingInterface(new IPauserollPlaying() {
            @Override
            public void onVastAdReadyToPlay() {
                NLog.printCommon("onVastAdReadyToPlay");
            }

            @Override
            public void pauserollVideoReadyToPlay() {
                NLog.printCommon("pauserollVideoReadyToPlay");
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPauserollVideoReady();
                }
            }

            @Override
            public void onAdClicked(AdType type) {
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(type);
                }
            }

            @Override
            public void isVastAdsPlaying(boolean isPlaying) {
                // The first call in a block sends the block start and adsVideoPlaying(true),
                // regardless of isPlaying.
                if (!isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = true;
                    isBlockPlaying(true);
                    if (iAdsBlockPlaying != null) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.PAUSE_ROLL);
                    }
                }

                if (isPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    // The pauseroll counts as started only once playback is reported. Until then,
                    // requestPauseAds closes it instead of pausing it.
                    isPauserollStarted = true;
                    NLog.printCommon("Playing pauseroll.");
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                NLog.printCommon(">>> MainAdsManager.PauserollAdsManager vastAdsPlayingFinish(), isNeedSentCloseAd ? " + isNeedSentCloseAd);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PAUSE_ROLL);
                }
                // Clearing both flags lets a new pauseroll be loaded and shown.
                isPauserollStarted = false;
                isPauserollRequestPlaying = false;
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish pauseroll.");
                if (isNeedSentCloseAd) {
                    pauserollAdsManager.setIsBlockPlaying(false);
                }
                if (isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                // Re-enables midrolls, which loadPauserollAds disabled before loading.
                midrollAdsManager.setIsAllowStartMidrolls(true);
            }

            @Override
            public void isBlockPlaying(boolean isBlocking) {
                NLog.printCommon("Pauseroll block playing = " + isBlocking);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPauseRollBlockPlaying(isBlocking);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                // Force-closes, restores the player view and ends the pauseroll block when no ad
                // could be downloaded.
                pauserollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close pauseroll not available ads.");

            }

            @Override
            public void adListEnded(AdType type) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(type);
                }
            }

            @Override
            public void adBlockFailure(AdType type) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(type);
                }
            }
        });
    }

    // region --- MIDROLLS ---

    public void parseHlsManifest(ArrayList<String> lines, long currentPositionMs) {
        // A non-positive position is only logged; the lines are still forwarded to the midroll
        // manager.
        if (currentPositionMs <= 0) {
            NLog.printAdsLog(">>> ALARM!!! This tag IGNORED, current position below zero! " + currentPositionMs);
        }
        if (midrollAdsManager != null) {
            midrollAdsManager.startParsingHlsManifest(lines, currentPositionMs);
        }
    }

    /**
     * Hands a parsed DASH object to the midroll manager when one exists.
     */
    public void parseDashObject(DashDataObject dashDataObject) {
        if (midrollAdsManager != null) {
            midrollAdsManager.startParsingDashObject(dashDataObject);
        }
    }

    /**
     * Запускает показ мидролла, если подготовка мидролла ещё не начата.
     */
    public void forceShowMidroll(long elapsedSeconds, long duration, int adsManagerId, int creativeId) {
        // Refuses while a preload is pending or a prepared video is waiting, so those paths are
        // not started twice.
        if (midrollAdsManager != null) {
            if (!isWaitingForVideoPrepared && !isFirstMidrollVideoPrepared) {
                midrollAdsManager.forceShowMidroll(elapsedSeconds, duration, adsManagerId, creativeId);
            } else {
                NLog.printAdsLog("Preparations already started!");
            }
        }
    }

    /**
     * Показывает мидролл, если первое видео уже подготовлено (после события onMidrollVideoReady).
     */
    @Deprecated
    public void instantShowMidroll(long elapsedSeconds, int adsManagerId, int creativeId) {
        // Consumes the prepared flag before showing, so each preparation allows exactly one
        // instant show.
        if (midrollAdsManager != null && isFirstMidrollVideoPrepared) {
            isFirstMidrollVideoPrepared = false;
            midrollAdsManager.instantShowMidroll(elapsedSeconds, adsManagerId, creativeId);
        } else {
            NLog.printAdsLog("instantShowMidroll impossible");
        }
    }

    /**
     * Same consume-then-show rule as the deprecated overload, but without cue arguments.
     */
    public void instantShowMidroll() {
        if (midrollAdsManager != null && isFirstMidrollVideoPrepared) {
            isFirstMidrollVideoPrepared = false;
            midrollAdsManager.instantShowMidroll();
        } else {
            NLog.printAdsLog("instantShowMidroll impossible");
        }
    }

    /**
     * Принудительно запускает загрузку мидролла; о готовности сообщает событие onMidrollVideoReady.
     */
    @Deprecated
    public void forceStartPreload() {
        if (midrollAdsManager != null) {
            // Setting the waiting flag before the load means a ready callback that comes during
            // the load is still accepted.
            isWaitingForVideoPrepared = true;
            midrollAdsManager.loadFirstAds(Long.MAX_VALUE);
        }
    }

    /**
     * Принудительно запускает загрузку мидролла с внешними параметрами метки.
     */
    public void forceStartPreload( long duration, int adsManagerId, int creativeId) {
        NLog.printAdsLog("### Duration = " + duration + ", upid = " + adsManagerId + ", availNumber = " + creativeId);
        if (midrollAdsManager != null) {
            isWaitingForVideoPrepared = true;
            // The external cue parameters are set before loadFirstAds, so the load uses them.
            midrollAdsManager.setExternalCueParams( duration, adsManagerId, creativeId);
            midrollAdsManager.loadFirstAds(Long.MAX_VALUE);
        }
    }

    // endregion --- MIDROLLS ---

    public void showPrerollAds(int upid, long duration, int availNumber) {
        // The first stub is shown even when the load is refused. When loading is allowed, any
        // midroll is closed and further midrolls are blocked until the preroll finishes.
        prerollAdsManager.showFirstStub(duration);
        if (hasAllowStartAds()) {
            NLog.printAdsLog("Load and Show ADS from preroll.");
            isPrerollRequestPlaying = true;
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            prerollAdsManager.loadAndShowAds(upid, availNumber);
        }
    }

    /**
     * Loads only; the request flag is set later, by attemptShowPauserollAds. Midrolls are closed
     * and blocked until the pauseroll finish callback.
     */
    public void loadPauserollAds(int upid, int availNumber) {
        if (hasAllowStartAds()) {
            NLog.printAdsLog("Load ADS from pauseroll.");
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            pauserollAdsManager.loadAds(upid, availNumber);
        }
    }

    /**
     * For example, with the configuration done and a preroll requested, this returns false, so a
     * second preroll or a pauseroll load is skipped.
     */
    private boolean hasAllowStartAds() {
        return (isConfigurationDone && !isPrerollRequestPlaying && !isPauserollRequestPlaying);
    }

    /**
     * Marks the pauseroll as requested before showing it, which blocks new loads and lets
     * requestPauseAds close or pause it.
     */
    public void attemptShowPauserollAds() {
        isPauserollRequestPlaying = true;
        NLog.printAdsLog("Attempt show pauseroll.");
        pauserollAdsManager.showAds();
    }

    /**
     * Clearing the request flag lets loads proceed again and stops requestPauseAds from treating
     * the pauseroll as pending.
     */
    public void dropPauserollAds() {
        isPauserollRequestPlaying = false;
        NLog.printAdsLog("Drop show pauseroll.");
        pauserollAdsManager.dropShowAds();
    }

    /**
     * The returned layout is cached for getMainView.
     */
    public RelativeLayout createMainView() {
        mainView = adsContainers.createMainView();
        return mainView;
    }

    /**
     * Throws IllegalStateException until createMainView has run.
     */
    public RelativeLayout getMainView() throws IllegalStateException {
        if (mainView != null) {
            return mainView;
        } else {
            throw new IllegalStateException("createMainView first");
        }
    }

    /**
     * All three managers receive the ad data. Only the preroll and midroll managers receive the
     * stub map under the same key, and only the midroll manager receives adsAsStub.
     */
    public void prepareDataAds(DataAds data, StubMap stubList, String adsAsStub) {
        prerollAdsManager.prepareDataAds(data);
        prerollAdsManager.prepareDataStub(stubList, "sq");
        midrollAdsManager.prepareDataAds(data);
        midrollAdsManager.prepareDataStub(stubList, "sq");
        midrollAdsManager.prepareAdsAsStub(adsAsStub);
        pauserollAdsManager.prepareDataAds(data);
    }

    public void setIAdsBlockPlaying(IAdsBlockPlaying iAdsBlockPlaying) {
        this.iAdsBlockPlaying = iAdsBlockPlaying;
    }

    public void setIPlayerManifestListener(IPlayerManifestListener manifestListener) {
        this.iPlayerManifestListener = manifestListener;
    }

    /**
     * Checks preroll first, then pauseroll, then midroll, so if several report playing the earlier
     * type wins. Returns null when none is playing.
     */
    public AdType isAdsPlaying() {
        if (prerollAdsManager != null && prerollAdsManager.isAdsPlaying()) {
            return AdType.PRE_ROLL;
        } else if (pauserollAdsManager != null && pauserollAdsManager.isAdsPlaying()) {
            return AdType.PAUSE_ROLL;
        } else if (midrollAdsManager != null && midrollAdsManager.isAdsPlaying()) {
            return AdType.MID_ROLL;
        } else {
            return null;
        }
    }

}
