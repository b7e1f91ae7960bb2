/*
 * Shows a home screen of horizontal shelves, one row per shelf, fed by the presenter, with a
 * header panel above the rows that describes the selected card. Selecting a card records its row
 * id, position and data id, then redraws the header after a 250 ms pause. Clicking a card
 * dispatches on its type: playback, a login or purchase screen started through one of three result
 * launchers, or a child "more content" fragment. The result callbacks feed result codes back into
 * reloads, checks and playback. Every data reload freezes the grid and marks it loading, and a
 * delayed runnable later puts the saved selection back, unfreezes the grid and focuses it. Two
 * timers, a network receiver and the visibility hint are started and stopped in step with
 * onResume, onPause and setUserVisibleHint.
 */
package android.matchclub.ru.matchtv.ui.channels

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragmentEx
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.CheckResultV5
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.OnAirItem
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse
import android.matchclub.ru.matchtv.rest.model.shelves.Shelve
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse
import android.matchclub.ru.matchtv.rest.model.shelves.ShelvesResponse
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity
import android.matchclub.ru.matchtv.ui.adv_dialog.DialogADV
import android.matchclub.ru.matchtv.ui.cards.presenters.base.ListRowPresenterEx3
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ChannelV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.MoreV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.PPVV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.VideoV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ValvoroV3Presenter
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts
import android.matchclub.ru.matchtv.utils.DateUtilsEx.getCorrectDateInMillis
import android.matchclub.ru.matchtv.utils.DateUtilsEx.getCorrectedDate
import android.matchclub.ru.matchtv.utils.DateUtilsEx.secondsToMinSecFormShort
import android.matchclub.ru.matchtv.utils.drawImage
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1
import android.matchclub.ru.matchtv.widgets.rows.ListRowImage
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.pnikosis.materialishprogress.ProgressWheel

import io.appmetrica.analytics.AppMetrica

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.utils.extensions.visible

/**
 * Implements the ChannelsV3View callbacks for a leanback rows fragment; the presenter calls back
 * into the on* methods below, and the fragment calls the presenter from clicks, timers and
 * launcher results.
 */
class ChannelsFragmentV3 : MvpRowSupportFragmentEx(), ChannelsV3View {

    /**
     * Filled by App.appComponent in onCreate; isLogin decides between a login screen and a
     * presenter check on paid clicks, and also fills the user fields of analytics events.
     */
    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null

    /**
     * Created by the MVP library; loads all shelves, checks channel and pay-per-view access,
     * fetches the ad and reports whether a load is running through loadState.
     */
    @JvmField
    @InjectPresenter
    var mPresenter: ChannelsV3Presenter? = null

    private var program_image: ImageView? = null
    private var product_logo: ImageView? = null
    private var main: View? = null
    private var program_layout: View? = null
    private var gradient: View? = null
    private var container_list: View? = null
    private var container_fragment: ViewGroup? = null
    private var error_panel: View? = null
    private var error_network_panel: View? = null
    private var channel: TextView? = null
    private var txtTime: TextView? = null
    private var txtTimePPV: TextView? = null
    private var txtTimeOther: TextView? = null
    private var txtTimeDuration: TextView? = null
    private var txtPg: TextView? = null
    private var quality: ImageView? = null
    private var multicam: ImageView? = null
    private var tracks: ImageView? = null
    private var stat: ImageView? = null
    private var moments: ImageView? = null
    private var description: TextView? = null
    private var progress_wheel: ProgressWheel? = null
    /**
     * Non-null exactly while a child "more content" screen is attached; while set, selection
     * events are ignored, r_position does nothing and canClose closes it instead of allowing
     * close.
     */
    private var moreContentFragment: MoreContentFragmentV1? = null
    /**
     * Holds one ListRowImage per shelf whose row id is the shelf id; r_position, onLoadDataShelve
     * and the player result all locate rows by that id.
     */
    private var mRowsAdapter: ArrayObjectAdapter? = null
    private var btnRetry: Button? = null
    private var btnRetryNtw: Button? = null
    private var program_image_wrap: View? = null

    /**
     * Fires every UPDATE_PERIOD and leads to updateProgress; it is replaced in onResume and
     * cancelled in onPause.
     */
    private var mTimerCounter: Timer? = null
    /**
     * Fires every UPDATE_PERIOD_RELOAD and leads to reloadDataTimer.
     */
    private var mTimerCounterReload: Timer? = null

    private var backgroundManager: BackgroundManagerHelperV1? = null

    /**
     * Carries timer ticks from the Timer threads to the thread this fragment was created on, so UI
     * work in handleTimer never runs on a timer thread.
     */
    private val mHandler = TimerHandler(this)
    /**
     * Scanned by haveEndProgram for items whose finish time has passed; updateProgress does
     * nothing while it is empty.
     */
    private val list = ArrayList<OnAirItem>()
    /**
     * Debounces header updates: every new selection removes the pending headerRunnable before
     * posting it again.
     */
    private val headerHandler = Handler()
    private var h_position: Handler? = null
    private var h_position_sel: Handler? = null

    private var show_more_content = false

    /**
     * Set when the end of a program triggers a shelves reload.
     */
    private var updateEndProgram = false

    /**
     * The last shelves list received in onLoadShelves; onLoadDataShelve looks shelves up here, and
     * valvoro clicks read their valvoro items from it.
     */
    var shelves: ArrayList<Shelve>? = null

    /**
     * Login screen launcher; the request code passed to startEx (2 for channels, 8 for ppv) comes
     * back as the result code handled in onCreate.
     */
    private var resultLauncherActivate: ActivityResultLauncher<Intent>? = null
    private var resultLauncherPlayer: ActivityResultLauncher<Intent>? = null
    /**
     * Purchase screen launcher; startChannel is passed 7 and startPPV is passed 8, and the
     * callback acts on result codes 7, 8, 9 and 14.
     */
    private var resultLauncherPay: ActivityResultLauncher<Intent>? = null

    /**
     * True while the spinner is shown; clicks still record the selection but are otherwise ignored
     * while it is set.
     */
    private var progress = false
    /**
     * While true, the selection listener leaves the saved selection untouched, so focus moves
     * caused by rebuilding rows do not overwrite what r_position is about to restore.
     */
    private var loading = false
    /**
     * Stays true until the grid reports a selection with no item; while true, becoming visible
     * selects row 1 instead of restoring the saved position.
     */
    private var first_iterate = true
    private var isVisibleToUser = false

    /**
     * Index of the selected card inside its row adapter; -1 when indexOf does not find the item.
     */
    private var select_position = 0
    /**
     * Id of the selected row, which equals the shelf id; -1 until the first selection or click.
     */
    private var select_row_id = -1L
    /**
     * Set only by clicks; channel playback started after a check or a purchase passes it as the
     * row id.
     */
    private var select_row_id_l = -1L
    /**
     * Data id of the selected card; when non-zero, r_position finds the card by this id instead of
     * by select_position, so the selection survives rows whose order changed.
     */
    private var select_data_id = 0

    /**
     * Makes the first reloadDataTimer call return early; onResume calls loadData directly right
     * after it anyway.
     */
    private var first = true
    /**
     * Limits the ad request to the first onResume of this fragment instance.
     */
    private var first_adv = true

    private var title_shelf = ""
    private var product_id = ""

    /**
     * Last result code from the login or purchase launcher.
     */
    private var last_strategy = 0

    private var headerRunnable: Runnable? = null
    /**
     * The last selected or clicked ShelveData; the header runnable, channel-check analytics and
     * purchasePPV read it.
     */
    private var item_shelve: Any? = null
    private var listRow: ListRowImage? = null

    /**
     * Channel id saved by the last channel click, reused after login or purchase returns.
     */
    private var play_channel_id = 0

    private var r_position: Runnable? = null
    private var r_position_sel: Runnable? = null

    /**
     * Read by the purchase callback for result codes 8 and 9; the !! there throws if it is still
     * null.
     */
    private var ppv_item: OnAirSchedule? = null
    /**
     * Id of the last clicked ppv card; used again after login (code 8) and by onCheckPPV to start
     * playback.
     */
    private var ppv_id: Int = 0

