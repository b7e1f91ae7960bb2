/*
 * Plays one piece of content inside the player SDK's PlayerFragment and handles the access checks
 * and purchases around it; the type argument picks a channel, a pay-per-view broadcast or a video.
 * onViewCreated asks the presenter to check access, and the presenter answers through
 * onLoadChannelData, onLoadPPVData5 or onLoadDataVideo, which build a MediaItem, set the shared
 * FeaturesProvider flags from the server's restrictions and start playback. Moments and game
 * statistics reach the player through StateFlows fed by provider objects on playerScope, and
 * additional content is reloaded every five minutes while the fragment is resumed. Product screens
 * return through activity result launchers that re-run the access checks, and a per-second
 * countdown holds a broadcast back until its start time. onCreate must run before onCreateView,
 * because the providers and sources the player is wired to are created there.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import android.content.Intent
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.moxy.MvpFragment
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.ChannelInfo
import android.matchclub.ru.matchtv.rest.model.CheckResult
import android.matchclub.ru.matchtv.rest.model.CheckResultV5
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.Match
import android.matchclub.ru.matchtv.rest.model.OnAirItem
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe
import android.matchclub.ru.matchtv.rest.model.additional_content.AdditionalContentResponse
import android.matchclub.ru.matchtv.rest.model.game_statistic.CEvent
import android.matchclub.ru.matchtv.rest.model.game_statistic.EventsResponse
import android.matchclub.ru.matchtv.rest.model.game_statistic.GoalsResponse
import android.matchclub.ru.matchtv.rest.model.game_statistic.PlayersDetailsResponse
import android.matchclub.ru.matchtv.rest.model.game_statistic.StatisticResponse
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse
import android.matchclub.ru.matchtv.rest.model.ppv.Moments
import android.matchclub.ru.matchtv.rest.model.ppv.PPVInfoResponse
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlineView
import android.matchclub.ru.matchtv.ui.playerV2.provider.AdditionalContentProvider
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleAdditionalContentPolicy
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleCameraSelectionPolicy
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleGameStatisticsPolicy
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleMomentsSelectionPolicy
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleTrackSelectionPolicy
import android.matchclub.ru.matchtv.ui.playerV2.provider.FeaturesProvider
import android.matchclub.ru.matchtv.ui.playerV2.provider.GameStatisticProvider
import android.matchclub.ru.matchtv.ui.playerV2.provider.MomentsProvider
import android.matchclub.ru.matchtv.ui.playerV2.provider.TrackPolicyProvider
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.matchclub.ru.matchtv.utils.UtilsMethods
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.arellomobile.mvp.presenter.InjectPresenter
import com.pnikosis.materialishprogress.ProgressWheel
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.AgeRestriction
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.GameStatistics
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.MediaType
import ru.vellanix.playersdk.atv.Moment
import ru.vellanix.playersdk.atv.PlaybackConfiguration
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.UriCamera
import ru.vellanix.playersdk.atv.UriCameras
import ru.vellanix.playersdk.atv.UriParameterAudioTracks
import ru.vellanix.playersdk.atv.sample.statistics.createStatisticCollectors
import ru.vellanix.playersdk.atv.statistics.matchtv.MediaStateCode
import ru.vellanix.playersdk.atv.ui.PlayerFragment

/**
 * Implements PlayerPPVOnlineView, so the presenter's results arrive through the overrides below;
 * the overrides with empty bodies ignore their results.
 */
