/*
 * Plays one live channel inside a child PlayerFragment and reacts to the MVP presenter's
 * callbacks. The arguments give the channel id, a purchase flag and an optional schedule entry,
 * and onCreateView builds the player. Each onResume asks the presenter for a channel check. The
 * presenter answers in onLoadData, where the stream URL is optionally limited to the schedule
 * entry's time window, wrapped with audio tracks, extra cameras and an age rating, and played.
 * Errors, purchase results and item clicks end by restarting PlaybackActivity or closing this
 * activity. A timer posts ticks to a handler from resume until pause.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player

import android.app.Activity
import android.content.Intent
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.moxy.MvpFragment
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.ChannelInfo
import android.matchclub.ru.matchtv.rest.model.CheckResult
import android.matchclub.ru.matchtv.rest.model.CheckResultV5
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.OnAirItem
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe
import android.matchclub.ru.matchtv.rest.model.additional_content.AdditionalContentResponse
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity
import android.matchclub.ru.matchtv.ui.cards.presenters.ProductCardPresenter
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlineView
import android.matchclub.ru.matchtv.ui.playerV2.provider.AdditionalContentProvider
import android.matchclub.ru.matchtv.ui.playerV2.provider.ExampleAdditionalContentPolicy
import android.matchclub.ru.matchtv.ui.playerV2.provider.FeaturesProvider
import android.matchclub.ru.matchtv.ui.playerV2.provider.MomentsProvider
import android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.matchclub.ru.matchtv.utils.UtilsMethods
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

import com.arellomobile.mvp.presenter.InjectPresenter

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import ru.vellanix.playersdk.atv.AgeRestriction
import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.MediaType
import ru.vellanix.playersdk.atv.PlaybackConfiguration
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.UriCamera
import ru.vellanix.playersdk.atv.UriCameras
import ru.vellanix.playersdk.atv.UriParameterAudioTracks
import ru.vellanix.playersdk.atv.ui.PlayerFragment

class VideoPlayerFragmentV1k : MvpFragment(), PlayerOnlineView {

    companion object {
        const val TAG = "VideoPlayerFragmentV1"

        private const val SECONDARY_HIDDEN = false
        private const val HIDE_TIMER = 4000

        private const val ROW_CONTROLS = 0
        private const val ROW_SUBSCRIBE_NOW = 1
        private const val ROW_RELATED_STREAMS = 2

        private const val CHANNEL_ID = "channel_id"
        private const val PURCHASE = "purchase"
        private const val OBJ = "obj"
        private const val DELAY_UPDATE_PERIOD = 3000L
        private const val UPDATE_PERIOD = 30000L

        /**
         * The values go into the arguments Bundle so they are read back in onCreate after any
         * recreation; a null obj means onLoadData plays the stream URL unchanged.
         */
        fun instance(channel_id: Int, purchase: Int, obj: OnAirSchedule?): VideoPlayerFragmentV1k {
            val fragment = VideoPlayerFragmentV1k()
            val args = Bundle()
            args.putInt(CHANNEL_ID, channel_id)
            args.putInt(PURCHASE, purchase)
            args.putParcelable(OBJ, obj)

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * The handler holds the fragment only weakly, so a queued tick does not keep a destroyed
     * fragment alive; messages that arrive after the fragment is collected are dropped.
     */
    class TimerHandler(fragment: VideoPlayerFragmentV1k) : Handler() {
        private val mFragment: WeakReference<VideoPlayerFragmentV1k> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            val fragment = mFragment.get()
            fragment?.let {
                fragment.handleTimer(msg)
            }
        }
    }

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Created in onCreateView and released in onDestroy; onStop and onDestroy dereference it with
     * !!, so they rely on onCreateView having run.
     */
    private var player: Player? = null
    private var channel_id: Int = 0
    private var purchase: Int = 0
    private var obj: OnAirSchedule? = null

    private var txtError: TextView? = null
    private var error_location: View? = null

    private val mHandler = TimerHandler(this)
    private var mTimerCounter: Timer? = null

    private var isPaid = false

    lateinit var additionalContentProvider: AdditionalContentProvider

    @JvmField
    @InjectPresenter
    var mPresenter: PlayerOnlinePresenter? = null

    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null

    private val playerScope = CoroutineScope(Dispatchers.Main.immediate)

    val additionalContentPolicy = ExampleAdditionalContentPolicy(FeaturesProvider)
    private val momentsProvider = MomentsProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills preferences, which onItemClicked dereferences with !!; if appComponent
        // is null nothing is injected.
        App.appComponent?.inject(this)
        super.onCreate(savedInstanceState)

        // Missing keys fall back to 0, and a missing schedule entry leaves obj null.
        channel_id = requireArguments().getInt(CHANNEL_ID, 0)
        purchase = requireArguments().getInt(PURCHASE, 0)
        obj = requireArguments().getParcelable(OBJ)

        // Registered in onCreate because AndroidX accepts launcher registration only before the
        // fragment is started; it receives the result of the purchase screen opened from
        // onItemClicked.
        resultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    result.data?.let {data ->
                        Log.d(TAG, "result.getResultCode() = ${result.resultCode}")
                        val res = data.getStringExtra("result")
                        Log.d(TAG, "result.getResultCode()  res = $res")
                        // Only a "result" extra equal to "close" reopens the channel with flag 1
                        // and finishes this activity; results without data are ignored.
                        if (res == "close" && activity != null){
                            PlaybackActivity.start(activity, channel_id, null, 1)
                            requireActivity().finish()
                        }
                    }
                }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_player_v1, container, false)
        // The warning view is inflated without a parent, then added on top of the player, and
        // starts hidden.
        error_location = inflater.inflate(R.layout.loaction_warn_view, null)
        // The warning overlay is added last, so it draws above the player container, and
        // showWarnLocation later fills and shows it.
        txtError = error_location!!.findViewById(R.id.txtError)
        error_location!!.visibility = View.GONE
        (view as ViewGroup).addView(error_location)
        // The hosted fragment and this class share one player instance, so media set in playVideo
        // appears in R.id.container.
        val fragment = PlayerFragment()

        // The player is created with the view; a view recreated without onDestroy releases the
        // previous player before a new one replaces the field.
        player?.release()
        player = createPlayer()
        fragment.player = player
        childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer here and restarting it in onResume keeps one timer alive only while
        // the fragment is resumed.
        cancelCounterTimer()
        mPresenter!!.clearEvents()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground requests a fresh check, so onLoadData sets the media item
        // again and playback restarts.
        mPresenter!!.getCheckV5(channel_id)
        val calendar: Calendar = Calendar.getInstance()
        initCounterTimer()
    }

    override fun onStop() {
        super.onStop()
        // Playback is paused here and resumes only when the next onLoadData after onResume calls
        // playVideo.
        player!!.playWhenReady = false
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onDestroy() {
        super.onDestroy()
        player!!.release()
    }

    fun isPaid(): Boolean {
        return isPaid
    }

    override fun onStartLoad() {

    }

    override fun onStopLoadLoad() {

    }

    override fun onLoadData(result: CheckResult, info: ChannelInfo, onair: ArrayList<OnAirItem>) {

    }

    /**
     * Builds a MediaItem from the check result and starts it; the overload taking CheckResult is
     * not used for playback.
     */
    override fun onLoadData(result: CheckResultV5, info: ChannelInfo, onair: ArrayList<OnAirItem>) {
        var newUrl: String;
        if (obj !=null) {
            // The converted time is divided by 1000, so a value of 1700000000000 is sent as
            // force_start=1700000000.
            val pos_start = DateUtilsEx.convertToMoscowTimeZone(obj!!.dt_start)/1000
            val pos_finish = DateUtilsEx.convertToMoscowTimeZone(obj!!.dt_finish)/1000

            val paramsToRemove = ArrayList<String>()
            paramsToRemove.add("max_seek")
            paramsToRemove.add("seek_back")
            // max_seek and seek_back are removed before the fixed window is appended; the appended
            // pair begins with "&", so it relies on the URL still having a query string after
            // removal.
            newUrl = UtilsMethods.removeParameter(result.result.url, paramsToRemove)
            newUrl += "&force_start=${pos_start}&force_end=${pos_finish}"
        }
        else {
            newUrl = result.result.url
        }

        Log.d(TAG, "new url = $newUrl")

        // These locals are separate from the window values above and feed only the duration log.
        val pos_start = DateUtilsEx.getCorrectDateInMillis(result.result.event.dt_start)
        val pos_finish = DateUtilsEx.getCorrectDateInMillis(result.result.event.dt_finish)
        // A non-null subtitle is joined after a space: title "Final" with subtitle "Game 2" gives
        // "Final Game 2"; a null subtitle leaves the title alone.
        val title = result.result.event.title + (result.result.event.subtitle?.let { " $it" } ?: "")
        Log.d(TAG, "duration = ${(pos_finish-pos_start)}")

        // Each audio track becomes Track(title, slug), and index 0 preselects the first; a null or
        // empty list passes null, so the item gets no track choice.
        val parameterAudioTracks: UriParameterAudioTracks?
        if (result.result.with_audio_tracks != null && result.result.with_audio_tracks.size > 0)
        {
            val track = mutableListOf<UriParameterAudioTracks.Track>()
            for (tr in result.result.with_audio_tracks)
            {
                track.add(UriParameterAudioTracks.Track(tr.title,tr.slug))
            }
            parameterAudioTracks = UriParameterAudioTracks("audio",track,0)
        }
        else parameterAudioTracks = null

        // Each extra video becomes a camera with its start time converted to millis, and index 0
        // preselects the first; a null or empty list gives null.
        val parameterCameras: UriCameras?
        if (result.result.extra_videos != null && result.result.extra_videos.size > 0)
        {
            val cameras = mutableListOf<UriCamera>()
            for (i in 0 until result.result.extra_videos.size){
                val startAt = DateUtilsEx.getCorrectDateInMillis(result.result.extra_videos[i].start_at)
                cameras.add(
                    UriCamera(
                        result.result.extra_videos[i].title,
                        result.result.extra_videos[i].url,
                        result.result.extra_videos[i].thumbnail_url,
                        startAt)
                )
            }
            parameterCameras = UriCameras(cameras,0)
        }
        else parameterCameras = null

        // The stream is always typed as HLS content of a channel, and the rating string is mapped
        // by getPG.
        val mediaItem = MediaItem(
                newUrl,
                MediaType.HLS,

                title,
                result.result.event.image.url,
                getPG(result.result.event.pg),
                null,
                parameterAudioTracks,parameterCameras,null,
                ContentType.CHANNEL
        )



        // A null start position is passed, so no explicit start offset is given for the live
        // stream.
        playVideo(mediaItem, null)

        if (info.result.isPaid()) {
            val demo = result.result.demo
        }
    }

    override fun onLoadScheduleData(result: ArrayList<OnAirSchedule>) {

    }

    override fun onError(error: ErrorItem) {
        // Callbacks that arrive after the fragment is detached are ignored, since every branch
        // needs the activity.
        if (activity == null) {
            return
        }
        activity?.let {
            // A 403 whose message contains the fixed phrase checked here reopens the channel with
            // flag 0; any other 403 only shows the overlay and keeps the activity open; every
            // other code shows a toast and closes the activity.
            if (it != null && error.code == 403 ) {
                if (error.message.contains("нет доступа к трансляции")) {
                    PlaybackActivity.start(activity, channel_id, null, 0)
                    requireActivity().finish()
                    return
                }
                showWarnLocation(true, error.message)
            }
            else{
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
                requireActivity().finish()
            }
        }
    }

    override fun onPurchase() {

    }

    override fun onSchedule(start_date: Long, end_date: Long) {
        Log.d(TAG, "onSchedule")
        // The on-air list is delivered later to onLoadOnAirData.
        mPresenter!!.getOnAir()
    }

    override fun onLoadOnAirData(result: java.util.ArrayList<OnAirItem>) {

    }

    override fun onChannelInfo(info: ChannelInfo) {

    }

    override fun onLoadProductsError(error: ErrorItem) {

    }

    override fun onLoadProductsData(products: ArrayList<ProductSubscribe>) {
        if (products.size > 0)
        {
            HeaderItem(2L, getString(R.string.subscribe_now))
            val productCardPresenter = ProductCardPresenter()
            val productRowAdapter = ArrayObjectAdapter(productCardPresenter)
            // Each product is inserted at index 0, so the order is reversed: [A, B, C] ends as [C,
            // B, A].
            for (i in products.indices) {
                productRowAdapter.add(0,products[i])
            }
        }
    }

    /**
     * Any running timer is cancelled first, so repeated resumes never stack timers; the first tick
     * comes after 3 s, then every 30 s.
     */
    private fun initCounterTimer() {
        cancelCounterTimer()
        mTimerCounter = Timer()
        mTimerCounter!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The timer runs on its own thread, so the tick is handed to mHandler as message 1
                // instead of touching the fragment directly.
                mHandler.obtainMessage(1).sendToTarget()
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD)
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks; the field is cleared so the call
     * also works when no timer exists.
     */
    private fun cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter!!.cancel()
            mTimerCounter!!.purge()
            mTimerCounter = null
        }
    }

    private fun handleTimer(msg: Message) {
        when (msg.what) {
            1 -> {

            }
            else -> {
            }
        }
    }

    /**
     * Uses the overlay views bound in onCreateView; show=false hides the overlay but still
     * overwrites its text.
     */
    private fun showWarnLocation(show: Boolean, error: String) {
        // txtError and error_location are bound in onCreateView.
        txtError!!.text = error
        error_location!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A product click sends its id either to activation, when the user is not logged in, or to the
     * purchase screen. The purchase screen's result comes back through resultLauncher. An on-air
     * item switches to that channel's playback and closes this activity.
     */
    fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
        if (item is ProductSubscribe)
        {

            val date: ArrayList<Int> = arrayListOf<Int>()
            date.add(item.id)
            if (!preferences!!.isLogin()) {
                ActivateActivity.start2(activity, date, 0)
            }
            else {
                PurchaseActivityV2.start1(activity, resultLauncher, date, 0, 1)
            }
        }
        else {
            if (item is OnAirItem) {
                PlaybackActivity.start(activity, item.channel.id, null, 0)
                requireActivity().finish()
            }
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d(TAG, "onActivityResult")
        Log.d(TAG, "resultCode = $resultCode")
        Log.d(TAG, "requestCode = $requestCode")
        // RESULT_OK reopens the channel with flag 1 only for request code 1 and does nothing for
        // other codes; any other result code reopens it with flag 0.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> {
                        if (activity != null) {
                            PlaybackActivity.start(activity, channel_id, null, 1)
                            requireActivity().finish()
                        }
                    }
                }
            }
            else -> {
                if (activity != null) {
                    PlaybackActivity.start(activity, channel_id, null, 0)
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * requireActivity throws if the fragment is not attached, so this is only called from
     * onCreateView.
     */
    private fun createPlayer(): Player {
        val context = requireActivity()
        return PlayerFactory.instantiatePlayer(context)
    }

    private fun playVideo(mediaItem: MediaItem, startPositionMs: Long?){

        // startPositionMs is passed through as given, including null.
        val playbackConfiguration = PlaybackConfiguration(true, startPositionMs)
        player?.setMediaItem(mediaItem, playbackConfiguration)

        // Playback begins as soon as the player is ready; with no player both calls do nothing.
        player?.playWhenReady = true
    }

    override fun onLoadAdditionalContent(
        res: AdditionalContentResponse.Result
    ) {
        // additionalContentProvider is lateinit, so reading it before it is assigned throws
        // UninitializedPropertyAccessException.
        additionalContentProvider.insertAdditionalContent(res)
    }

    /**
     * Null, empty and unknown ratings all map to AGE_0: "16+" gives AGE_16, while "21+" gives
     * AGE_0.
     */
    private fun getPG(pg: String?): AgeRestriction {
        return if (pg == null) {
            AgeRestriction.AGE_0
        } else {
            when (pg) {
                "0+" -> AgeRestriction.AGE_0
                "12+" -> AgeRestriction.AGE_12
                "16+" -> AgeRestriction.AGE_16
                "18+" -> AgeRestriction.AGE_18
                "6+" -> AgeRestriction.AGE_6
                "" -> AgeRestriction.AGE_0
                else -> AgeRestriction.AGE_0
            }
        }
    }
}
