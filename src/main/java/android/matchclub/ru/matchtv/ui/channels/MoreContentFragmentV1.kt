/*
 * Shows one shelf of content as a four-column Leanback vertical grid, loads it through
 * MoreContentPresenterV1 and reacts to the MoreContentV1View callbacks that come back. The shelf
 * id and type come from the fragment arguments. loadData asks the presenter for the shelf and its
 * first page, and onLoadDataShelve fills the PaginationAdapterV2, adding a load-next card while a
 * page holds 50 or more items. A click branches on the card: paid events pass a login check, then
 * checkPPV, then playback or purchasePPV; plain videos open the player directly; valvoro items
 * open PlaybackValvoroActivity. Three activity-result launchers bring login, payment and player
 * outcomes back, where ppv_item, last_strategy and last_selection decide what runs next.
 */
package android.matchclub.ru.matchtv.ui.channels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.adapters.Option
import android.matchclub.ru.matchtv.adapters.PaginationAdapterV2
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1
import android.matchclub.ru.matchtv.moxy.MvpGridFragmentEx
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.CheckResultV5
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.More
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.MorePresenterSmallV4
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ChannelV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.VideoSmallV3Presenter
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import io.appmetrica.analytics.AppMetrica

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The fields below are shared by the click handlers, the result launchers and the presenter
 * callbacks, so each must keep its meaning across all of those paths.
 */
class MoreContentFragmentV1 : MvpGridFragmentEx(), MoreContentV1View {

    /**
     * Set by the generated PresentersBinder, whose bind method casts the presenter it receives to
     * MoreContentPresenterV1.
     */
    @InjectPresenter
    @JvmField
    var mPresenter: MoreContentPresenterV1? = null

    /**
     * Filled by App.appComponent injection at the top of onCreate; read for the login state on PPV
     * clicks and in setEvent.
     */
    @Inject
    @JvmField
    var preferences: PreferenceHelper? = null

    /**
     * Created in onAttach from the attaching activity; cleared on detach and whenever an empty
     * page arrives.
     */
    private var backgroundManager: BackgroundManagerHelperV1? = null

    /**
     * Title view found in onCreateView; setTitle writes to it through a safe call, so a call
     * before the view exists has no effect.
     */
    var text: TextView? = null
    /**
     * Built by setupAdapter in onCreate; the !! uses in the callbacks rely on that running before
     * any load.
     */
    private var mAdapter: PaginationAdapterV2? = null
    /**
     * Posted to delayHandler after each selection change and when the fragment becomes visible;
     * every new post first removes any pending one.
     */
    private var userVisibilityRunnable: Runnable? = null
    /**
     * Launchers are registered in onCreate, which registerForActivityResult requires before the
     * fragment is created; this one receives the activation screen's result.
     */
    private var resultLauncherActivate: ActivityResultLauncher<Intent>? = null
    /**
     * Receives the purchase screen's result: code 14 closes the flow, codes 8 and 9 start playback
     * of ppv_item.
     */
    private var resultLauncherPay: ActivityResultLauncher<Intent>? = null
    /**
     * Receives the player's result; a positive code becomes the new shelf id and reloads the grid.
     */
    private var resultLauncherPlayer: ActivityResultLauncher<Intent>? = null
    /**
     * Only this handler is cleared with removeCallbacksAndMessages; the other delayed posts in
     * this class use new Handler instances and are not removed here.
     */
    private val delayHandler = Handler()
    private var title: String? = ""
    private var sub_title: String? = ""
    /**
     * Last card clicked or selected; purchasePPV casts it to ShelveData, so it must hold the
     * clicked PPV card when a purchase starts.
     */
    private var vitem: Any? = null
    /**
     * Shelf id for loadData; starts from the ID argument and is replaced by a positive player
     * result code.
     */
    private var id: Int = 0
    /**
     * Shelf type passed to loadShelveData; replaced by the player's "type" extra.
     */
    private var type: String = ""
    /**
     * True until the next onLoadDataShelve, which then selects position 0; set again when a player
     * result reloads the shelf.
     */
    private var first_load: Boolean = true
    /**
     * Event from the last non-null onCheckPPV result; the activation and payment launchers replay
     * playback with it.
     */
    private var ppv_item: OnAirSchedule? = null
    /**
     * Grid position saved on every selection; restored in onResume, on becoming visible and when
     * focus moves down.
     */
    private var last_selection: Int = 0
    /**
     * Result code from the last activation or payment screen; code 6 makes the next non-empty page
     * restore last_selection, after which it is reset to 0.
     */
    private var last_strategy: Int = 0