class VideoPlayerFragmentV2k :
    MvpFragment(),
    PlayerPPVOnlineView {
    /**
     * Filled by App.getAppComponent()?.inject(this) in onCreate. If the component is missing it
     * stays null: every isLogin() check below then reads as logged out, and the second promotion
     * listener does nothing.
     */
    @Inject
    @JvmField
    var preferences: PreferenceHelper? = null


    /**
     * Must already be set when onCreate builds additionalContentProvider, because that step calls
     * getApiMain()!!; several later calls also use !! on it.
     */
    @InjectPresenter
    @JvmField
    var mPresenter: PlayerPPVOnlinePresenter? = null


    private var type: Int = 0   // 0 - канал 1 - ppv 2 - видео
    /**
     * Id of the video played when type is 2. It goes to checkVideoV5 and, as a string, to
     * getAdditionalContentEx, and it is replaced when a Video item is clicked in additional
     * content.
     */
    private var video_media_id: String? = null
    /**
     * Channel event bounds as strings from instanceChannel. When both are non-empty and the end is
     * in the past, onLoadChannelData switches to the archived URL form; the other factories leave
     * both empty.
     */
    private var start_evt: String = ""
    private var end_evt: String = ""
    /**
     * Shelf id passed unchanged as the last argument of every getAdditionalContentEx call.
     */
    private var shelve_id = 0

    // timer (count down)
    private var timer:Timer? = null
    /**
     * Countdown overlay: showCountDownTimer shows it, and it is hidden when the countdown ends or
     * a location warning appears.
     */
    private var timer_translation: View? = null
    private var timer_txt: TextView? = null
    /**
     * Remaining milliseconds of the countdown; createCDTimer sets it and handleCountDownTimer
     * subtracts 1000 per tick.
     */
    private var mLastTime: Long = -1
    /**
     * Receives the countdown ticks posted from the timer thread and runs handleCountDownTimer on
     * the thread that created the fragment.
     */
    private val mHandlerTimer = TimerHandlerEx(this)
    /**
     * Five-minute refresh timer, created in onResume and cancelled in onPause, so reloads only
     * happen while the fragment is resumed.
     */
    private var mTimerCounter: Timer? = null
    // timer (count down)

    private var error_location: View? = null
    private var txtError: TextView? = null

    var stat_url: String = ""

    /**
     * Channel checked for type 0. A Channel click or a "Channel" promotion result replaces it, so
     * later reloads and result handlers use the new channel.
     */
    private var channel_id: Int = 0
    /**
     * Set from the broadcast state in onLoadPPVData5. It decides between live and archive loading
     * of moments and statistics, and whether a duration is passed to the player.
     */
    private var live: Boolean = false
    private var channel_shelf_id: Int = 0

    /**
     * Broadcast id for type 1. It is converted with toInt() for the moments, centrifuge and
     * additional content calls, which keeps only its low 32 bits.
     */
    private var media_id: Long = 0
    var ppv_shelf_id: Int = 0
    var video_shelf_id: Int = 0

    /**
     * Targets remembered before a product screen opens, so resultLauncherPay knows which channel
     * (code 7) or broadcast (codes 8 and 9) to re-check when it returns.
     */
    private var channel_id_pay: Int = 0
    private var media_id_pay: Long = 0

    private var channel: String? = null

    private var title: String? = null
    private var st: Long = 0
    private var ft: Long = 0
    private var purchase: Int = 0

    /**
     * Last result code returned from the activation screen; it is only stored here.
     */
    private var last_strategy = 0
    /**
     * Match of the last loaded broadcast. It is passed with each statistics insert and cleared in
     * onDestroy.
     */
    var match: Match? = null
    var players :PlayersDetailsResponse? = null

    /**
     * Feature and quality restrictions from the latest access check; purchasePPVadditional reads
     * them to choose which products to offer.
     */
    private var player_features_restrictions: ArrayList<CheckResult.FeaturesRestrictions>? = null
    private var player_qualities_restrictions: ArrayList<CheckResult.QualitiesRestrictions>? = null
    /**
     * Product id from the latest restriction processing. The last restricted feature with products
     * wins, and for broadcasts the first quality entry with products then overrides it.
     */
    private var product_id = 0

    /**
     * Replaced with a fresh PlayerFragment in onCreateView, so each view gets its own player UI
     * bound to the new player.
     */
    internal var playerUi: PlayerFragment = PlayerFragment()
    /**
     * Created in onCreateView, then released and set to null in onDestroy. playVideo does nothing
     * while it is null, but onStop and onDestroy use !! on it.
     */
    private var player: Player? = null
    private var obj: OnAirSchedule? = null

    private var progress: ProgressWheel? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var resultLauncherPay: ActivityResultLauncher<Intent>? = null
    private var resultLauncherActivate: ActivityResultLauncher<Intent>? = null


    // Timer
    private val nHide: Handler = Handler()
    /**
     * Time used as "now" for the countdown: the server time from the last broadcast check, or the
     * device clock when the server sent none.
     */
    private var serverTimeMillis: Long = 0

    // Timer UI Handler
    private val mHandler: TimerHandler = TimerHandler( this)

    /**
     * Providers whose data reaches the player. Moments and statistics are inserted on the main
     * dispatcher and read through the StateFlows below, and trackPolicyProvider receives the
     * quality names for trackSelectionPolicy.
     */
    private val momentsProvider = MomentsProvider()
    val gameStatisticProvider = GameStatisticProvider()
    private val trackPolicyProvider = TrackPolicyProvider()
    /**
     * Scope for all player-side coroutines; it is cancelled in onDestroy, and launches on it do
     * not run after that. Main.immediate runs a launch at once when it is already on the main
     * thread.
     */
    private val playerScope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate)

    private val additionalContentPolicy =
        ExampleAdditionalContentPolicy(
            FeaturesProvider,
        )

    /**
     * Created in onCreate because it needs the presenter's API and momentsSource; onCreateView
     * hands it to the player as additionalContentSource.
     */
    private lateinit var additionalContentProvider: AdditionalContentProvider

    /**
     * Hot copies of the provider flows, started eagerly with an empty list and null so the player
     * can read a value at once. onCreate builds them, and each content click builds them again.
     */
    private lateinit var momentsSource: StateFlow<List<Moment>>
    private lateinit var gameStatisticSource: StateFlow<GameStatistics?>
    /**
     * Job owning the sources made after a content click; cancelling it stops the previous pair
     * before the new ones are made.
     */
    private var sourcesJob: Job? = null

    /**
     * Becomes true once a countdown reaches zero. From then on, onLoadPPVData5 plays even if the
     * start still looks in the future, so a gap between clocks cannot restart the countdown.
     */
    private var timer_stop: Boolean = false

    /**
     * Shared flow without replay. The player's show-all request emits the tab name here and
     * subscribeOpenOtherScreenRequests logs it; a value emitted with no collector is dropped.
     */
    val openOtherScreenWithCloseRequestFlow = MutableSharedFlow<String>()
    private val openOtherScreenWithCloseRequest: Flow<String> = openOtherScreenWithCloseRequestFlow

    /**
     * Taken from the shared FeaturesProvider object, so it reflects flags set by any fragment
     * instance.
     */
    private val isPremiumContentPlaybackAllowed: Flow<Boolean> = FeaturesProvider.isPremiumContentPlaybackAllowed

    fun isPremiumContentPlaybackAllowed(): Flow<Boolean> {
        return isPremiumContentPlaybackAllowed
    }


    /**
     * Each policy reads the shared FeaturesProvider flags that resetFeaturedAccesses and
     * checkAccessForSubscription set, and runs on playerScope.
     */
    private val trackSelectionPolicy =
        ExampleTrackSelectionPolicy(
            FeaturesProvider,
            trackPolicyProvider,
            playerScope
        )

    private val cameraSelectionPolicy =
        ExampleCameraSelectionPolicy(
            FeaturesProvider,
            playerScope
        )

    private val momentSelectionPolicy =
        ExampleMomentsSelectionPolicy(
            FeaturesProvider,
            playerScope
        )

    private val gameStatisticsPolicy =
        ExampleGameStatisticsPolicy(
            FeaturesProvider,
            playerScope
        )

    /**
     * One stream of the access requests raised by the four policies; subscribeAccessRequests
     * collects it only to log them.
     */
    private val accessRequests: Flow<Any> = merge(
        trackSelectionPolicy.accessRequests,
        cameraSelectionPolicy.accessRequests,
        momentSelectionPolicy.accessRequests,
        gameStatisticsPolicy.accessRequests,
    )

    private val accessRequestsEx: Flow<ContentItem> = merge(
        additionalContentPolicy.accessRequests
    )

    /**
     * Runs on each construction and turns on audio and video track selection in the shared
     * FeaturesProvider; later content checks do not reset these two flags.
     */
    init {
        FeaturesProvider.setAudioTrackSelectionAllowed(true);
        FeaturesProvider.setVideoTrackSelectionAllowed(true);
    }

    fun getPlayer_features_restrictions(): ArrayList<CheckResult.FeaturesRestrictions>? {
        return player_features_restrictions
    }

    fun setPlayer_features_restrictions(player_features_restrictions: ArrayList<CheckResult.FeaturesRestrictions>?) {
        this.player_features_restrictions = player_features_restrictions
    }

    fun getPlayer_qualities_restrictions(): ArrayList<CheckResult.QualitiesRestrictions>? {
        return player_qualities_restrictions
    }

    fun setPlayer_qualities_restrictions(player_qualities_restrictions: ArrayList<CheckResult.QualitiesRestrictions>?) {
        this.player_qualities_restrictions = player_qualities_restrictions
    }

    fun getTrackSelectionPolicy(): ExampleTrackSelectionPolicy {
        return trackSelectionPolicy
    }

    fun getCameraSelectionPolicy(): ExampleCameraSelectionPolicy {
        return cameraSelectionPolicy
    }

    fun getMomentSelectionPolicy(): ExampleMomentsSelectionPolicy {
        return momentSelectionPolicy
    }

    fun getGameStatisticsPolicy(): ExampleGameStatisticsPolicy {
        return gameStatisticsPolicy
    }

    /**
     * Reads the arguments, builds the moment and statistics sources and the additional content
     * provider, and registers the three result launchers. registerForActivityResult has to be
     * called before the fragment is started, so all three are registered here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so preferences is set before anything else runs.
        App.getAppComponent()?.inject(this)
        super.onCreate(savedInstanceState)

        // stat_url keeps its empty default when App.stat_url is null.
        App.stat_url?.let { stat_url = it }

        // requireArguments throws if the fragment was made without one of the factories below;
        // missing keys fall back to 0, null or "".
        val bundle = requireArguments()
        type = bundle.getInt(TYPE, 0)
        video_media_id = bundle.getString(VIDEO_MEDIA_ID)
        media_id = bundle.getLong(MEDIA_ID, 0)
        channel = bundle.getString(CHANNEL)
        title = bundle.getString(TITLE)
        st = bundle.getLong(ST, 0)
        ft = bundle.getLong(FT, 0)
        channel_id = bundle.getInt(CHANNEL_ID, 0)
        purchase = bundle.getInt(PURCHASE, 0)
        start_evt = bundle.getString(CHANNEL_EVENT_START,"")
        end_evt = bundle.getString(CHANNEL_EVENT_END,"")
        shelve_id = bundle.getInt(SHELVE_ID,0)

        momentsSource = momentsProvider.moments.stateIn(
            playerScope,
            SharingStarted.Eagerly,
            listOf(),
        )

        gameStatisticSource = gameStatisticProvider.statistic.stateIn(
            playerScope,
            SharingStarted.Eagerly,
            null,
        )

        // The last argument handles a click on an additional content item. It rebuilds the moment
        // and statistics sources and starts the access check that matches the item kind; the
        // result of that check then loads and plays the item.
        additionalContentProvider =
            AdditionalContentProvider(
                playerScope,
                additionalContentPolicy,
                mPresenter?.getApiMain()!!,
                momentsSource,
                { m ->
                    Log.d(TAG, " click media " + m)
                    // Cancelling the old job stops the previous stateIn collectors. The new job is
                    // a child of playerScope's job, so the cancel in onDestroy also stops it.
                    sourcesJob?.cancel()
                    sourcesJob = Job(playerScope.coroutineContext[Job])
                    val sourcesScope = CoroutineScope(playerScope.coroutineContext + sourcesJob!!)
                    // The new momentsSource is the one the next MediaItem built by onLoadPPVData5
                    // uses.
                    momentsSource = momentsProvider.moments.stateIn(
                        sourcesScope,
                        SharingStarted.Eagerly,
                        listOf(),
                    )
                    gameStatisticSource = gameStatisticProvider.statistic.stateIn(
                        sourcesScope,
                        SharingStarted.Eagerly,
                        null,
                    )
                    // The id fields updated here are the ones the result handlers and the
                    // five-minute reload read. Which field is used still depends on type, and the
                    // click does not change type.
                    when (m) {
                        is ContentItem.Channel -> {
                            channel_id = m.id.toInt()
                            mPresenter!!.getCheckV5(m.id.toInt())
                        }
                        is ContentItem.Broadcast -> {
                            media_id = m.id.toLong()
                            mPresenter?.checkPPV5(m.id.toLong())
                        }
                        is ContentItem.Video -> {
                            video_media_id = m.id
                            mPresenter?.checkVideoV5(m.id)
                        }

                    }
                },
            )


        // обработчик результатов оплаты
        resultLauncherPay = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            Log.d(TAG, "resultLauncherPay")
            // Result 7 reloads additional content for channel_id_pay and re-checks that channel
            // 100 ms later on the main looper.
            if (result.resultCode == 7) {
                mPresenter?.getAdditionalContentEx(channel_id_pay, null, null, shelve_id)
                Handler().postDelayed(
                    {
                        mPresenter!!.getCheckV5(
                            channel_id_pay
                        )
                    },
                    100,
                )
            }
            else if (result.resultCode == 8 ||
                result.resultCode == 9) {
                // Results 8 and 9 do the same for the broadcast remembered in media_id_pay.
                mPresenter?.getAdditionalContentEx(null, media_id_pay.toInt(), null, shelve_id)
                Handler().postDelayed({ mPresenter?.checkPPV5(media_id_pay) }, 100)
            }
            else if (result.resultCode == 13) {
                // Result 13 only reloads additional content for the current channel or broadcast;
                // a video gets no reload here.
                if (type == 0) {
                    mPresenter?.getAdditionalContentEx(channel_id, null, null, shelve_id)
                }
                else if (type == 1) {
                    mPresenter?.getAdditionalContentEx(null, media_id.toInt(), null, shelve_id)
                }

            }

        }

        // Used by purchasePPVadditional. Result 13 re-runs the access check for the current type,
        // which on success applies the restrictions again and plays again.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            Log.d(TAG, "result.resultCode = " + result.resultCode)
            if (result.resultCode == 13) {
                if (type == 0) {
                    mPresenter!!.getCheckV5(channel_id)
                }
                else if(type == 1) {
                    mPresenter?.checkPPV5(media_id)
                }
                else if(type == 2) {
                    mPresenter?.checkVideoV5(video_media_id)
                }
            }
        }

        // Result of the activation screen opened for a logged-out user; the code is stored in
        // last_strategy.
        resultLauncherActivate = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            last_strategy = result.resultCode
            Log.d(TAG, "resultLauncherActivate = " + last_strategy)
            if (result.resultCode == 1) {
                Handler().postDelayed(
                    {},
                    100,
                )
            } else if (result.resultCode == 3 ||
                result.resultCode == 4
            ) {
                Handler().postDelayed(
                    {
                    },
                    100,
                )
            }
        }
    }

    /**
     * The start and end dates are ignored; it only asks the presenter for the on-air data.
     */
    override fun onSchedule(start_date: Long, end_date: Long) {
        mPresenter!!.getOnAir()
    }

    /**
     * Builds the layout, creates the player, attaches the policies, sources and show-all listener,
     * then adds the player UI as a child fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_player_ppv_v1, container, false)

        error_location = view?.findViewById(R.id.error_location)
        txtError = view?.findViewById(R.id.txtError)

        // The error and progress views start hidden. A location error shows the error block, and
        // the "Channel" promotion result shows the progress view.
        error_location?.visibility = View.GONE

        progress = view?.findViewById(R.id.progress)
        progress?.visibility = View.GONE

        timer_translation = view.findViewById(R.id.timer_view)
        timer_txt = view.findViewById(R.id.timer)

        playerUi = PlayerFragment()

        // createPlayer uses requireActivity, so this must run while the fragment is attached.
        player = createPlayer()

        // Everything the player depends on is set before the PlayerFragment is committed and
        // before playVideo sets any MediaItem.
        playerUi.player = player
        player?.cameraSelectionPolicy = cameraSelectionPolicy
        player?.additionalContentPolicy = additionalContentPolicy
        player?.additionalContentSource = additionalContentProvider
        player?.gameStatisticsSource = gameStatisticSource
        player?.momentSelectionPolicy = momentSelectionPolicy
        player?.trackSelectionPolicy = trackSelectionPolicy
        player?.gameStatisticsPolicy = gameStatisticsPolicy
        // The listener gets an object whose name is logged and emitted to
        // openOtherScreenWithCloseRequestFlow; the emit runs in playerScope because it suspends.
        player?.onShowAllAdditionalContentRequestListener = {
                t -> Log.d(TAG, "onShowAllAdditionalContentRequestListener");
            Log.d(TAG, "t.name = " + t.name);
            playerScope.launch {
                openOtherScreenWithCloseRequestFlow.emit(t.name)
            }
        }

        // Playing video
        childFragmentManager.beginTransaction()
            .add(R.id.container, playerUi)
            .commit()


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the access check for the content type: 0 uses channel_id, 1 uses media_id and 2
        // uses video_media_id. Any other type starts nothing.
        if (type == 0) mPresenter!!.getCheckV5(channel_id)
        else if(type == 1) mPresenter?.checkPPV5(media_id)
        else if(type == 2) mPresenter?.checkVideoV5(video_media_id)

        // The result listeners and collectors registered here are tied to this view's lifecycle.
        setSubscriptionPromotionResultListener()
        setSubscriptionPromotionResultListenerEx()

        subscribeAdditionalContentRequests()
        subscribeAccessRequests()
        subscribeOpenOtherScreenRequests()
    }

    /**
     * Clears pending nHide callbacks and stops the five-minute reload; onResume starts it again.
     */
    override fun onPause() {
        Log.d(TAG, "onPause")
        super.onPause()
        nHide.removeCallbacksAndMessages(null)
        cancelCounterTimer();
    }

    /**
     * Only pauses playback; the player is kept until onDestroy.
     */
    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop")
        player!!.playWhenReady = false
    }

    /**
     * Stops the countdown, drops its queued ticks, cancels every coroutine on playerScope and
     * releases the player. After this, playVideo does nothing because player is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        stopCDTimer()
        mHandlerTimer.removeCallbacksAndMessages(null)
        playerScope.cancel()
        player!!.release()
        player = null
        match = null
    }

    /**
     * Handles a broadcast access check. It either shows a countdown until the start, or builds the
     * media item with audio tracks, cameras and moments, sets the feature flags and starts
     * playback, loading moments, players or statistics for a logged-in user.
     */
    override fun onLoadPPVData5(result: CheckResultV5, purchased : ProductSubscribeResponse?) {
        App.setEvent("open_screen_android_tv","player_ppv", media_id.toString(),"view")
        val ppv_id = result.result.event.ppv_id

        // For example, dt_start 20:00:00 and server time 19:58:30 give st − current_time = 90,000
        // ms, so the countdown is shown and playback waits. Once timer_stop is set, the same
        // values go straight to playback.
        st = DateUtilsEx.getCorrectDateInMillis(result.result.event.dt_start)
        val finishMillis = DateUtilsEx.getCorrectDateInMillis(result.result.event.dt_finish)
        // The player gets this duration only for an archive broadcast; for a live one durationMs
        // is null.
        val duration: Long = finishMillis - st
        val title: String = result.result.event.title + (result.result.event.subtitle?.let { " $it" } ?: "")

        var current_time = System.currentTimeMillis()

        if (result.server_time != null) {
            current_time = DateUtilsEx.getCorrectDateInMillis(result.server_time)
        }

        // Stored before the countdown check, so purchasePPVadditional can read them even while the
        // broadcast has not started.
        player_features_restrictions = result.result.player_features_restrictions
        player_qualities_restrictions = result.result.player_qualities_restrictions

        serverTimeMillis = current_time
        if ((st - current_time) > 0 && !timer_stop) {
            showCountDownTimer()
        }
        else {
            // Audio tracks are offered only to a logged-in user and only when the list is
            // non-empty; the tracks keep the server's order.
            var uriParameterAudioTracks: UriParameterAudioTracks? = null
            if (preferences?.isLogin() == true && result.result.with_audio_tracks != null && result.result.with_audio_tracks.size > 0) {
                val tracks: ArrayList<UriParameterAudioTracks.Track> = ArrayList()
                for (audioTrack in result.result.with_audio_tracks) {
                    val track: UriParameterAudioTracks.Track = UriParameterAudioTracks.Track(audioTrack.title, audioTrack.slug)
                    tracks.add(track)
                }
                uriParameterAudioTracks = UriParameterAudioTracks("audio", tracks, 0)
            }

            Log.d(TAG, "result.result.extraVideos.size = " + result.result.extra_videos?.size)
            // live is set here, after the countdown check, so during a countdown it keeps its
            // previous value.
            live = result.result.event.state == "live"

            var uri: UriCameras? = null
            // Cameras follow the same login and non-empty rule; a missing start_at leaves the
            // camera's time null.
            if (preferences?.isLogin() == true && result.result.extra_videos != null && result.result.extra_videos.size > 0) {
                val cameras: ArrayList<UriCamera> = ArrayList()

                Log.d(TAG, "result.result.extraVideos.size = " + result.result.extra_videos.size)

                for (e in result.result.extra_videos) {
                    var le: Long? = null
                    if (e.start_at != null) {
                        le = DateUtilsEx.convertToTimeZone(e.start_at)
                    }
                    Log.d(TAG, "e.thumbnail_url = " + e.thumbnail_url )
                    val camera: UriCamera = UriCamera(e.title,e.url,e.thumbnail_url,le)
                    cameras.add(camera)
                }
                uri = UriCameras(cameras, 0)
            }


            Log.d(TAG, "1")
            // The reset must come first. FeaturesProvider is shared, so without it a feature
            // locked for earlier content would stay locked.
            resetFeaturedAccesses();
            Log.d(TAG, "2")
            result.result.player_features_restrictions?.let {
                checkAccessForSubscription(
                    it,
                    purchased,
                )
            }
            Log.d(TAG, "3")
            // Runs after checkAccessForSubscription, so its setPremiumTrackSelectionAllowed value
            // is the one that stays: any quality restriction locks premium tracks, and an empty
            // list unlocks them.
            result.result.player_qualities_restrictions?.let { player_qualities ->
                FeaturesProvider.setPremiumTrackSelectionAllowed(player_qualities.isEmpty())
                playerScope.launch(Dispatchers.Main) {
                    trackPolicyProvider.insertTrackNames(player_qualities)
                }
                if(player_qualities.isNotEmpty()) {
                    // first { } throws unless at least one quality restriction has products, so a
                    // non-empty list must carry some.
                    product_id = player_qualities.first { it.products.isNotEmpty() }.products.first().id
                }
            }

            Log.d(TAG, "5")
            val item = MediaItem(
                uri = result.result.url,
                mediaType = MediaType.HLS,
                title = title,
                imageUrl = null,
                ageRestriction = getPG(result.result.pg),
                durationMs = if (live) null else duration,
                audioTracks = uriParameterAudioTracks,
                cameras = uri,
                momentsSource = momentsSource,
                contentType = ContentType.BROADCAST,
            )


            // For a live broadcast, the app subscribes to moments through centrifuge and loads the
            // players list, whose result then starts the statistics subscription in onLoadPlayers.
            // For an archive, moments and statistics are fetched once. Both paths need a login.
            match = result.result.event.match
            if (live) {
                if (preferences?.isLogin() == true) {
                    mPresenter?.initCentrifugeMoments(media_id.toInt())
                    result.result.event.match?.let {
                        m ->
                        m.id?.let {
                            id ->
                            mPresenter?.gerPlayers(id)
                        }
                    }
                }
            } else {
                if (preferences?.isLogin() == true) {
                    mPresenter?.getMoments(media_id.toInt())
                    result.result.event.match?.let {
                        m ->
                        m.id?.let {
                            id ->
                            mPresenter?.getStatistic(id)
                        }
                    }
                }
            }

            if (preferences?.isLogin() == true) {
                mPresenter?.getAdditionalContentEx(null, media_id.toInt(), null, shelve_id)
            }

            // The statistics collectors are set before playVideo, so playback statistics carry
            // ppv_id and the live or archive state.
            player?.statisticsCollectors =
                createStatisticCollectors(
                    requireContext(),
                    ppv_id,
                    if (live) MediaStateCode.LIVE else MediaStateCode.ARCHIVE,
                )

            playVideo(item, null)
        }

    }

    /**
     * Restarts the reload timer on every resume; the first reload comes one UPDATE_PERIOD later,
     * not at once.
     */
    override fun onResume() {
        super.onResume()
        initCounterTimer();
    }

    /**
     * Codes 403 and 32001 with an attached activity have two outcomes. If the message contains one
     * of the two listed substrings, the location warning is shown; otherwise the activity finishes
     * with result 4. Any other error shows a toast and finishes.
     */
    override fun onError(error: ErrorItem) {
        Log.d(TAG, "onError")
        error.let {
            Log.d(TAG, "onError " + error.message )
            if ((activity != null) && ((it.code == 403) || (it.code == 32001)) ){
                if (it.message.contains("регионе") || it.message.contains("терр")) {
                    Log.d(TAG, "showWarnLocation")
                    Handler().postDelayed(
                        {
                            showWarnLocation(true,it.message)
                        },
                        100,
                    )

                }
                else {
                    val intent = Intent()
                    requireActivity().setResult(4, intent)
                    requireActivity().finish()
                }
            } else {
                Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()
                requireActivity().finish()
            }

        }
    }

    /**
     * Maps the age label to the SDK's enum; null, empty and unknown labels all give AGE_0, so
     * "21+" plays as AGE_0.
     */
    private fun getPG(pg: String?): AgeRestriction {

        if(pg == null) {
            return AgeRestriction.AGE_0
        }

        return when(pg) {
            "0+" -> AgeRestriction.AGE_0
            "6+" -> AgeRestriction.AGE_6
            "12+" -> AgeRestriction.AGE_12
            "16+" -> AgeRestriction.AGE_16
            "18+" -> AgeRestriction.AGE_18
            "" -> AgeRestriction.AGE_0
            else -> AgeRestriction.AGE_0
        };

    }

    /**
     * Maps one event to a timeline marker with enabled and disabled icons at its unix time. Only
     * the five listed type strings produce a marker; any other type returns null, and the callers
     * skip it.
     */
    private fun getMoment(m: Moments, live: Boolean) : Moment? {
        val timestamp = Moment.UnixtimeTimestamp(m.time)
        return when (m.type)
        {
            "Начало тайма" -> Moment(R.drawable.ic_moment_start_of_the_half_default, R.drawable.ic_moment_start_of_the_half_disable, timestamp)
            "Момент" -> Moment(R.drawable.ic_moment_hit_the_frame_default, R.drawable.ic_moment_hit_the_frame_disable, timestamp)
            "Гол" -> Moment(R.drawable.ic_moment_goal_default, R.drawable.ic_moment_goal_disable, timestamp)
            "Красная карточка" -> Moment(R.drawable.ic_moment_red_card_default, R.drawable.ic_moment_red_card_disable, timestamp)
            "Нереализованный пенальти" -> Moment(R.drawable.ic_moment_missed_penalty_default, R.drawable.ic_moment_missed_penalty_disable, timestamp)
            else -> null
        }
    }

    /**
     * This collector and the two below are bound to the view lifecycle, so they stop when the view
     * is destroyed; they only log.
     */
    private fun subscribeOpenOtherScreenRequests() {
        viewLifecycleOwner.lifecycleScope.launch {
            openOtherScreenWithCloseRequest.collect {
                screen ->
                    Log.d(TAG, "openOtherScreenWithCloseRequest $screen")
            }
        }
    }

    private fun subscribeAdditionalContentRequests() {
        viewLifecycleOwner.lifecycleScope.launch {
            additionalContentPolicy.accessRequests.collect {
                media ->
                Log.d(TAG, "additional content access request $media")
            }
        }
    }

    /**
     * Handles results that child fragments post under KEY_SUBSCRIPTION_PROMOTION_REQUEST, and
     * ignores other types. "Broadcast" fetches PPV info, which leads to purchasePPV through
     * onPPVInfo. "Channel" switches channel_id and re-checks it, and onLoadChannelData hides the
     * progress view again.
     */
    private fun setSubscriptionPromotionResultListener() {
        childFragmentManager.setFragmentResultListener(
            KEY_SUBSCRIPTION_PROMOTION_REQUEST,
            this
        ) { key, bundle ->
            Log.d(TAG, "setSubscriptionPromotionResultListener s = " + key)
            Log.d(TAG, "setSubscriptionPromotionResultListener b = " + bundle.toString())

            Log.d(TAG, "setSubscriptionPromotionResultListener " + KEY_SUBSCRIPTION_PROMOTION_REQUEST)

            when (bundle.getString("type")) {
                "Broadcast" -> {
                    mPresenter?.getPPVInfo(bundle.getString("id", "0"))
                }
                "Channel" -> {
                    // toInt throws NumberFormatException if the id is not numeric; a missing id
                    // gives 0.
                    channel_id = bundle.getString("id", "0").toInt()
                    progress?.visibility = View.VISIBLE
                    mPresenter!!.getCheckV5(channel_id)
                }
            }

        }
    }

    /**
     * A logged-in user goes straight to the product choice for the locked track or feature, and
     * others are sent to ActivateActivity first. Nothing happens while preferences is null.
     */
    private fun setSubscriptionPromotionResultListenerEx() {
        childFragmentManager.setFragmentResultListener(
            KEY_SUBSCRIPTION_PROMOTION_REQUEST1,
            this
        ) { key, bundle ->
            Log.d(TAG, "setSubscriptionPromotionResultListenerEx s = " + key)
            Log.d(TAG, "setSubscriptionPromotionResultListenerEx b = " + bundle.toString())
            Log.d(TAG, "setSubscriptionPromotionResultListenerEx " + KEY_SUBSCRIPTION_PROMOTION_REQUEST1)

            preferences?.let {
                if (it.isLogin()) purchasePPVadditional(bundle)
                else {
                    ActivateActivity.startEx(activity, 2, resultLauncherActivate)
                }
            }
        }
    }

    /**
     * Needs at least one of offer, ppv_offer or products; otherwise it shows a toast and stops.
     * When both offers exist, the offer block runs second, and its id, amount, name and offer id
     * replace those from ppv_offer. The result comes back to resultLauncherPay.
     */
    private fun purchasePPV(
        item: OnAirSchedule, type: Int,
    ) {
        Log.d("ChannelsFragmentV2", "item.getPpv_offer() = " + item.ppv_offer)
        Log.d("ChannelsFragmentV2", "item.getOffer() = " + item.offer)
        Log.d("ChannelsFragmentV2", "item.getProducts() = " + item.products)
        if (item.offer == null && item.ppv_offer == null && item.products == null) {
            Toast.makeText(
                activity,
                "Не удалось инициировать покупку",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        // Product ids keep the item's order; with no products, an empty list is passed on.
        val product_ids : ArrayList<Int> = ArrayList();
        if (item.products != null && item.products.isNotEmpty()) {
            for (product in item.products) {
                product_ids.add(product.id)
            }
        }
        var ppv_id = -1
        var amount = -1
        var title = ""
        var offer_id = -1

        if (item.ppv_offer != null) {
            ppv_id = item.get_id()
            amount = item.ppv_offer.amount
            title = item.ppv_offer.name
            offer_id = item.ppv_offer.id
        }
        if (item.offer != null) {
            ppv_id = item.id
            amount = item.offer.amount
            title = item.offer.name
            offer_id = item.offer.id
        }

        Log.d("VideoPlayerFragment2k","ppv_id = $ppv_id, amount = $amount, name = $title, offer_id = $offer_id")
        var logo = ""
        if (item.image != null && !TextUtils.isEmpty(item.image.url)) {
            logo = item.image.url
        }
        // future is true when dt_start is after the server time, or after the device time if the
        // item carries no server time.
        var dt = System.currentTimeMillis()
        if (item.server_time != null) dt = DateUtilsEx.getCorrectDateInMillis(item.server_time)

        val future: Boolean = (DateUtilsEx.getCorrectDateInMillis(item.dt_start) - dt) > 0
        VariantProducts.startPPV(
            activity, resultLauncherPay, product_ids, ppv_id, offer_id, amount, title, logo,
            future, 8,
        )
    }

    /**
     * Collects product ids for the item locked in the player. Bundle type 0 picks a track:
     * "ExternalAudioTrack" takes every quality restriction named like the track, "VideoTrack" the
     * first one with the matching resolution, and "AudioTrack" none. Any other bundle type uses
     * the products of the first feature restriction.
     */
    private fun purchasePPVadditional(b: Bundle) {
        val product_ids : ArrayList<Int> = ArrayList()
        val t = b.getInt("type")
        // This local type shadows the content type field for the rest of the method.
        val type: String? = b.getString("name","")
        val track: String? = b.getString("track","")
        val resolution: String? = b.getString("resolution","")
        if (t == 0) {
            Log.d(TAG, "")
            when (type) {
                "AudioTrack" -> {}
                "ExternalAudioTrack" -> {
                    player_qualities_restrictions?.let {
                        it.filter {
                            f -> f.name == track
                        }.forEach {
                            r -> r.products.forEach {  p -> product_ids.add(p.id); }
                        }
                    }
                }
                "VideoTrack" -> {
                    player_qualities_restrictions?.let {
                        // first() throws NoSuchElementException when no quality restriction has
                        // the requested resolution.
                        val r = it.filter { f -> f.resolution == resolution }.first()
                        r?.products?.forEach {  p -> product_ids.add(p.id); }
                    }
                }
            }
        }
        else {
            // first() throws if the feature list is empty; a null list gives no products.
            val r = player_features_restrictions?.first()
            r?.products?.forEach { p -> product_ids.add(p.id); }
        }

        // Results come back to resultLauncher, which re-checks the content on code 13.
        VariantProducts.startChannel(
            activity, resultLauncher, product_ids,
            3, 8
        );
    }

    override fun onStopLoadLoad() {
    }

    override fun onStartLoad() {
    }

    /**
     * Stores the players and starts the live statistics subscription for the match id.
     */
    override fun onLoadPlayers(players_: PlayersDetailsResponse?, id: String) {
        players = players_
        mPresenter?.initCentrifugeStatistics(id)
    }

    override fun onPurchase() {
    }

    /**
     * Called for a channel in demo mode. The product choice returns to resultLauncherPay, which
     * re-checks channel_id_pay on code 7.
     */
    override fun onCheckChannel(check: CheckResultV5, products: ProductsListResponse) {
        VariantProducts.startChannel(
            activity, resultLauncherPay, check.result.channel.products,
            3, 7)
    }

    /**
     * Handles a channel access check. A demo channel goes to purchase instead of playing.
     * Otherwise the URL may be turned into a fixed archive window, the restrictions are applied
     * and the channel plays as live content without duration or moments.
     */
    override fun onLoadChannelData(result: CheckResultV5, info: ChannelInfo,
                                   onair: ArrayList<OnAirItem>?, purchased: ProductSubscribeResponse?,
    ) {
        progress?.visibility = View.GONE

        // channel_id_pay is set before checkChannel, so the purchase result can re-check this
        // channel.
        if (result.result.demo > -1) {
            channel_id_pay = info.result.id
            mPresenter?.checkChannel(info.result.id)
            return
        }

        var url: String = result.result.url

        Log.d(TAG, "f < System.currentTimeMillis() " + (0 < System.currentTimeMillis()) + " ")
        Log.d(TAG, "0 < " +System.currentTimeMillis())
        // f is the event end in millis, or 0 unless both event bounds were passed; 0 keeps the
        // live URL.
        val f: Long = if ((start_evt.length > 0) && (end_evt.length > 0)) {
            DateUtilsEx.getCorrectDateInMillis(end_evt)
        }
        else 0

        // For example, with an end in the past, max_seek and seek_back are removed, and bounds of
        // 1,700,000,000,000 and 1,700,007,200,000 ms become
        // "&force_start=1700000000&force_end=1700007200". The appended part starts with "&", so it
        // joins an existing query string.
        if ((f > 0) && (f < System.currentTimeMillis())) {
            val forceStartSeconds: Long = DateUtilsEx.convertToMoscowTimeZone(start_evt) / 1000
            val forceEndSeconds: Long = DateUtilsEx.convertToMoscowTimeZone(end_evt) / 1000

            val parameters: ArrayList<String?> = ArrayList()
            parameters.add("max_seek")
            parameters.add("seek_back")
            url = UtilsMethods.removeParameter(result.result.url, parameters) + "&force_start=" + forceStartSeconds + "&force_end=" + forceEndSeconds
        }

        // Stored for purchasePPVadditional, as in onLoadPPVData5.
        player_features_restrictions = result.result.player_features_restrictions
        player_qualities_restrictions = result.result.player_qualities_restrictions

        Log.d(TAG, "new url = $url")

        // These locals shadow the fields of the same name. duration is only logged, since the
        // channel item passes no duration.
        val st = DateUtilsEx.getCorrectDateInMillis(result.result.event.dt_start)
        val finishMillis = DateUtilsEx.getCorrectDateInMillis(result.result.event.dt_finish)
        val duration: Long = finishMillis - st
        val title: String = result.result.event.title + (result.result.event.subtitle?.let { " $it" } ?: "")
        Log.d(TAG, "duration = $duration")

        Log.d(TAG, "result.result.with_audio_tracks = " + result.result.with_audio_tracks);
        Log.d(TAG, "result.result.with_audio_tracks.size = " + result.result.with_audio_tracks?.size);

        var uriParameterAudioTracks: UriParameterAudioTracks? = null
        if (preferences?.isLogin() == true && result.result.with_audio_tracks != null && result.result.with_audio_tracks.size > 0) {
            val tracks: ArrayList<UriParameterAudioTracks.Track> = ArrayList()
            Log.d(TAG, "?????  = " + result.result.with_audio_tracks.size)
            for (audioTrack in result.result.with_audio_tracks) {
                val track: UriParameterAudioTracks.Track = UriParameterAudioTracks.Track(audioTrack.title, audioTrack.slug)
                tracks.add(track)
            }
            uriParameterAudioTracks = UriParameterAudioTracks("audio", tracks, 0)
        }
        Log.d(TAG, "uriParameterAudioTracks null = " + (uriParameterAudioTracks == null))

        // Cameras here take their time from getCorrectDateInMillis, while the broadcast path uses
        // convertToTimeZone.
        var uri: UriCameras? = null
        if (preferences?.isLogin() == true && result.result.extra_videos!=null && result.result.extra_videos.size > 0) {
            val cameras: ArrayList<UriCamera> = ArrayList()
            for (i in 0 until result.result.extra_videos.size) {
                    var dtThumbnailUrl: Long? = 0
                    dtThumbnailUrl = DateUtilsEx.getCorrectDateInMillis(result.result.extra_videos[i].start_at)
                val camera: UriCamera = UriCamera(result.result.extra_videos[i].title,result.result.extra_videos[i].url,result.result.extra_videos[i].thumbnail_url,dtThumbnailUrl)
                cameras.add(camera)
            }
            uri = UriCameras(cameras, 0)
        }

        // Same order as for broadcasts: reset the shared flags, lock the restricted features, then
        // let the quality list decide premium tracks. Unlike the broadcast path, no product_id is
        // taken from the quality list here.
        resetFeaturedAccesses();
        result.result.player_features_restrictions?.let { checkAccessForSubscription(it, purchased) }
        result.result.player_qualities_restrictions?.let { player_qualities ->
            FeaturesProvider.setPremiumTrackSelectionAllowed(player_qualities.isEmpty())
            playerScope.launch(Dispatchers.Main) {
                trackPolicyProvider.insertTrackNames(player_qualities)
            } }
        val item = MediaItem(
                uri = url,
                mediaType = MediaType.HLS,
                title = title,
                imageUrl = result.result.event.image.url,
                ageRestriction = getPG(result.result.event.pg),
                durationMs = null,
                audioTracks = uriParameterAudioTracks,
                cameras = uri,
                momentsSource = null,
                contentType = ContentType.CHANNEL,
        )

        if (preferences?.isLogin() == true) {
            mPresenter?.getAdditionalContentEx(channel_id, null, null, shelve_id)
        }

        // Channel playback statistics use the video platform id and are always marked LIVE.
        player?.statisticsCollectors =
            createStatisticCollectors(
                requireContext(),
                result.result.video_platform.id.toLong(),
                MediaStateCode.LIVE,
            )

        playVideo(item, null)

    }

    override fun onLoadPPVData(result: CheckResult) {

    }

    /**
     * media_id_pay is set before purchasePPV, so the pay result handler re-checks this broadcast.
     */
    override fun onPPVInfo(info: PPVInfoResponse) {
        media_id_pay = info.result.ppv_media_id
        purchasePPV(info.result,0)
    }

    /**
     * Drops unknown event types and hands the rest to insertMoments on the main dispatcher.
     */
    override fun onLoadMoments(moments: ArrayList<Moments>) {
        val list = ArrayList<Moment>()
        for (m in moments) {
            getMoment(m, live)?.let { list.add(it) }
        }
        playerScope.launch(Dispatchers.Main) {
            momentsProvider.insertMoments(list)
        }
    }

    /**
     * A single pushed event is converted and added with insertMoment; null and unknown types are
     * ignored.
     */
    override fun newMoment(moments: Moments?) {
        moments?.let {
            playerScope.launch(Dispatchers.Main) {
                getMoment(moments, live)?.let {
                    momentsProvider.insertMoment(
                        it,
                    )
                }
            }
        }
    }

    override fun onLoadPPVData(result: CheckResultV5, info: ChannelInfo, onair: ArrayList<OnAirItem>) {}

    /**
     * Plays a video access result with no tracks, cameras or moments; a logged-in user also gets
     * additional content for the result's media id.
     */
    override fun onLoadDataVideo(result: CheckResultV5) {
        // The duration comes from the arguments. For a fragment made by instanceVideo, both are 0
        // and the duration is left unknown.
        val duration: Long = ft - st;

        val item = MediaItem(
            uri = result.result.url,
            mediaType = MediaType.HLS,
            title = title,
            imageUrl = null,
            ageRestriction = getPG(result.result.pg),
            durationMs = if (duration > 0) duration else null,
            audioTracks = null,
            cameras = null,
            momentsSource = null,
            contentType = ContentType.VIDEO,
        )

        if (preferences?.isLogin() == true) {
            mPresenter?.getAdditionalContentEx(null,null, result.result.media_id.toString(), shelve_id)
        }
        // With Main.immediate, this block runs at once when called on the main thread, so the
        // collectors are set before playVideo.
        playerScope.launch {
            player?.statisticsCollectors =
                createStatisticCollectors(
                    requireContext(),
                    result.result.video_platform.id.toLong(),
                    MediaStateCode.UNKNOWN,
                )
        }
        playVideo(item, null)
    }

    /**
     * StatisticsConfigurator gets the player and this fragment and runs on playerScope, so it
     * stops with onDestroy.
     */
    private fun setStatisticsConfiguration(player: Player) {
        playerScope.launch {
            Log.d(TAG, "setStatisticsConfiguration $player")
            StatisticsConfigurator(player, this@VideoPlayerFragmentV2k).run()
        }
    }

    /**
     * The shelf ids are kept from each response, and the provider passes the content on to the
     * player.
     */
    override fun onLoadAdditionalContent(res: AdditionalContentResponse.Result) {
        ppv_shelf_id = res.ppv_shelf_id
        channel_shelf_id = res.channel_shelf_id
        video_shelf_id = res.video_shelf_id
        additionalContentProvider.insertAdditionalContent(res)
    }

    /**
     * Statistics are inserted only when the response has at least one result; events, goals and
     * players may be null. match is the one stored by the last broadcast load.
     */
    override fun onLoadStatistics(
        statistic: StatisticResponse?,
        events: EventsResponse?,
        goals: GoalsResponse?,
        players: PlayersDetailsResponse?,
    ) {
        gameStatisticSource.let {
            if (statistic != null && statistic.result.size > 0) {
                playerScope.launch(Dispatchers.Main) {
                    gameStatisticProvider.insertStatistic(
                        statistic,
                        events,
                        goals,
                        players,
                        match,
                    )
                }
            }
        }
    }

    override fun webSocketState(state: Int) {
    }

    override fun onLoadEvents(events: CEvent) {
        playerScope.launch(Dispatchers.Main) {
            Log.d(TAG, "onLoadEvents $events")
        }
    }

    override fun onLoadProductsData(result: ArrayList<ProductSubscribe>) {
    }

    override fun onLoadProductsError(error: ErrorItem) {
    }

    override fun onLoadOnAirDataPPV(result: ArrayList<OnAirItem>) {
    }

    override fun onLoadScheduleData(result: ArrayList<OnAirSchedule>) {
    }

    override fun onChannelInfo(info: ChannelInfo) {
        channel_id_pay = info.result.id

        var products: ArrayList<Int> = arrayListOf(16)
    }

    /**
     * requireActivity throws when the fragment is detached.
     */
    private fun createPlayer(): Player {
        return PlayerFactory.instantiatePlayer(requireActivity())
    }

    /**
     * Sets the statistics configuration first, then the media item; with a null player nothing
     * happens.
     */
    private fun playVideo(
        mediaItem: MediaItem,
        startPositionMs: Long?,
    ) {
        // playWhenReady is true and a null start position leaves the start point to the player.
        val configuration = PlaybackConfiguration(playWhenReady = true, startPositionMs = startPositionMs)

        player?.let {
            setStatisticsConfiguration(it)
            it.setMediaItem(mediaItem, configuration)
            it.playWhenReady = true
        }
    }

    /**
     * Cancels any running reload timer first, so repeated onResume calls keep only one. The
     * TimerTask runs on the Timer's own thread and only posts message 1 to mHandler, so
     * handleTimer runs on the handler's looper every 1000·60·5 = 300,000 ms.
     */
    private fun initCounterTimer() {
        cancelCounterTimer()
        mTimerCounter = Timer()
        mTimerCounter!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                mHandler.obtainMessage(1).sendToTarget()
            }
        }, UPDATE_PERIOD, UPDATE_PERIOD)
    }

    /**
     * Does nothing when no timer runs; purge drops the cancelled tasks from the timer's queue.
     */
    private fun cancelCounterTimer() {
        mTimerCounter?.let {
            it.cancel()
            it.purge()
            mTimerCounter = null
        }
    }
    /**
     * Reloads for the current content type, and only for a logged-in user.
     */
    private fun handleTimer(msg: Message?) {
        Log.d(TAG, "reload getAdditionalContentEx")
        if (preferences?.isLogin() == true) {
            if (type == 0) {
                mPresenter?.getAdditionalContentEx(channel_id, null, null, shelve_id)
            } else if (type == 1) {
                mPresenter?.getAdditionalContentEx(null, media_id.toInt(), null, shelve_id)
            } else if (type == 2) {
                mPresenter?.getAdditionalContentEx(null, null, video_media_id, shelve_id)
            }
        }
    }

    /**
     * Holds the fragment weakly, so queued reload messages do not keep it alive; a message that
     * arrives after the fragment is collected is dropped.
     */
    class TimerHandler(fragment: VideoPlayerFragmentV2k) : Handler() {
        private val mFragment: WeakReference<VideoPlayerFragmentV2k> = WeakReference<VideoPlayerFragmentV2k>(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = mFragment.get()
            fragment?.handleTimer(msg)
        }
    }

    /**
     * The delta is taken once from serverTimeMillis; after that the countdown runs on local ticks,
     * not on the clock.
     */
    private fun showCountDownTimer() {
        val delta = st - serverTimeMillis

        val mStartDate: Long = delta

        createCDTimer(mStartDate)

        timer_translation?.visibility = View.VISIBLE

    }

    /**
     * Replaces any running countdown. The first tick comes at once and then about every second;
     * schedule with a period keeps a fixed delay between ticks, so late ticks are not caught up.
     */
    private fun createCDTimer(lasttime:Long) {
        stopCDTimer();
        mLastTime = lasttime;

        timer = Timer();
        timer!!.schedule(object: TimerTask() {
            override fun run() {
                mHandlerTimer.obtainMessage(1).sendToTarget();
            }
        }, 0, 1000);
    }

    private fun stopCDTimer() {
        if (timer != null) {
            timer!!.cancel();
            timer!!.purge();
            timer = null;
        }
    }

    /**
     * Each tick removes 1000 ms before showing, so a 90,000 ms start shows 89 on the first tick
     * and reaches 0 on the 90th. At 0 it posts the stop, 100 ms later: hide the overlay, set
     * timer_stop and re-check the broadcast, whose result then plays it. Once timer_stop is set,
     * no further stop is posted.
     */
    fun handleCountDownTimer(msg: Message) {
        mLastTime -= 1000;
        var i = mLastTime / 1000;
        if ((i <= 0) && !timer_stop) {
            Log.d(TAG, "stop timer")
            Handler().postDelayed(
                {
                    stopCDTimer()
                    timer_stop = true
                    timer_translation?.visibility = View.GONE
                    mPresenter?.checkPPV5(media_id)
                },
                100,
            )
            i = 0
        }
        if (i < 0L) {
            i = 0L
        }
        // Formats the remaining seconds with the given labels; the text updates on each tick.
        timer_txt?.text = DateUtilsEx.secondsToMinSecFormEx(i, "Д", "", "", "")



    }

    /**
     * Same weak reference pattern as TimerHandler, used for countdown ticks.
     */
    class TimerHandlerEx(fragment: VideoPlayerFragmentV2k) : Handler() {
        private val mFragment: WeakReference<VideoPlayerFragmentV2k> = WeakReference<VideoPlayerFragmentV2k>(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = mFragment.get()
            fragment?.handleCountDownTimer(msg)
        }
    }

    /**
     * Shows or hides the location error block and always hides the countdown. error_location comes
     * from onCreateView, so this needs the view.
     */
    private fun showWarnLocation(show: Boolean, error: String) {
        error_location!!.visibility = if (show) View.VISIBLE else View.GONE
        timer_translation?.visibility = View.GONE
    }

    private fun subscribeAccessRequests() {
        viewLifecycleOwner.lifecycleScope.launch {
            accessRequests.collect {
                request ->
                    Log.d(TAG, "access request $request")
            }
        }
    }

    /**
     * Locks each restricted feature among the four known names and ignores other names. Each
     * locked feature may set product_id, so the last one with products wins.
     */
    private fun checkAccessForSubscription(
        pfr: ArrayList<CheckResult.FeaturesRestrictions>,
        purchased : ProductSubscribeResponse?
    ) {
        for (fr in pfr) {
            when (fr.name) {
                "multicam" -> {
                    FeaturesProvider.setCameraSelectionAllowed(false);
                    setProduct(fr)
                }
                "audiotracks" -> {
                    FeaturesProvider.setPremiumTrackSelectionAllowed(false);
                    setProduct(fr)
                }
                "stats" -> {
                    FeaturesProvider.setGameStatisticsAllowed(false);
                    setProduct(fr)
                }
                "timeline_events" -> {
                    FeaturesProvider.setMomentsSelectionAllowed(false);
                    setProduct(fr)
                }
            }
        }
    }

    private fun setProduct(fr: CheckResult.FeaturesRestrictions) {
        if (fr.products.isNotEmpty()) {
            product_id = fr.products.first().id
        }
    }

    /**
     * Returns true when any purchased product with a current subscription has an id in products;
     * empty or null inputs give false.
     */
    private fun haveUserAccessProducts(
        purchased: ProductSubscribeResponse?,
        products: ArrayList<CheckResult.Products>,
    ): Boolean {
        var am = false
        if ((purchased != null) && (purchased.result != null) && purchased.result.isNotEmpty()) {
            for (p in purchased.result) {
                if (products.isEmpty()) continue
                for (f in products) {
                    if (p.id == f.id && p.current_subscription != null) {
                        am = true
                        break
                    }
                }
            }
        }
        return am
    }

    /**
     * Unlocks the four features on the shared FeaturesProvider before each new restriction list is
     * applied.
     */
    private fun resetFeaturedAccesses() {
        FeaturesProvider.setCameraSelectionAllowed(true);
        FeaturesProvider.setPremiumTrackSelectionAllowed(true);
        FeaturesProvider.setGameStatisticsAllowed(true);
        FeaturesProvider.setMomentsSelectionAllowed(true);
        FeaturesProvider.setPremiumTrackSelectionAllowed(true);
    }

    companion object {
        const val TAG: String = "VideoPlayerFragment2k"

        private const val CHANNEL: String = "channel"
        private const val OBJ: String = "obj"
        private const val TYPE: String = "type"
        private const val CHANNEL_ID: String = "channel_id"
        private const val MEDIA_ID: String = "media_id"
        private const val VIDEO_MEDIA_ID: String = "video_media_id"
        private const val TITLE: String = "title"
        /**
         * ST and FT use the same key strings as CHANNEL_EVENT_START and CHANNEL_EVENT_END. Each
         * factory writes only the long form or only the string form, and Bundle's typed getters
         * return the default on a type mismatch. So channel fragments read st and ft as 0, and the
         * other fragments read empty event bounds.
         */
        private const val ST: String = "start"
        private const val FT: String = "finish"
        private const val SHELVE_ID: String = "shelve_id"
        /**
         * 1000·60·5 ms = 300,000 ms, the five minutes between additional content reloads.
         */
        private const val UPDATE_PERIOD: Long = (1000 * 60 * 5).toLong()
        private const val DELAY_UPDATE_PERIOD: Long = (1000 * 60 * 5).toLong()

        /**
         * Keys under which child fragments post results: the first handles a content switch or a
         * PPV purchase, the second a track or feature purchase.
         */
        private const val KEY_SUBSCRIPTION_PROMOTION_REQUEST = "subsPromoRequest"
        private const val KEY_SUBSCRIPTION_PROMOTION_REQUEST1 = "subsPromoRequest1"

        private const val CHANNEL_EVENT_START = "start"
        private const val CHANNEL_EVENT_END = "end"

        private const val PURCHASE : String = "purchase";

        /**
         * Factory for broadcasts and other media by id; channel_id is not set, so it reads as 0.
         */
        fun instance(type: Int, media_id: Long, channel: String?, title: String?,
                     st: Long, ft: Long, shelve_id: Int): VideoPlayerFragmentV2k {
            val fragment: VideoPlayerFragmentV2k = VideoPlayerFragmentV2k()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            bundle.putLong(MEDIA_ID, media_id)
            bundle.putString(CHANNEL, channel)
            bundle.putString(TITLE, title)
            bundle.putLong(ST, st)
            bundle.putLong(FT, ft)
            bundle.putInt(SHELVE_ID,shelve_id)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Factory for videos; st and ft are not set, so onLoadDataVideo gives no duration.
         */
        fun instanceVideo(type: Int, video_media_id: String, shelve_id: Int): VideoPlayerFragmentV2k {
            val fragment: VideoPlayerFragmentV2k = VideoPlayerFragmentV2k()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            bundle.putString(VIDEO_MEDIA_ID, video_media_id)
            bundle.putInt(SHELVE_ID,shelve_id)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Factory for channels; type is fixed to 0, and the start and end strings are kept for the
         * archive check in onLoadChannelData.
         */
        fun instanceChannel(channel_id: Int, purchase: Int, start: String, end: String,
                            shelve_id: Int): VideoPlayerFragmentV2k {
            val fragment: VideoPlayerFragmentV2k = VideoPlayerFragmentV2k()
            val bundle = Bundle()
            bundle.putInt(TYPE, 0)
            bundle.putInt(CHANNEL_ID,channel_id)
            bundle.putInt(PURCHASE,purchase)
            bundle.putString(CHANNEL_EVENT_START,start)
            bundle.putString(CHANNEL_EVENT_END,end)
            bundle.putInt(SHELVE_ID,shelve_id)
            fragment.arguments = bundle
            return fragment
        }

    }


}