    /**
     * This callback and the empty overrides below are required by ChannelsV3View and do nothing
     * here.
     */
    override fun onCheckChannelError(error: ErrorItem) {

    }

    override fun onLoadData(result: ArrayList<OnAirItem>?, reload: Boolean) {

    }

    /**
     * Layout inflated by the base fragment; all the views bound in onCreateView come from it.
     */
    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_channels_v5
    }

    override fun onStartLoad() {

    }

    override fun onStopLoadLoad() {

    }

    override fun onLoadShelvesError(error: ErrorItem?) {

    }


    /**
     * The base fragment uses this grid for rows; it is the same view as container_list.
     */
    override fun findGridViewFromRoot(view: View): VerticalGridView {
        return view.findViewById(R.id.container_list)
    }

    /**
     * A new background manager is made for each attach and released in onDetach.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        backgroundManager = BackgroundManagerHelperV1(activity)
    }

    override fun onDetach() {
        super.onDetach()
        backgroundManager!!.release()
    }

    @SuppressLint("ClickableViewAccessibility", "DiffUtilEquals")
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate")

        // Injection runs before super.onCreate, so preferences is already set when the base class
        // creates its state.
        App.appComponent?.inject(this)

        super.onCreate(savedInstanceState)

        // Result code 8 (from a ppv click while logged out) reloads shelves and re-checks ppv_id
        // after 100 ms; code 2 (from a channel click) shows the spinner, reloads and checks
        // play_channel_id, which leads to onCheckChannel. Other codes are only stored in
        // last_strategy.
        resultLauncherActivate = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            last_strategy = result.resultCode
            Log.d(TAG, "resultLauncherActivate = $last_strategy")
            when (result.resultCode) {
                // The 100 ms delay lets loadData start first, so the check result arrives after
                // the reload request has gone out.
                8 -> {
                    reloadData()
                    val h = Handler()
                    h.postDelayed({ mPresenter?.checkPPV(ppv_id.toLong()) }, 100)
                }
                2 -> {
                    showProgress()
                    reloadData()
                    mPresenter!!.checkChannel(play_channel_id)
                }
            }
        }!!
        // Code 7 (channel purchase) reloads and opens the channel player after 100 ms; codes 8 and
        // 9 start ppv playback of ppv_item; code 14 asks the presenter to close its flow after 700
        // ms.
        resultLauncherPay = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            last_strategy = result.resultCode
            Log.d(TAG, "resultLauncherPay = $last_strategy")
            when (result.resultCode) {
                7 -> {
                    reloadData()
                    val h = Handler()
                    h.postDelayed({
                        PlaybackPPVActivityV2.playChannel(activity, play_channel_id, "", "", 0, select_row_id_l.toInt(), resultLauncherPlayer)
                    }, 100)
                }
                8, 9 -> {
                    val item = ppv_item!!
                    playback(item, item.id.toLong(), resultLauncherPlayer)
                }
                14 -> {
                    val h = Handler()
                    h.postDelayed({ mPresenter!!.closeFlow() }, 700)
                }
            }
        }!!

        // A positive result code is taken as a row id: the row with that id gives the title, and a
        // MoreContentFragmentV1 of the returned "type" extra is opened for that shelf. A result
        // code of zero or less just reloads the shelves.
        resultLauncherPlayer = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            Log.d(TAG, "resultLauncherPlayer = " + result.resultCode)
            val data = result.data
            val type = data?.getStringExtra("type")
            Log.d(TAG, "resultLauncherPlayer type = $type")
            Log.d(TAG, "resultLauncherPlayer title_shelf = $title_shelf")
            if (result.resultCode > 0) {
                // Equivalent to "the adapter is not empty"; with no rows the loop is skipped and
                // title_shelf keeps its earlier value.
                if (mRowsAdapter!!.size() - 1 >= 0) {
                    for (i in 0..mRowsAdapter!!.size() - 1) {
                        val row: ListRow = mRowsAdapter!![i] as ListRow
                        if (row.id == result.resultCode.toLong()) {
                            // Rows are always built as ListRowImage, so this cast matches the
                            // ListRow found above. Example: result code 42 and row 3 with id 42
                            // give title_shelf = that row's header name.
                            val imageRow: ListRowImage = mRowsAdapter!![i] as ListRowImage
                            title_shelf = imageRow.header.name
                        }
                    }
                }
                // Closes a child that is still attached before a new one replaces it, so only one
                // child instance is tracked.
                if (moreContentFragment != null) {
                    moreContentFragment!!.close()
                    moreContentFragment = null
                }
                // type!! throws when the player returned a positive code without a "type" extra.
                moreContentFragment = MoreContentFragmentV1.getNewInstance(
                        type!!,
                        title_shelf,
                        "",
                        result.resultCode
                )
            }

            // commitAllowingStateLoss does not throw if the activity already saved its state,
            // which can happen when a result arrives before the fragment resumes.
            if (moreContentFragment != null) {
                val ft = childFragmentManager.beginTransaction()
                ft.replace(R.id.container, moreContentFragment!!, "more_content").commitAllowingStateLoss()
                showContent(false)
                show_more_content = true
            }

            if (result.resultCode <= 0) {
                loadData()
            }
        }!!

        // Restores the saved selection. Example: rows have ids 10, 42, 7 and select_row_id is 42,
        // so row_position is 1; if select_data_id is 5 and card index 3 of that row has data id 5,
        // the grid selects row 1, card 3, without animation. Afterwards it clears loading,
        // unfreezes the grid and focuses it.
        r_position = Runnable {
            if (activity != null) {
                if (moreContentFragment == null && isVisibleToUser) {
                    // Rows given to the frozen grid are laid out first: their pending updates would
                    // move a selection made before them back to the first row.
                    if (verticalGridView?.hasPendingAdapterUpdates() == true) {
                        setFrozen(false)
                        // restorePosition posts this runnable again 50 ms later, so it keeps
                        // retrying until the grid has laid out its pending rows.
                        restorePosition()
                        return@Runnable
                    }
                    Log.d(TAG, "select_row_id = $select_row_id")

                    // Falls back to row 0 when no row carries select_row_id, for example after
                    // that shelf disappeared.
                    var row_position = 0

                    var i = 0
                    if (mRowsAdapter!!.size() - 1 >= 0) {
                        while (i <= mRowsAdapter!!.size() - 1) {
                            val row = mRowsAdapter!![i] as ListRow
                            if (row.id == select_row_id) row_position = i
                            ++i
                        }
                    }
                    Log.d(TAG, "row_position = $row_position")
                    Log.d(TAG, "select_position = $select_position")
                    Log.d(TAG, "select_data_id = $select_data_id")

                    // Searching by data id also covers the trailing "more" card, whose data id is
                    // the fixed -123.
                    if (select_data_id != 0) {
                        if (mRowsAdapter!!.size() - 1 >= 0) {
                            for (i in 0..mRowsAdapter!!.size() - 1) {
                                val row: ListRow = mRowsAdapter!![i] as ListRow
                                if (row.id == select_row_id) {
                                    if (row.adapter!!.size() - 1 >= 0) {
                                        for (j in 0..row.adapter!!.size() - 1) {
                                            val item: ShelveData = row.adapter!![j] as ShelveData
                                            // Each match calls setSelectedPosition again, so when
                                            // two cards share a data id the last one wins; when
                                            // none matches, no selection call is made here.
                                            if (item.data.id == select_data_id) {
                                                val task = ListRowPresenter.SelectItemViewHolderTask(j)
                                                task.setSmoothScroll(false)
                                                setSelectedPosition(i, false, task)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a data id, the card index alone is used; a stale index larger
                        // than the row is passed on to the row presenter unchanged.
                        val task = ListRowPresenter.SelectItemViewHolderTask(select_position)
                        task.setSmoothScroll(false)
                        setSelectedPosition(row_position, false, task)
                    }

                    // From here on, user selections are recorded again.
                    loading = false

                    if (moreContentFragment != null && !isVisibleToUser) {
                        setFrozen(false)
                    } else {
                        // Both branches unfreeze the grid; only this one also moves focus into it.
                        setFrozen(false)
                        setFocused()
                    }
                }
            }
        }

        // A lighter restore that uses only the row id and card index and leaves the frozen state
        // and focus unchanged.
        r_position_sel = Runnable {
            if (activity != null) {
                var row_position = 0

                if (mRowsAdapter!!.size() - 1 >= 0) {
                    for (i in 0..mRowsAdapter!!.size() - 1) {
                        val row: ListRow = mRowsAdapter!![i] as ListRow
                        if (row.id == select_row_id) row_position = i
                    }
                }
                val task = ListRowPresenter.SelectItemViewHolderTask(select_position)
                task.setSmoothScroll(false)
                setSelectedPosition(row_position, false, task)

                loading = false
            }
        }

        // restorePosition does nothing until this handler exists.
        h_position = Handler()

        // The child fragment reports closing under the "close_more" key; the browse panels return,
        // the child reference is dropped, a home page view is logged and the old selection is
        // restored.
        childFragmentManager.setFragmentResultListener("close_more", this) { requestKey: String, bundle: Bundle ->
            bundle.getString("bundleKey")
            Log.d(TAG, "close")
            showContent(true)
            show_more_content = false
            moreContentFragment = null

            setEvent(
                    "Главное",
                    "Главное",
                    "Страница",
                    "Страница",
                    "Просмотр",
                    "view",
                    "page",
                    "",
                    "",
                    "viewPageHome",
                    ""
            )
            restorePosition()
        }

        // Redraws the header for the card saved by the selection listener; the activity check
        // skips work after the fragment has been detached.
        headerRunnable = Runnable {
            if (activity != null) {
                if (item_shelve is ShelveData) {
                    val item = item_shelve as ShelveData?
                    updateData(item, listRow)
                }
            }
        }

        onItemViewClickedListener = ItemViewClickedListener()
        // A selection with no item only ends the first-iteration mode. While a child screen is
        // shown, selections are ignored. Otherwise the position is recorded unless a load is
        // running, and the header redraw is delayed 250 ms, so fast scrolling redraws only for the
        // card where it stops.
        onItemViewSelectedListener = OnItemViewSelectedListener { itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row ->
            if (item == null) {
                first_iterate = false
                return@OnItemViewSelectedListener
            }

            Log.d(TAG, "rowViewHolder = $rowViewHolder")
            Log.d(TAG, "itemViewHolder = $itemViewHolder")
            Log.d(TAG, "item = $item")
            Log.d(TAG, "loading = $loading")

            if (moreContentFragment != null) {
                return@OnItemViewSelectedListener
            }

            if (!loading) {
                val selectedRow = row as ListRow
                // indexOf gives -1 when the item is not in this row adapter.
                select_position = (selectedRow.adapter as ArrayObjectAdapter).indexOf(item)
                select_row_id = selectedRow.id
                // Every card is a ShelveData, since rows are built only from ShelveData lists.
                select_data_id = (item as ShelveData).data.id
            }

            Log.i(TAG, "select_position: " + select_position + " row: " + row.id)
            Log.i(TAG, "select_row_id: " + select_row_id + " row: " + row.id)
            item_shelve = item
            // Rows are always ListRowImage; the row image is used as the header fallback picture.
            listRow = row as ListRowImage
            headerHandler.removeCallbacksAndMessages(null)
            headerHandler.postDelayed(headerRunnable!!, 250)
        }

        isAllowEnterTransitionOverlap = true

        // Tells a hosting browse fragment that this page is ready.
        if (mainFragmentAdapter != null && mainFragmentAdapter.fragmentHost != null) {
            mainFragmentAdapter.fragmentHost.notifyDataReady(mainFragmentAdapter)
        }

        val rowPresenter: Presenter = ListRowPresenterEx3(4, false)
        (rowPresenter as ListRowPresenterEx3).setShadowEnabled(true)
        // The rows adapter is created once here; later loads clear and refill it instead of
        // replacing it.
        mRowsAdapter = ArrayObjectAdapter(rowPresenter)
        mRowsAdapter!!.clear()
        adapter = mRowsAdapter

        // Asks the presenter for its settings before any shelves are requested.
        mPresenter?.settings()
    }

    /**
     * Marks a load and freezes the grid before asking for shelves; onLoadShelves ends with
     * restorePosition, whose runnable clears loading and unfreezes the grid.
     */
    private fun loadData() {
        loading = true
        setFrozen(true)
        mPresenter?.getShelves()
    }

    /**
     * A separate name for loadData used by the launcher, purchase and reload paths.
     */
    private fun reloadData() {
        loadData()
    }

    /**
     * The first call only clears the flag; the reload parameter is not read.
     */
    private fun reloadDataTimer(reload: Boolean) {
        if (first) {
            first = false
            return
        }
        loadData()
    }


    /**
     * Binds every header and status view, clears the texts and hides all badges, so nothing is
     * shown until the first shelves load and the first selection.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mContent = super.onCreateView(inflater, container, savedInstanceState)!!
        channel = mContent.findViewById(R.id.channel)
        description = mContent.findViewById(R.id.description)
        program_image = mContent.findViewById(R.id.program_image)
        program_layout = mContent.findViewById(R.id.program_layout)
        container_list = mContent.findViewById(R.id.container_list)
        program_image_wrap = mContent.findViewById(R.id.program_image_wrap)
        progress_wheel = mContent.findViewById(R.id.progress_wheel)
        gradient = mContent.findViewById(R.id.gradient)
        main = mContent.findViewById(R.id.main)
        container_fragment = mContent.findViewById(R.id.container)
        error_panel = mContent.findViewById(R.id.error_panel)
        btnRetry = mContent.findViewById(R.id.btnRetry)
        btnRetryNtw = mContent.findViewById(R.id.btnRetryNtw)
        error_network_panel = mContent.findViewById(R.id.error_network_panel)
        product_logo = mContent.findViewById(R.id.product_logo)
        txtTime = mContent.findViewById(R.id.txtTime)
        txtTimePPV = mContent.findViewById(R.id.txtTimePPV)
        txtTimeOther = mContent.findViewById(R.id.txtTimeOther)
        txtTimeDuration = mContent.findViewById(R.id.txtTimeDuration)
        txtPg = mContent.findViewById(R.id.txtPg)
        quality = mContent.findViewById(R.id.quality)
        multicam = mContent.findViewById(R.id.multicam)
        tracks = mContent.findViewById(R.id.tracks)
        stat = mContent.findViewById(R.id.stat)
        moments = mContent.findViewById(R.id.moments)

        channel?.setText("")
        description?.setText("")

        progress_wheel?.show()
        // INVISIBLE keeps the space in the layout; onLoadShelves and updateData make these visible
        // again.
        container_list?.visibility = View.INVISIBLE
        program_layout?.visibility = View.INVISIBLE
        program_image_wrap?.visibility = View.INVISIBLE
        error_panel?.hide()
        error_network_panel?.hide()

        product_logo?.hide()
        txtTime?.hide()
        txtTimePPV?.hide()
        txtTimeOther?.hide()
        txtTimeDuration?.hide()
        txtPg?.hide()
        quality?.hide()
        multicam?.hide()
        tracks?.hide()
        stat?.hide()
        moments?.hide()

        // Lets the click lambdas refer to this fragment explicitly.
        val fragment = this

        // Retry hides the error, shows the spinner and reloads.
        btnRetry?.setOnClickListener {
            Log.d(TAG, "onClick")
            fragment.hideError()
            fragment.showProgress()
            fragment.loadData()
        }
        // The network retry only acts when a connection is active; offline taps do nothing.
        btnRetryNtw?.setOnClickListener {
            Log.d(TAG, "onClick")
            val activity = requireActivity()
            if (fragment.isOnline(activity)) {
                fragment.hideError()
                fragment.hideNetworkError()
                fragment.showProgress()
                fragment.loadData()
            }
        }

        showProgress()

        return mContent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the grid alignment once the view exists.
        setAlignmentEx()
    }

    /**
     * Presenter errors show the general error panel; the network panel is shown only by the
     * connectivity receiver.
     */
    override fun onError(error: ErrorItem) {
        Log.d(TAG, "onError")
        hideProgress()
        showError()
    }

    /**
     * Network failures from the presenter also show the general panel, not the network panel.
     */
    override fun onNetworkError() {
        Log.d(TAG, "onError")
        hideProgress()
        showError()
    }

    /**
     * A finished purchase reloads all shelves so prices and locks are refreshed.
     */
    override fun onPurchase() {
        Log.d(TAG, "onPurchase")
        reloadData()
    }

    /**
     * The channel plays when it is free, already bought or part of a subscription: an analytics
     * click is logged and the player opens after 100 ms with select_row_id_l. Otherwise the
     * product choice screen is started with the channel products and codes 3 and 7, and its result
     * comes back to resultLauncherPay.
     */
    override fun onCheckChannel(check: CheckResultV5, products: ProductsListResponse) {
        Log.d(TAG, "check.result.subscription = " + check.result.channel.subscription)
        if (!check.result.channel.isPaid() || check.result.purchased || check.result.channel.subscription) {
            // item_shelve was set by the click that started this check; the !! below throws if it
            // is null.
            val item = item_shelve as ShelveData?
            setEvent(
                    "Главное",
                    "Главное",
                    "Полка с видео",
                    "Клик по видео / каналу",
                    "Клик",
                    "click",
                    "btn",
                    "Смотреть | " + item!!.data.title + " | " + item.data.id + " | " + select_position,
                    "",
                    "clickHomePageShelfCardMedia",
                    "Полка с видео"
            )

            val h = Handler()
            h.postDelayed({
                PlaybackPPVActivityV2.playChannel(activity, play_channel_id, "", "", 0, select_row_id_l.toInt(), resultLauncherPlayer)
            }, 100)
        } else {
            if (check.result.channel.products.size > 1) {
                Log.d(TAG, "check.result.channel.products = " + check.result.channel.products.size)
                VariantProducts.startChannel(activity, resultLauncherPay, check.result.channel.products, 3, 7)
            } else {
                VariantProducts.startChannel(activity, resultLauncherPay, check.result.channel.products, 3, 7)
            }
        }
        // The spinner shown by the channel click is hidden in both cases.
        hideProgress()
    }

    /**
     * Whatever the list size, the dialog shows the name and description of the first entry only.
     */
    override fun onADVShow(response: AdvResponse) {
        var showADV = false
        if (response.result.size > 1) {
            val source = response.result[0].showing_view
            for (i in 1 until response.result.size) {
                if (source == response.result[i].showing_view) showADV = true
            }
            DialogADV.getInstance(response.result[0].name, response.result[0].description).show(parentFragmentManager, "adv")
        } else {
            DialogADV.getInstance(response.result[0].name, response.result[0].description).show(parentFragmentManager, "adv")
        }
    }

    /**
     * Rebuilds every row from the response: a shelf with no data, or with no card of a known type,
     * gets no row; a shelf with more data gets a trailing "more" card. The rows replace the
     * adapter contents at once and the saved selection is then restored.
     */
    override fun onLoadShelves(response: ShelvesResponse?) {
        Log.d(TAG, "onLoadShelves")

        container_list!!.visibility = View.VISIBLE
        program_layout!!.visibility = View.VISIBLE
        program_image_wrap!!.visibility = View.VISIBLE

        // Saved for later lookups by onLoadDataShelve and valvoro clicks; the removeIf below edits
        // these same Shelve objects.
        shelves = response?.shelves
        // This local shadows the field mPresenter inside the method.
        val mPresenter: Presenter = ListRowPresenterEx3(4, false)
        (mPresenter as ListRowPresenterEx3).setShadowEnabled(true)
        ArrayObjectAdapter(mPresenter)
        mRowsAdapter!!.clear()
        val rows: MutableList<Row> = ArrayList()

        // One presenter per card type is shared by every row built in this pass.
        val presenterChannel = ChannelV3Presenter()
        val presenterVideo = VideoV3Presenter()
        val presenterPPV = PPVV3Presenter()
        val presenterValvoro = ValvoroV3Presenter()
        val presenterMore = MoreV3Presenter()

        if (response != null && response.shelves != null) {
            for (s in response.shelves) {
                if (s?.data == null || s.data.isEmpty()) continue
                Log.d(TAG, "s.name = " + s.name + " size " + s.data.size)
                Log.d(TAG, "s.image = " + s.image)
                val listRowAdapter = ArrayObjectAdapter()
                // Chooses the card presenter by type; unknown types, including "channel", use the
                // channel presenter.
                val presenterSelector = object : PresenterSelector() {
                    override fun getPresenter(item: Any?): Presenter {
                        return when ((item as ShelveData).type) {
                            "video" -> presenterVideo
                            "ppv" -> presenterPPV
                            "valvoro" -> presenterValvoro
                            "more" -> presenterMore
                            else -> presenterChannel
                        }
                    }
                }
                listRowAdapter.setPresenterSelector(presenterSelector)
                // Drops every card whose type is not video, ppv, channel or valvoro, including any
                // "more" card sent by the server; the trailing "more" card is added locally below.
                // A shelf left empty by this filter gets no row.
                s.data.removeIf { data: ShelveData -> !(data.type == "video" || data.type == "ppv" || data.type == "channel" || data.type == "valvoro") }
                if (s.data.isEmpty()) continue
                // The first remaining card's type becomes the shelf type that the "more" card
                // passes to MoreContentFragmentV1.
                val type = s.data.first().type
                listRowAdapter.addAll(0, s.data)
                if (s.has_more) {
                    // trailing card that opens the whole shelf
                    val more = ShelveData()
                    more.type = "more"
                    more.text_data = "Показать все"
                    more.data = ShelveData.Data()
                    more.data.title = s.name
                    // A fixed non-zero id, so r_position can find this card by data id like any
                    // other.
                    more.data.id = -123
                    more.type_shelf = type
                    listRowAdapter.add(more)
                }
                // The header id is the shelf id, which every later row lookup in this fragment
                // relies on.
                val header = HeaderItem(s.id.toLong(), s.name)
                rows.add(ListRowImage(header, listRowAdapter, s.image))
            }
        }
        // A single addAll gives one range insert instead of one change per row.
        mRowsAdapter!!.addAll(0, rows)
        hideProgress()
        restorePosition()
    }

    /**
     * A free or already bought event starts playback of ppv_id; any other event goes to
     * purchasePPV. A null result changes nothing here, so the spinner from the click stays shown.
     */
    override fun onCheckPPV(result: CheckResultV5?, purchased: ProductSubscribeResponse?) {
        if (result != null) {
            if (result.result.event.isFree) {
                hideProgress()
                playback(result.result.event, ppv_id.toLong(), resultLauncherPlayer)
            } else if (result.result.purchased) {
                hideProgress()
                playback(result.result.event, ppv_id.toLong(), resultLauncherPlayer)
            } else {
                purchasePPV(result.result.event, 0)
            }
        }
    }

    /**
     * Shows the server message and drops the spinner; the saved ppv_id is kept.
     */
    override fun onCheckPPVError(error: ErrorItem?) {
        Toast.makeText(requireContext(), error?.message, Toast.LENGTH_SHORT).show()
        hideProgress()
    }

    /**
     * Replaces the cards of one shelf, found by id, with freshly loaded data while keeping the
     * shelf name and image, then restores the selection. Setting loading first keeps the row swap
     * from overwriting the saved selection.
     */
    override fun onLoadDataShelve(response: ShelveDataResponse?, id: Int, index: Int, reload: Boolean) {
        if (activity == null) return
        Log.d(TAG, "onLoadDataShelve $id")

        loading = true

        val presenterChannel = ChannelV3Presenter()
        val presenterVideo = VideoV3Presenter()
        val presenterPPV = PPVV3Presenter()
        val presenterValvoro = ValvoroV3Presenter()
        val presenterMore = MoreV3Presenter()

        val listRowAdapter = ArrayObjectAdapter()

        val presenterSelector = object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter {
                return when ((item as ShelveData).type) {
                    "video" -> presenterVideo
                    "ppv" -> presenterPPV
                    "valvoro" -> presenterValvoro
                    "more" -> presenterMore
                    else -> presenterChannel
                }
            }
        }
        listRowAdapter.setPresenterSelector(presenterSelector)

        // Looks up the shelf in the list saved by onLoadShelves.
        val shelve = shelves?.first { s -> s.id == id }
        if (shelve != null) {

            listRowAdapter.addAll(0, response?.result)
            if (shelve.has_more) {
                // Uses the shelf's stored cards, already filtered by onLoadShelves, for the "more"
                // card's type; the first element must exist.
                val type = shelve.data[0].type
                val more = ShelveData()
                more.type = "more"
                more.text_data = "Показать все"
                more.data = ShelveData.Data()
                more.data.title = shelve.name
                more.type_shelf = type
                more.data.id = -123
                listRowAdapter.add(more)
            }

            if (mRowsAdapter!!.size() - 1 >= 0) {
                for (i in 0..mRowsAdapter!!.size() - 1) {
                    val row: ListRow = mRowsAdapter!![i] as ListRow
                    if (row.id == id.toLong()) {
                        Log.d(TAG, "set Items")
                        // The whole row object is replaced, so any row view holder rebinds with
                        // the new adapter.
                        mRowsAdapter!!.replace(i, ListRowImage(HeaderItem(id.toLong(), shelve.name), listRowAdapter, shelve.image))
                        // Captured for the delayed lambda, which runs after the loop has finished.
                        val rowIndex = i
                        val h = Handler()
                        // The 50 ms delay lets the replace be dispatched before the extra change
                        // notifications.
                        h.postDelayed({
                            mRowsAdapter!!.notifyArrayItemRangeChanged(rowIndex, 1)
                            listRowAdapter.notifyArrayItemRangeChanged(0, listRowAdapter.size() - 1)
                        }, 50)
                    }
                }
            }
            // Runs once the row is replaced; its runnable clears loading and unfreezes the grid.
            restorePosition()
        }
    }

    /**
     * Freezes the grid and blocks selection recording while the presenter loads a single shelf.
     */
    override fun onStartLoadShelve() {
        setFrozen(true)
        loading = true
    }

    /**
     * Every purchase flow state triggers a full reload; the state value is not read.
     */
    override fun onPurchaseFlow(state: Int?) {
        reloadData()
    }

    /**
     * Resumes the presenter, requests the ad once per instance, restarts both timers, registers
     * the connectivity receiver and loads shelves. On the first resume reloadDataTimer returns
     * early, so only the final loadData runs.
     */
    override fun onResume() {
        super.onResume()

        mPresenter!!.setResume(true)

        if (first_adv) {
            mPresenter!!.getADV()
            first_adv = false
        }

        initCounterTimer()
        initCounterTimerReload()
        reloadDataTimer(false)

        val activity: Activity? = activity
        if (activity != null) {
            // Registered on the activity, so it must be unregistered in onPause; network changes
            // are handled only between resume and pause.
            activity.registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }

        loadData()
    }

    /**
     * Stops both timers and the presenter's resumed state; unregistering is wrapped because it
     * throws when the receiver is not registered.
     */
    override fun onPause() {
        super.onPause()
        cancelCounterTimer()
        cancelCounterTimerReload()
        mPresenter!!.setResume(false)
        try {
            requireActivity().unregisterReceiver(mNetworkReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores visibility, passes it to the presenter and any child screen. When becoming visible,
     * it redraws the header for the saved card after 150 ms and logs a page view. The first time
     * it selects row 1 after 300 ms; later it restores the saved position and focuses the grid
     * after 20 ms.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

        Log.d(TAG, "setUserVisibleHint isVisibleToUser = $isVisibleToUser")

        super.setUserVisibleHint(isVisibleToUser)

        this.isVisibleToUser = isVisibleToUser

        mPresenter?.setResume(isVisibleToUser)

        // A shown child screen follows the same visibility as this page.
        if (moreContentFragment != null)
            moreContentFragment!!.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            if (item_shelve != null) {
                headerHandler.removeCallbacksAndMessages(null)
                headerHandler.postDelayed(headerRunnable!!, 150)
            }

            setEvent(
                    "Главное",
                    "Главное",
                    "Страница",
                    "Страница",
                    "Просмотр",
                    "view",
                    "page",
                    "",
                    "",
                    "viewPageHome",
                    ""
            )

            // Row 1 is selected by index, not by a saved id, because first_iterate means no
            // selection has been recorded yet.
            if (first_iterate) {
                val h = Handler()
                h.postDelayed({
                    if (activity != null) {
                        setSelectedPosition(1)
                        setFocused()
                    }
                }, 300)
            } else {
                val h = Handler()
                h.postDelayed({
                    if (activity != null)
                        setFocused()
                }, 20)
                restorePosition()
            }
        }
    }

    // Moves words to a new line (at most two breaks) when the title gets wider than the view.
    private fun correctText(title_: String) {
        // Empty or null titles clear the text at once without waiting for a layout pass.
        if (TextUtils.isEmpty(title_)) {
            channel!!.text = ""
            return
        }
        val locale = Locale.getDefault()
        val upperTitle = title_.uppercase(locale)

        // Posted after 20 ms so measuredWidth reflects the laid-out view. Example: maxWidth 400
        // and cumulative widths 120, 260, 430 for "ONE", "ONE TWO", "ONE TWO THREE": at j = 2, 430
        // > 400 with no breaks yet, so the third word gets a leading line break and measuring
        // restarts from "THREE", giving "ONE TWO \nTHREE".
        channel!!.postDelayed({
            val maxWidth = channel!!.measuredWidth
            val bounds = Rect()
            var lineText = ""
            val words = upperTitle.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var breaks = 0
            for (j in words.indices) {
                lineText = if (j == 0) words[j] else "$lineText ${words[j]}"
                channel!!.paint.measureText(lineText)
                channel!!.paint.getTextBounds(lineText, 0, lineText.length, bounds)
                // j > 0 keeps the first word on line one; after two breaks, the remaining words
                // stay on the last line however wide it gets.
                if (maxWidth < bounds.width() && breaks < 2 && j > 0) {
                    ++breaks
                    lineText = words[j]
                    // trimIndent reduces this raw string to a line break followed by the word.
                    words[j] = """
                        
                        $lineText
                        """.trimIndent()
                } else if (maxWidth < bounds.width() && j == 0) {
                    lineText = ""
                }
            }

            var wrappedText = ""
            for (j in words.indices) {
                wrappedText = if (j == 0) words[j] else "$wrappedText ${words[j]}"
            }
            channel!!.text = wrappedText
        }, 20)
    }

    /**
     * Redraws the header for a card. A "more" card shows only the row image and no texts or
     * badges. Other cards hide all badges, then show the time, product badge, feature icons,
     * rating, title, subtitle and picture that match their data.
     */
    @SuppressLint("SetTextI18n")
    private fun updateData(item: ShelveData?, listRow: ListRowImage?) {
        if (item == null || context == null) return

        if (item.type == "more") {

            channel!!.text = ""
            description!!.text = ""

            if (listRow != null) {
                // The row image is used when its URL is non-empty; otherwise the local fallback
                // drawable is loaded.
                if (listRow.image != null && listRow.image!!.url != null && listRow.image!!.url!!.isNotEmpty()) {
                    drawImage(program_image!!, listRow.image!!.url!!)
                } else {
                    Glide.with(requireContext()).load(R.drawable.turnir).into(program_image!!)
                }
            } else {
                Glide.with(requireContext()).load(R.drawable.turnir).into(program_image!!)
            }

            product_logo?.hide()
            txtTime?.hide()
            txtTimePPV?.hide()
            txtTimeOther?.hide()
            txtTimeDuration?.hide()
            txtPg?.hide()
            quality?.hide()
            multicam?.hide()
            tracks?.hide()
            stat?.hide()
            moments?.hide()
            return
        }

        // Every badge is hidden first, so flags from the previously selected card never remain.
        product_logo?.hide()
        txtTime?.hide()
        txtTimePPV?.hide()
        txtTimeOther?.hide()
        txtTimeDuration?.hide()
        txtPg?.hide()
        quality?.hide()
        multicam?.hide()
        tracks?.hide()
        stat?.hide()
        moments?.hide()

        container_list!!.visibility = View.VISIBLE
        program_layout!!.visibility = View.VISIBLE
        program_image_wrap!!.visibility = View.VISIBLE

        hideProgress()
        hideError()

        Log.d(TAG, "updateData = $userVisibleHint")
        Log.d(TAG, "item.type = " + item.type)
        Log.d(TAG, "item.type = " + listRow?.image)

        // Cards with both start and finish times are treated as scheduled events; otherwise a
        // publication date, if present, is shown instead.
        if (item.data.dt_start != null &&
                item.data.dt_start!!.isNotEmpty() &&
                item.data.dt_finish != null &&
                item.data.dt_finish!!.isNotEmpty()
        ) {
            val start_timestamp = getCorrectDateInMillis(item.data.dt_start)
            val end_timestamp = getCorrectDateInMillis(item.data.dt_finish)
            val cur_timestamp = System.currentTimeMillis()

            // Live now: the start time is shown. Example: start 18:00, finish 20:00, now 18:30
            // gives "c 18:00".
            if (cur_timestamp >= start_timestamp && cur_timestamp <= end_timestamp) {
                val str: String = getCorrectedDate("HH:mm", start_timestamp)
                txtTime?.text = "c $str"
                txtTime?.show()
            } else {
                val calendar = Calendar.getInstance()

                val current_year = calendar[Calendar.YEAR]
                val current_month = calendar[Calendar.MONTH]
                val current_day = calendar[Calendar.DAY_OF_MONTH]

                calendar.timeInMillis = start_timestamp
                val start_year = calendar[Calendar.YEAR]
                val start_month = calendar[Calendar.MONTH]
                val start_day = calendar[Calendar.DAY_OF_MONTH]

                calendar.add(Calendar.DAY_OF_MONTH, 1)

                // A start in the future is shown as today or tomorrow with its time, or as a date;
                // a finished event shows its date and duration.
                val isPPV = start_timestamp > cur_timestamp
                if (isPPV) {
                    txtTimePPV?.show()
                    if (DateUtils.isToday(start_timestamp)) {
                        var str = getCorrectedDate("HH:mm", start_timestamp)
                        txtTimePPV?.text = "Сегодня, $str"
                    } else if (DateUtils.isToday(start_timestamp - DateUtils.DAY_IN_MILLIS)) {
                        var str = getCorrectedDate("HH:mm", start_timestamp)
                        txtTimePPV?.text = "Завтра, $str"
                    } else {
                        var str = ""
                        // The year is added only when the start falls in a different calendar year
                        // from now.
                        str = if (current_year != start_year) {
                            getCorrectedDate("dd LLL, HH:mm, yyyy", start_timestamp)
                        } else {
                            getCorrectedDate("dd LLL, HH:mm", start_timestamp)
                        }
                        txtTimePPV?.text = str
                    }
                } else {
                    var str = ""
                    str = if (current_year != start_year) {
                        getCorrectedDate("dd LLL, HH:mm, yyyy", start_timestamp)
                    } else {
                        getCorrectedDate("dd LLL, HH:mm", start_timestamp)
                    }
                    txtTimeOther?.text = str
                    txtTimeOther?.show()

                    // A duration of zero or less hides the duration label.
                    if (item.data.duration > 0) {
                        str = secondsToMinSecFormShort(item.data.duration, "", "", "", "")
                        txtTimeDuration?.text = str
                        txtTimeDuration?.show()
                    } else {
                        txtTimeDuration?.hide()
                    }
                }
            }
        } else if (!TextUtils.isEmpty(item.data.published_at)) {
            val start_timestamp = getCorrectDateInMillis(item.data.published_at)
            val calendar = Calendar.getInstance()

            val current_year = calendar[Calendar.YEAR]
            val current_month = calendar[Calendar.MONTH]
            val current_day = calendar[Calendar.DAY_OF_MONTH]

            calendar.timeInMillis = start_timestamp
            var str = ""
            val start_year = calendar[Calendar.YEAR]
            val start_month = calendar[Calendar.MONTH]
            val start_day = calendar[Calendar.DAY_OF_MONTH]
            // Same date rule as for scheduled events: the year is added only when it differs from
            // the current year.
            str = if (current_year != start_year) {
                getCorrectedDate("dd LLL, HH:mm, yyyy", start_timestamp)
            } else {
                getCorrectedDate("dd LLL, HH:mm", start_timestamp)
            }
            txtTimeOther?.text = str
            txtTimeOther?.show()

            if (item.data.duration > 0) {
                str = secondsToMinSecFormShort(item.data.duration, "", "", "", "")
                txtTimeDuration?.text = str
                txtTimeDuration?.show()
            }
        }
        // Only paid cards with products are checked; the loop stops at the first product with id
        // 16, and its badge is drawn only while the card is not yet purchased.
        if (item.data.is_paid && item.products != null) {
            for (i in item.products.indices) {
                if (item.products[i]?.id == 16) {
                    if (item.products[i]?.logo_badge != null) {
                        val url = item.products[i]?.logo_badge?.url
                        if (!item.data.purchased) {
                            drawImage(product_logo!!, url!!)
                            product_logo?.show()
                        }
                    }
                    break
                }
            }
        }

        // Each feature icon mirrors its flag, so a false flag hides an icon shown for an earlier
        // card.
        quality?.visible = item.data.has_4k
        multicam?.visible = item.data.has_multicam
        tracks?.visible = item.data.has_audio
        stat?.visible = item.data.has_stat
        moments?.visible = item.data.has_moments

        if (item.data.pg != null && item.data.pg!!.isNotEmpty()) {
            txtPg?.text = item.data.pg
            txtPg?.show()
        } else {
            txtPg?.hide()
        }

        // Wraps and uppercases the title asynchronously; see correctText.
        correctText(item.data.title)
        if (item.data.subtitle != null && !TextUtils.isEmpty(item.data.subtitle)) {
            description!!.text = item.data.subtitle
            description!!.show()
        } else {
            description!!.text = ""
            description!!.hide()
        }

        // Cancels any pending image load into this view, so an earlier card's image finishing late
        // cannot replace this card's image.
        Glide.with(requireContext()).clear(program_image!!)

        // A channel uses its own image when the URL is non-empty and the row image or fallback
        // otherwise; a channel with no image object leaves the view cleared. Every other type uses
        // the row image or the fallback.
        if (item.type == "channel") {
            if (item.data.image != null) {
                if (item.data.image!!.url.isEmpty()) {
                    if (listRow != null) {
                        if (listRow.image != null && listRow.image!!.url != null && listRow.image!!.url!!.isNotEmpty()) {
                            drawImage(program_image!!, listRow.image!!.url!!)
                        } else {
                            Glide.with(requireContext()).load(R.drawable.turnir).into(program_image!!)
                        }
                    } else {
                        Glide.with(requireContext()).load(R.drawable.turnir).into(program_image!!)
                    }
                } else {
                    drawImage(program_image!!, item.data.image!!.url)
                }
            }

        } else {
            if (listRow != null) {
                if (listRow.image != null && listRow.image!!.url != null && listRow.image!!.url!!.isNotEmpty()) {
                    drawImage(program_image!!, listRow.image!!.url!!)
                } else {
                    Glide.with(requireContext()).load(R.drawable.turnir).into(program_image!!)
                }
            } else {
                Glide.with(requireContext()).load(R.drawable.turnir).into(program_image!!)
            }
        }
    }

    /**
     * Routes clicks by card type. The selection is recorded before the progress check, so even an
     * ignored click updates what r_position restores.
     */
    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder, item: Any,
                                   rowViewHolder: RowPresenter.ViewHolder, row: Row) {
            Log.d(TAG, "onItemClicked row = $row itemViewHolder =  $itemViewHolder")
            Log.d(TAG, "onItemClicked row = " + row.id)
            Log.d(TAG, "onItemClicked item = $item")
            item_shelve = item
            val clickedRow = row as ListRow
            select_position = (clickedRow.adapter as ArrayObjectAdapter).indexOf(item)
            select_row_id = row.id
            // For a click, this holds the same value as select_row_id.
            select_row_id_l = row.getId()
            select_data_id = (item as ShelveData).data.id

            // Ignores clicks while a check or reload shows the spinner, so one card cannot start
            // two checks.
            if (progress) return

            when (item.type) {
                "more" -> {
                    Log.d(TAG, "item.id_shelve = " + item.id_shelve)
                    Log.d(TAG, "item.data.title = " + item.data.title)
                    Log.d(TAG, "item.data.subtitle = " + item.data.subtitle)

                    title_shelf = item.data.title
                    setEvent(
                            "Главное",
                            "Главное",
                            "Полка с видео",
                            "Кнопка \"Показать все\"",
                            "Клик",
                            "click",
                            "btn",
                            "Показать все",
                            title_shelf,
                            "clickHomePageShelfCardShowAll",
                            "Полка с видео"
                    )

                    // The child screen receives the shelf type from the "more" card and the row id
                    // as the shelf id.
                    moreContentFragment = MoreContentFragmentV1.getNewInstance(item.type_shelf, item.data.title, item.data.subtitle, row.id.toInt())
                    val ft = childFragmentManager.beginTransaction()
                    ft.replace(R.id.container, moreContentFragment!!, "more_content").commitAllowingStateLoss()
                    showContent(false)
                    show_more_content = true
                }
                "channel" -> {
                    // Saved for the login and purchase callbacks, which replay the channel after
                    // returning.
                    play_channel_id = item.data.id
                    title_shelf = item.data.title

                    // Free channels skip the login and access check and open the player directly
                    // with the row id.
                    if (!item.data.is_paid) {
                        setEvent(
                                "Главное",
                                "Главное",
                                "Полка с видео",
                                "Клик по видео / каналу",
                                "Клик",
                                "click",
                                "btn",
                                "Смотреть | " + item.data!!.title + " | " + item.data.id + " | " + select_position,
                                (row as ListRowImage?)?.header!!.name.toString(),
                                "clickHomePageShelfCardMedia",
                                "Полка с видео"
                        )
                        PlaybackPPVActivityV2.playChannel(activity, item.data.id, "", "", 0, select_row_id.toInt(), resultLauncherPlayer)
                        return
                    }

                    // Logged-out users go to login with request code 2; logged-in users get an
                    // access check that ends in onCheckChannel.
                    if (!preferences!!.isLogin) {
                        ActivateActivity.startEx(activity, 2, resultLauncherActivate)
                    } else {
                        showProgress()
                        mPresenter!!.checkChannel(item.data.id)
                    }
                }
                "video" -> {
                    title_shelf = item.data.title
                    // Videos open the player directly, with no login or access check.
                    PlaybackPPVActivityV2.playVideo(activity, item.data.id.toString(), select_row_id.toInt(), resultLauncherPlayer)

                    setEvent(
                            "Главное",
                            "Главное",
                            "Полка с видео",
                            "Клик по видео / каналу",
                            "Клик",
                            "click",
                            "btn",
                            "Смотреть | " + item.data.title + " | " + item.data.id + " | " + select_position,
                            (row as ListRowImage?)?.header!!.name.toString(),
                            "clickHomePageShelfCardMedia",
                            "Полка с видео"
                    )
                }
                "valvoro" -> {
                    // The playable item is looked up in the saved shelf whose id matches the row,
                    // and the link of its client named "valvoro_android" is passed to the player
                    // with the advertising id.
                    var vitrinaItem: VitrinaItem? = null
                    if (shelves != null) {
                        val rowShelves = shelves!!.filter { s -> s.id.toLong() == row.id }
                        for (shelve in rowShelves) {
                            // first() throws when the valvoro list has no item with this id;
                            // nothing is played when the shelf or the valvoro_android client is
                            // not found.
                            vitrinaItem = shelve.valvoro?.first { i -> i!!.id == item.data.id }
                        }
                    }

                    if (vitrinaItem != null) {
                        PlaybackValvoroActivity.startVideo(activity, vitrinaItem.clients?.first { i -> i!!.name == "valvoro_android" }?.link, item.data.id, App.GAID)
                    }

                    setEvent(
                            "Главное",
                            "Главное",
                            "Полка с видео",
                            "Клик по видео / каналу",
                            "Клик",
                            "click",
                            "btn",
                            "Смотреть | " + item.data.title + " | " + item.data.id + " | " + select_position,
                            (row as ListRowImage?)?.header!!.name.toString(),
                            "clickHomePageShelfCardMedia",
                            "Полка с видео"
                    )
                }
                "ppv" -> {
                    // ppv_id is kept for the login callback (code 8) and onCheckPPV.
                    title_shelf = item.data.title
                    ppv_id = item.data.id

                    // Logged-out users log in first; logged-in users get a check that leads to
                    // onCheckPPV.
                    if (!preferences!!.isLogin) {
                        ActivateActivity.startEx(activity, 8, resultLauncherActivate)
                    } else {
                        showProgress()
                        mPresenter?.checkPPV(item.data.id.toLong())
                    }

                    // The click is logged whether or not the user is logged in.
                    setEvent(
                            "Главное",
                            "Главное",
                            "Полка с видео",
                            "Клик по видео / каналу",
                            "Клик",
                            "click",
                            "btn",
                            "Смотреть | " + item.data.title + " | " + item.data.id + " | " + select_position,
                            (row as ListRowImage?)?.header!!.name.toString(),
                            "clickHomePageShelfCardMedia",
                            "Полка с видео"
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive;
     * messages after collection are dropped. The no-argument Handler binds to the looper of the
     * thread that creates it.
     */
    class TimerHandler(fragment: ChannelsFragmentV3) : Handler() {
        private val mFragment: WeakReference<ChannelsFragmentV3>
        override fun handleMessage(msg: Message) {
            val fragment = mFragment.get()
            fragment?.handleTimer(msg)
        }

        init {
            mFragment = WeakReference(fragment)
        }
    }

    /**
     * Cancels any earlier timer first, so repeated resumes never stack timers; each tick only
     * posts message 1, which handleTimer runs on the handler's thread.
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
     * cancel stops future ticks and purge removes cancelled tasks from the timer queue.
     */
    private fun cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter!!.cancel()
            mTimerCounter!!.purge()
            mTimerCounter = null
        }
    }

    /**
     * Same scheme with message 2 every UPDATE_PERIOD_RELOAD.
     */
    private fun initCounterTimerReload() {
        cancelCounterTimerReload()

        mTimerCounterReload = Timer()
        mTimerCounterReload!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                mHandler.obtainMessage(2).sendToTarget()
            }
        }, UPDATE_PERIOD_RELOAD, UPDATE_PERIOD_RELOAD)
    }

    private fun cancelCounterTimerReload() {
        if (mTimerCounterReload != null) {
            mTimerCounterReload!!.cancel()
            mTimerCounterReload!!.purge()
            mTimerCounterReload = null
        }
    }

    /**
     * Message 1 checks for finished programs; message 2 reloads all shelves.
     */
    private fun handleTimer(msg: Message) {
        when (msg.what) {
            1 -> updateProgress()
            2 -> reloadDataTimer(false)
        }
    }

    /**
     * Reloads shelves only when the page is visible, the list has items, the presenter is idle and
     * some item has finished.
     */
    private fun updateProgress() {
        if (!userVisibleHint) return //not visible

        if (list.size > 0) {
            if (!mPresenter!!.loadState) {
                if (haveEndProgram()) {
                    updateEndProgram = true
                    mPresenter?.getShelves()
                }
            }
        }
    }

    /**
     * The flag also gates clicks in ItemViewClickedListener.
     */
    private fun showProgress() {
        progress = true
        progress_wheel!!.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progress = false
        progress_wheel!!.visibility = View.GONE
    }

    private fun showError() {
        error_panel!!.visibility = View.VISIBLE
    }

    private fun hideError() {
        error_panel!!.visibility = View.GONE
    }

    /**
     * The network panel replaces the general panel and stops the spinner.
     */
    private fun showNetworkError() {
        error_panel!!.visibility = View.GONE
        error_network_panel!!.visibility = View.VISIBLE
        hideProgress()
    }

    private fun hideNetworkError() {
        error_network_panel!!.visibility = View.GONE
    }

    /**
     * Returns true as soon as any item's finish time is not later than now. Example: items
     * finishing at 18:00 and 21:00 with now 18:05 give true at the first item.
     */
    private fun haveEndProgram(): Boolean {
        if (list.size > 0) {
            if (!mPresenter!!.loadState) {
                val cur_timestamp = System.currentTimeMillis()
                for (i in list.indices) {
                    if (list[i] != null) {
                        val item = list[i]
                        if (cur_timestamp >= getCorrectDateInMillis(item.dt_finish))
                            return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Starts the pay-per-view choice screen when the event has an offer, a ppv offer or products;
     * otherwise a toast is shown. An offer overrides the ppv offer when both exist, and the ppv
     * offer takes its id from _id while the offer uses id. The result comes back to
     * resultLauncherPay with code 8.
     */
    private fun purchasePPV(item: OnAirSchedule?, type: Int) {
        Log.d(TAG, "item.getPpv_offer() = " + item!!.ppv_offer)
        Log.d(TAG, "item.getProducts() = " + item.products)

        val future: Boolean
        if (item.offer != null || item.ppv_offer != null || item.products != null) {
            val cur_timestamp = System.currentTimeMillis()
            // Server time is preferred; without it, the device clock is used.
            val server_timestamp = if (item.server_time != null) getCorrectDateInMillis(item.server_time) else cur_timestamp
            val start_timestamp = getCorrectDateInMillis(item.dt_start)
            // Example: start 20:00 and server time 19:00 give a positive difference, so future is
            // true.
            future = start_timestamp - server_timestamp > 0
            val products = ArrayList<Int>()
            if (item.products != null && item.products.isNotEmpty()) {
                // Only the product ids are sent to the choice screen.
                for (i in item.products.indices) products.add(item.products[i].id)
            }

            var id = -1
            var amount = -1
            var product_id = -1
            var product_code = ""
            if (item.ppv_offer != null) {
                id = item._id
                amount = item.ppv_offer.amount
                product_id = item.ppv_offer.id
                product_code = item.ppv_offer.name
            }
            if (item.offer != null) {
                id = item.id
                amount = item.offer.amount
                product_id = item.offer.id
                product_code = item.offer.name
            }
            val image_url = if (item.image != null && !TextUtils.isEmpty(item.image!!.url)) item.image!!.url else ""
            // item_shelve must hold the clicked card; the !! throws otherwise.
            VariantProducts.startPPV(activity, resultLauncherPay, products, id, product_id, amount, product_code, image_url, future, (item_shelve as ShelveData?)!!, 8)
        } else {
            Toast.makeText(activity, "Не удалось инициировать покупку", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the ppv player with the event's start and finish, the server time (or device time) and
     * a title made of the title, optional subtitle and age text. Example: title "X", empty
     * subtitle, pgText "16+" gives "X 16+". The row id comes from select_row_id.
     */
    private fun playback(item: OnAirSchedule?, ppv_id: Long, launcher: ActivityResultLauncher<Intent>?) {
        Log.d(TAG, "playback ppv")
        if (item != null) {

            val cur_timestamp = System.currentTimeMillis()
            val server_timestamp = if (item.server_time != null) getCorrectDateInMillis(item.server_time) else cur_timestamp

            val start_timestamp = getCorrectDateInMillis(item.dt_start)
            val end_timestamp = getCorrectDateInMillis(item.dt_finish)
            val calendar = Calendar.getInstance()
            val cur_timestamp2 = calendar.timeInMillis
            val title: String = if (TextUtils.isEmpty(item.subtitle)) item.title + " " + item.pgText else item.title + " " + item.subtitle + " " + item.pgText

            // Without a channel, an empty channel title is passed.
            PlaybackPPVActivityV2.playPPV1(activity, ppv_id, if (item.channel != null) item.channel.title else "", title, start_timestamp, end_timestamp, server_timestamp, select_row_id.toInt(), launcher)
        } else {
            Toast.makeText(activity, "Не удалось воспроизвести видео", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Ignores the sticky broadcast delivered on registration; afterwards, going offline shows the
     * network panel and coming back online reloads shelves.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (isInitialStickyBroadcast) return
                if (!isOnline(context)) {
                    showNetworkError()
                } else {
                    loadData()
                }
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
            }
        }
    }

    /**
     * One receiver instance is used, so onPause unregisters the same object onResume registered.
     */
    protected var mNetworkReceiver: BroadcastReceiver = NetworkChangeReceiver()

    /**
     * Hides or shows the browse panels together and switches the main background between black and
     * transparent for the child screen.
     */
    private fun showContent(visible: Boolean) {
        program_layout!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        container_list!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        program_image_wrap!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        gradient!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        if (visible) main!!.setBackgroundResource(R.color.black) else main!!.setBackgroundResource(R.color.transparent)
    }

    /**
     * Returns false after asking an open child screen to close; returns true when no child screen
     * is open.
     */
    fun canClose(): Boolean {
        Log.d(TAG, "show_more_content = $show_more_content")
        Log.d(TAG, "moreContentFragment = " + (moreContentFragment != null))
        return if (moreContentFragment != null) {
            moreContentFragment!!.close()
            false
        } else {
            true
        }
    }

    /**
     * Each call cancels the pending restore and posts a new one 50 ms later, so several calls in a
     * row lead to a single restore.
     */
    private fun restorePosition() {
        if (h_position != null) {
            h_position!!.removeCallbacksAndMessages(null)
            h_position!!.postDelayed(r_position!!, 50)
        }
    }

    /**
     * Clears focus from the main container.
     */
    fun clearFocus() {
        main!!.clearFocus()
    }

    /**
     * Builds a YMEvent from the given fields with the event group fixed to "user". User fields are
     * added only when preferences exist and the user is logged in, and device make and model are
     * always added. The event is reported to AppMetrica with event_type as its name and the JSON
     * as its value.
     */
    private fun setEvent(
            chapter: String,
            page: String,
            element_group: String,
            element: String,
            action: String,
            event_type: String,
            ui_type: String,
            ui_name: String,
            placement: String,
            event_name: String,
            target_url: String
    ) {

        val e = YMEvent()

        e.chapter = chapter
        e.page = page
        e.element_group = element_group
        e.element = element
        e.action = action

        e.parameters = YMEvent.Parameters()
        e.parameters.event_name = event_name
        e.parameters.event_type = event_type
        e.parameters.event_group = "user"
        e.parameters.ui_type = ui_type
        e.parameters.ui_name = ui_name
        e.parameters.placement = placement
        e.parameters.target_url = target_url

        // With no injected preferences, user_auth and the user fields are left unset.
        if (preferences != null) {
            e.parameters.user_auth = if (preferences!!.isLogin) "1" else "0"
            if (preferences!!.isLogin) {
                e.parameters.cid = App.info?.id.toString()
                e.parameters.passmedia_id = App.info?.pass_media_id
                e.parameters.user_subscription = App.user_subscription
                e.parameters.user_subscription_id = App.user_subscription_id
            }
        }
        e.parameters.device_manufacturer = Build.MANUFACTURER
        e.parameters.device_model = Build.MODEL

        AppMetrica.reportEvent(event_type, e.json)
    }

    /**
     * Returns true only for an existing, connected active network; a null context leads to the
     * caught null pointer and false.
     */
    private fun isOnline(context: Context?): Boolean {
        return try {
            val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            netInfo != null && netInfo.isConnected
        } catch (e: NullPointerException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Items match only when they are the same object, and contents match only when they share the
     * same data object, so a reloaded copy of a card counts as a different item.
     */
    val diffCallback: DiffCallback<ShelveData> = object : DiffCallback<ShelveData>() {
        override fun areItemsTheSame(oldItem: ShelveData, newItem: ShelveData): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: ShelveData, newItem: ShelveData): Boolean {
            return oldItem.data === newItem.data
        }
    }

    companion object {
        const val TAG = "ChannelsFragmentV3"
        /**
         * UPDATE_PERIOD is 5 s between end-of-program checks; UPDATE_PERIOD_RELOAD is 3 × 60 ×
         * 1000 = 180000 ms between full reloads.
         */
        private const val UPDATE_PERIOD: Long = 5000
        private const val UPDATE_PERIOD_RELOAD = (3 * 60 * 1000).toLong()

        private const val DELAY_UPDATE_PERIOD: Long = 5000
        private const val DELAY_UPDATE_PERIOD_RELOAD = (3 * 60 * 1000).toLong()
    }
}