    /**
     * Valvoro items from the latest non-empty page that carried them; the click handler looks a
     * card's id up here.
     */
    var valvoro: ArrayList<VitrinaItem>? = null

    /**
     * A new background helper is made on each attach and set to release itself on stop.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        backgroundManager = BackgroundManagerHelperV1(activity)
        backgroundManager!!.setAutoReleaseOnStop(true)
        backgroundManager!!.clearBackground()
    }

    /**
     * Only clears the background; the helper is kept until the next attach replaces it.
     */
    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "backgroundManager.release();")

        backgroundManager!!.clearBackground()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    /**
     * Returns null when Play Services report anything other than SUCCESS or when the lookup
     * throws; the blocking lookup runs on Dispatchers.IO.
     */
    suspend fun getAdvertisingId(context: Context): AdvertisingIdClient.Info? {
        // Проверяем наличие Google Play Services на устройстве
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(context)
        if (result != ConnectionResult.SUCCESS) {
            // Google Play Services недоступны на устройстве
            return null
        }
        // Получаем идентификатор рекламы
        return withContext(Dispatchers.IO) {
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                // Не удалось получить идентификатор рекламы
                null
            }
        }
    }

    /**
     * Injection runs first; the arguments are then read with empty-string and zero defaults, and
     * requireArguments throws if the fragment was created without arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent?.inject(this)

        super.onCreate(savedInstanceState)
        title = requireArguments().getString(TITLE, "")
        sub_title = requireArguments().getString(SUB_TITLE, "")
        id = requireArguments().getInt(ID, 0)
        type = requireArguments().getString(TYPE, "")

        Log.d(TAG, "onCreate savedInstanceState = $savedInstanceState")

        userVisibilityRunnable = Runnable {
                if (activity != null) {
                    if (vitem != null) {
                        if (backgroundManager != null) {
                            if (userVisibleHint) {
                            }
                        }
                    }
                }
            }

        // Launched from a PPV click when the user is not logged in; the result code is stored in
        // last_strategy before the switch.
        resultLauncherActivate = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->

            last_strategy = result.resultCode

            Log.d(TAG, "resultLauncherActivate = $last_strategy")

            // Codes 3 and 4 show progress and, if a PPV event is kept, play it 100 ms later
            // through the player launcher; codes 5 and 6 only show progress.
            when (result.resultCode) {
                3 -> {
                    showProgress()
                    val item = ppv_item
                    if (item != null) {
                        Handler().postDelayed( {
                            playback(item, item.id.toLong(), resultLauncherPlayer)
                        }, 100)
                    }
                }
                4 -> {
                    showProgress()
                    val item = ppv_item
                    if (item != null) {
                        Handler().postDelayed( {
                            playback(item, item.id.toLong(), resultLauncherPlayer)
                        }, 100)
                    }
                }
                5 -> {
                    showProgress()
                }
                6 -> {
                    showProgress()
                }
            }
        }

        // Launched by VariantProducts.startPPV from purchasePPV.
        resultLauncherPay = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->

            last_strategy = result.resultCode

            Log.d(TAG, "resultLauncherPay = $last_strategy")

            when (result.resultCode) {
                // Code 14 asks the presenter to close the flow 700 ms later.
                14 -> {
                    Handler().postDelayed( {
                        mPresenter!!.closeFlow()
                    }, 700)
                }
                // Codes 8 and 9 play the kept event without another checkPPV call, so ppv_item
                // must still be set from that check.
                8 -> {
                    val item = ppv_item
                    if (item != null) {
                        Handler().postDelayed( {
                            playback(item, item.id.toLong(), resultLauncherPlayer)
                        }, 100)
                    }
                }
                9 -> {
                    val item = ppv_item
                    if (item != null) {
                        Handler().postDelayed( {
                            playback(item, item.id.toLong(), resultLauncherPlayer)
                        }, 100)
                    }
                }
            }
        }

        // Every playback path in this fragment passes this launcher.
        resultLauncherPlayer = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->

            Log.d(TAG, "resultLauncherPlayer = ${result.resultCode}")
            Log.d(TAG, "resultLauncherPlayer type = ${type}")

            // A positive code is read as the next shelf id, and the intent must carry a "type"
            // extra, because the !! throws when the data or the extra is null. Example: code 17
            // with type "video" clears the grid and loads shelf 17 as a new first load.
            if (result.resultCode > 0) {
                id = result.resultCode
                type = result.data?.getStringExtra("type")!!
                first_load = true
                // Clearing first keeps old cards out of the new shelf; first_load set to true
                // makes its first page select position 0 again.
                mAdapter!!.clear()
                loadData()
            }
        }

        // The adapter is built here, before onCreateView and onActivityCreated, which load into
        // it.
        setupAdapter()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_rows_all_v1
    }

    /**
     * The base layout must hold btnRetry, title, back, grid_frame and rv_grid; the lookups are
     * used without null checks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        //если нет данных
        val btnRetry: Button = v!!.findViewById(R.id.btnRetry)
        text = v.findViewById(R.id.title)
        Log.d(TAG, "title = ${title}")

        // Retry hides the error and reloads the same id and type.
        btnRetry.setOnClickListener {
            hideError()
            showProgress()
            loadData()
        }

        val back: Button = v.findViewById(R.id.back)
        // close removes the fragment first; setEvent reads only fields and App, not the view, so
        // it still works afterwards.
        back.setOnClickListener {
            close()

            setEvent("Главное", "Экран полки с видео", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Назад", "", "clickCategoryPageBtnBack", "Экран полки с видео")
        }

        // A page-view event is sent each time the view is created.
        setEvent("Главное", "Экран полки с видео", "Страница", "Страница",
            "Просмотр", "view", "page", "", "",
            "viewPageCategory", "Экран полки с видео")

        return v
    }

    /**
     * The first load starts once the view exists; focuschange needs the view and checks for it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "onActivityCreated savedInstanceState = $savedInstanceState")

        loadData()

        focuschange()
    }

    /**
     * Every ShelveData card uses VideoSmallV3Presenter whatever its type; the other presenters are
     * picked by the item's class.
     */
    private fun setupAdapter() {
        // Four columns without shadows; numberOfColumns repeats the value given to the
        // constructor.
        val gridPresenter = VerticalGridPresenter( 4, false )
        gridPresenter.numberOfColumns = 4
        gridPresenter.shadowEnabled = false
        gridPresenter.setKeepChildForeground(true)

        val ChannelV3Presenter = ChannelV3Presenter()
        val ChannelV3Presenter2 = VideoSmallV3Presenter()
        val emptyMarginLinePresenter = EmptyMarginLinePresenter()
        val presenterSmall = MorePresenterSmallV4()
        val presenterBigFull = MorePresenterSmallV4()
        // VideoAdapterV1 asks this callback for a presenter per item: Option type 3 gets the empty
        // margin line, other Options and More items get separate MorePresenterSmallV4 instances,
        // and anything else gets the margin line.
        mAdapter = VideoAdapterV1( context, object : PaginationAdapterV2.GetPresenter {

                override fun getPresenter(cardObject: Any?): Presenter? {
                    return if (cardObject is ShelveData) {
                        when(cardObject.type){
                            "video" -> ChannelV3Presenter2
                            "ppv" -> ChannelV3Presenter2
                            else ->  ChannelV3Presenter2
                        }
                    } else if(cardObject is Option) {
                        if (cardObject.type == 3) {
                            emptyMarginLinePresenter
                        }else {
                            presenterBigFull
                        }
                    } else if(cardObject is More) {
                        presenterSmall
                    } else {
                        emptyMarginLinePresenter
                    }
                }
            }, "")

        setGridPresenter(gridPresenter)
        setAdapter(mAdapter)

        // Saves the clicked item in vitem for purchasePPV, then dispatches by class and, for
        // ShelveData, by type; "more" and "channel" cards do nothing.
        setOnItemViewClickedListener { item: Presenter.ViewHolder?, vitem: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row? ->
            Log.d(TAG, "click $vitem")

            this@MoreContentFragmentV1.vitem = vitem

            // The position is used only in the analytics ui_name.
            val position_item = mAdapter?.indexOf(vitem);

            if (vitem is ShelveData) {
                val item: ShelveData = vitem as ShelveData
                when (vitem.type) {
                    "more", "channel" -> {
                    }
                    "ppv" -> {
                        // Logged-out users go to activation with code 8; the activation result
                        // replays ppv_item as it was kept from the last onCheckPPV.
                        if (!preferences!!.isLogin()) {
                            ActivateActivity.startEx(
                                activity,
                                8,
                                resultLauncherActivate
                            )
                        } else {
                            showProgress()
                            // Progress stays visible until onCheckPPV or onCheckPPVError hides it.
                            mPresenter?.checkPPV(item.data.id.toLong())
                        }

                        // Same analytics event as the video branch; ui_name embeds the card's
                        // string form and its adapter position.
                        setEvent("Главное", "Экран полки с видео", "Страница", "Видео", "Клик", "click", "btn", "Смотреть | {"+ vitem + ".data.title} | {"+ vitem + ".data.id} | "+ position_item + "", "", "clickCategoryPageShelfCardMedia", "Экран полки с видео")
                    }

                    "video" -> {
                        // Plain videos skip the PPV check and pass the card's data id and the
                        // current shelf id to the player.
                        PlaybackPPVActivityV2.playVideo(
                            activity,
                            ""+item.data.id,
                            id,
                            resultLauncherPlayer
                        )

                        setEvent("Главное", "Экран полки с видео", "Страница", "Видео", "Клик", "click", "btn", "Смотреть | {"+ vitem + ".data.title} | {"+ vitem + ".data.id} | "+ position_item + "", "", "clickCategoryPageShelfCardMedia", "Экран полки с видео")
                    }

                    "valvoro" -> {
                        var valvoro_url: String? = ""
                        if (valvoro != null) {
                            // first throws NoSuchElementException if no valvoro item has this id,
                            // so the null check after it is never reached in that case.
                            val valvoroItem: VitrinaItem? = valvoro?.first {
                                it != null && it.id == item.data.id
                            }

                            if (valvoroItem != null) {
                                valvoroItem?.clients?.forEach {
                                    // The link of the last client named "valvoro_android" wins. If
                                    // there is none, the URL stays "".
                                    if (it.name == "valvoro_android") {
                                        valvoro_url = it.link
                                    }
                                }
                            }

                            // The external player receives the card id and App.GAID along with the
                            // link.
                            if (valvoroItem != null) {
                                PlaybackValvoroActivity.startVideo(
                                    activity,
                                    valvoro_url,
                                    item.data.id,
                                    App.GAID
                                )
                            }
                        }
                    }
                }
            }else if (vitem is Option && vitem.type == 2) {
                // Option type 2 is the load-next card: it is removed before the presenter fetches
                // the next page, and onLoadDataShelve adds a new one if that page is full.
                showProgress()
                mAdapter?.removeLoadNexCard()
                mPresenter?.loadShelveDataNext()
            }else if (vitem is Option) {
                // Any other Option reloads the current id and type from the start.
                showProgress()
                loadData()
            }
        }
        // Each selection restarts the 200 ms visibility timer and records the position for later
        // restore.
        setOnItemViewSelectedListener { itemViewHolder: Presenter.ViewHolder?, vitem: Any, rowViewHolder: RowPresenter.ViewHolder?, row: Row? ->
            this@MoreContentFragmentV1.vitem = vitem

            delayHandler.removeCallbacksAndMessages(null)
            delayHandler.postDelayed(userVisibilityRunnable!!, 200)

            last_selection = selectedPosition
        }
    }

    /**
     * Two presenter calls: one for the shelf by id and one for its first page with reload false;
     * the results come back through the view callbacks.
     */
    private fun loadData() {
        showProgress()
        mPresenter?.getShelves(id.toLong())
        mPresenter?.loadShelveData(id, type, false)
    }

    override fun onLoadShelvesError(error: ErrorItem) {

    }

    /**
     * Focus is requested at once, but the saved selection is set only 100 ms later.
     */
    override fun onResume() {
        super.onResume()
        requireView().requestFocus()

        Log.d(TAG, "last_selection = $last_selection")

        Handler().postDelayed( {
            setSelectedPosition(last_selection)
        }, 100)

        Log.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only a change to visible reschedules the runnable and restores last_selection; becoming
     * hidden leaves pending posts in place.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint isVisibleToUser = $isVisibleToUser")
        Log.d(TAG, "setUserVisibleHint last_selection = $last_selection")
        if (isVisibleToUser) {
            delayHandler.removeCallbacksAndMessages(null)
            delayHandler.postDelayed(userVisibilityRunnable!!, 100)

            Handler().postDelayed( {
                setSelectedPosition(last_selection)
            }, 100)
        }
    }

    /**
     * False when there is no active network or the lookup throws NullPointerException.
     */
    private fun isOnline(context : Context): Boolean {
        var result = false
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            result = networkInfo != null && networkInfo.isConnected
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Clears all cards and shows the retry panel with a fixed message; the error item is not
     * shown.
     */
    fun onError(error: ErrorItem?) {
        mAdapter!!.clear()
        hideProgress()
        showError("Не удалось загрузить список")
    }

    /**
     * The load-next card is removed first, so it never sits between pages; an empty result clears
     * the grid and shows the empty card instead.
     */
    override fun onLoadDataShelve(response: ShelveDataResponse, reload: Boolean) {
        mAdapter!!.removeLoadNexCard()

        if (response.result.isEmpty()) {
            mAdapter!!.clear()
            if (mAdapter!!.size() <= 0) {
                mAdapter!!.showEmptyCard("Трансляций нет", "")
                backgroundManager!!.clearBackground()
            }
        } else {
            if (response.valvoro != null) {
                valvoro = response.valvoro?.result
            }

            mAdapter!!.removeEmptyCard()

            // reload true replaces the current cards; false appends to them.
            if (reload) {
                mAdapter!!.clear()
            }

            // A page of under 50 items is taken as the last one. Example: 50 items add a load-next
            // card, 49 do not.
            val end = response.result.size < 50

            Log.d("MoreContentFragment", "onLoadData end = $end")

            mAdapter!!.addAllItems(response.result)

            if (!end) {
                mAdapter!!.showLoadNextCard()
            }

            // After activation code 6, the saved position is restored quickly once, as soon as a
            // page arrives.
            if(last_strategy == 6) {
                Handler().postDelayed( {
                    setSelectedPositionFast(last_selection)
                }, 60)
                last_strategy = 0
            }
        }

        // The first page of a load selects position 0 whether or not it had items.
        if(first_load) {
            Handler().postDelayed({
                setSelectedPosition(0)
            }, 100)
            first_load = false
        }
        hideProgress()
    }

    /**
     * Free or already purchased events play at once; any other event goes to purchase with
     * strategy 0. A null result only hides progress.
     */
    override fun onCheckPPV(result: CheckResultV5?, purchased: ProductSubscribeResponse?) {
        hideProgress()

        if(result != null) {
            ppv_item = result.result.event
            if(result.result.event.isFree) {
                playback(result.result.event, ppv_item!!.id.toLong(), resultLauncherPlayer)
            } else {
                if(result.result.purchased) {
                    playback(result.result.event, ppv_item!!.id.toLong(), resultLauncherPlayer)
                } else {
                    purchasePPV(result.result.event, 0)
                }
            }
        }
    }

    override fun onCheckPPVError(error: ErrorItem?) {
        Toast.makeText(activity, error?.message, Toast.LENGTH_SHORT).show()
        hideProgress()
    }

    override fun setTitle(title: String?) {
        text?.setText(title)
    }

    /**
     * A missing server_time falls back to the device clock. The title joins title, subtitle when
     * present, and pgText with spaces, so "A", "B", "C" give "A B C". With a launcher, playPPV1
     * also gets the id as Int so a result can come back; without one, playPPV is used.
     */
    private fun playback(
        item: OnAirSchedule?,
        id : Long,
        result: ActivityResultLauncher<Intent>?
    ) {
        Log.d("ChannelsFragmentV3", "playback ppv")
        if (item == null) {
            Toast.makeText(
                activity,
                "Не удалось воспроизвести видео",
                Toast.LENGTH_LONG
            ).show()
        } else {
            val currentTime = System.currentTimeMillis()
            val server_time = if (item.server_time != null) DateUtilsEx.getCorrectDateInMillis( item.server_time) else currentTime
            val start = DateUtilsEx.getCorrectDateInMillis( item.dt_start)
            val finish = DateUtilsEx.getCorrectDateInMillis( item.dt_finish)
            val now = Calendar.getInstance().timeInMillis

            var title = ""
            if(TextUtils.isEmpty(item.subtitle)) {
                title = item.title + " " + item.pgText
            } else {
                title = item.title + " " + item.subtitle + " " + item.pgText
            }

            if(result == null) {
                PlaybackPPVActivityV2.playPPV(
                    activity,
                    id,
                    if (item.channel != null) item.channel.title else "",
                    title,
                    start,
                    finish,
                    server_time
                )
            } else {
                PlaybackPPVActivityV2.playPPV1(
                    activity,
                    id,
                    if (item.channel != null) item.channel.title else "",
                    title,
                    start,
                    finish,
                    server_time,
                    id.toInt(),
                    result
                )
            }
        }
    }

    /**
     * Shows a toast and stops when the event has none of offer, ppv_offer or products.
     */
    private fun purchasePPV(item: OnAirSchedule, strategy: Int) {
        Log.d("MoreContentFragment", "item.getPpv_offer() = " + item.ppv_offer)
        Log.d("MoreContentFragment", "item.getProducts() = " + item.products)
        if (item.offer == null && item.ppv_offer == null && item.products == null) {
            Toast.makeText(activity, "Не удалось инициировать покупку", Toast.LENGTH_SHORT).show()
            return
        }

        val subscription = item.subscription
        val products: ArrayList<ProductSubscribe>? = item.products

        // Product ids keep list order; a null or empty list sends an empty list.
        val products_ids = ArrayList<Int>()
        if (products != null && !products.isEmpty()) {
            for (p in products) {
                products_ids.add(p.id)
            }
        }

        var content_id = -1
        var offer_id = -1
        var price_amount = -1
        var price_name = ""
        // ppv_offer is applied first and offer overwrites it when both exist; with neither, the
        // ids and price stay -1 and the name stays empty. The content id comes from get_id() for
        // ppv_offer and from the id field for offer.
        if (item.ppv_offer != null) {
            content_id = item.get_id()
            offer_id = item.ppv_offer.id
            price_amount = item.ppv_offer.amount
            price_name = item.ppv_offer.name
        }

        if (item.offer != null) {
            price_amount = item.offer.amount
            price_name = item.offer.name
            offer_id = item.offer.id
            content_id = item.id
        }

        var picture = ""
        if (item.image != null) {
            if (!TextUtils.isEmpty(item.image.url)) {
                picture = item.image.url
            }
        }

        val currentTime = System.currentTimeMillis()
        val server_time = if (item.server_time != null) DateUtilsEx.getCorrectDateInMillis( item.server_time
        ) else currentTime
        val start = DateUtilsEx.getCorrectDateInMillis( item.dt_start)

        // True only when the start is strictly after server time: start 10:00 with server 09:59
        // gives true, equal times give false.
        val future = start - server_time > 0
        Log.d("MoreContentFragment", "future = $future")

        // The cast needs vitem to still hold the clicked ShelveData card; the selection listener
        // also writes vitem.
        VariantProducts.startPPV(
            activity,
            resultLauncherPay,
            products_ids,
            content_id,
            offer_id,
            price_amount,
            price_name,
            picture,
            future,
            vitem as ShelveData,
            strategy)
    }

    /**
     * Removes this fragment with state loss allowed, then posts a "close_more" fragment result to
     * the same parent manager for its listener.
     */
    fun close() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()

        val bundle = Bundle()
        bundle.putString("bundleKey", "result")
        parentFragmentManager.setFragmentResult("close_more", bundle)
    }

    /**
     * Does nothing before the view exists. Focus search on grid_frame sends up to the back button,
     * sends down to the grid after restoring last_selection, and returns null for other directions
     * so the default search runs.
     */
    fun focuschange() {
        // Настройка обработки событий изменения фокуса
        if (view != null) {
            val back = requireView().findViewById<View>(R.id.back)
            val grid = requireView().findViewById<View>(R.id.rv_grid)

            requireView().findViewById<BrowseFrameLayout>(R.id.grid_frame).setOnFocusSearchListener { focused, direction ->
                Log.d(TAG, " setOnFocusSearchListener =" + direction)
                Log.d(TAG, "View.FOCUS_UP = " + (direction == View.FOCUS_UP))
                Log.d(TAG, "View.FOCUS_DOWN = " + (direction == View.FOCUS_DOWN))
                when (direction) {
                    View.FOCUS_UP -> {
                        back
                    }
                    View.FOCUS_DOWN -> {
                        val listener = this@MoreContentFragmentV1::setSelectedPosition
                        listener(last_selection)
                        grid
                    }
                    else -> null
                }

            }
        }
    }

    /**
     * Builds a YMEvent with event_group "user", the login state and, when logged in, account and
     * subscription fields from App, plus device maker and model. It then reports the event's JSON
     * to AppMetrica under event_type. Without injected preferences, no user_auth is set.
     */
    private fun setEvent(
        ChapterV4: String,
        pageV4: String,
        ElementGroup_v4: String,
        elementV4: String,
        actionV4: String,
        event_type: String,
        ui_type: String,
        ui_name: String,
        placement: String,
        event_name: String,
        target_uri: String
    ) {
        val event = YMEvent()
        event.chapter = ChapterV4
        event.page = pageV4
        event.element_group = ElementGroup_v4
        event.element = elementV4
        event.action = actionV4
        event.parameters = YMEvent.Parameters()
        event.parameters.event_type = event_type
        event.parameters.event_group = "user"
        event.parameters.ui_type = ui_type
        event.parameters.ui_name = ui_name
        event.parameters.placement = placement
        event.parameters.event_name = event_name
        event.parameters.target_url = target_uri

        if (preferences != null) {
            val auth: Boolean = preferences!!.isLogin()
            event.parameters.user_auth = if (auth) "1" else "0"
            if (auth) {
                event.parameters.cid = App.info?.id.toString()
                event.parameters.passmedia_id = App.info?.pass_media_id
                event.parameters.user_subscription = App.user_subscription
                event.parameters.user_subscription_id = App.user_subscription_id
            }
        }

        event.parameters.device_manufacturer = Build.MANUFACTURER
        event.parameters.device_model = Build.MODEL

        AppMetrica.reportEvent(event_type, event.json)
    }

    companion object {
        private const val TITLE = "title"
        private const val SUB_TITLE = "sub_title"
        private const val ID = "id"
        private const val TYPE = "type"
        const val TAG = "MoreContentFragmentV1"

        const val FOCUS_AFTER_DESCENDANTS = 0x40000

        /**
         * Puts in the type, title, sub_title and id that onCreate reads back; a null title or
         * sub_title is read back as an empty string.
         */
        fun getNewInstance(type: String, title: String?, sub_title: String?, id: Int): MoreContentFragmentV1 {
            val fragment = MoreContentFragmentV1()
            val args = Bundle()
            args.putString(TYPE, type)
            args.putString(TITLE, title)
            args.putString(SUB_TITLE, sub_title)
            args.putInt(ID, id)
            fragment.arguments = args
            return fragment
        }
    }


}
