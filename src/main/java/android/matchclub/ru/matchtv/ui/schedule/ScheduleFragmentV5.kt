/*
 * Shows a two-pane TV schedule: a left menu of channels and a right grid of programmes grouped by
 * day. loadData asks the presenter for the on-air list, and onLoadOnAirData builds the menu from
 * it. Picking a channel waits 250 ms, then updateData requests that channel's week, which
 * onLoadScheduleWeekData groups by date, tags by air state and scrolls to the current programme.
 * Clicking a programme plays the channel, opens activation, or checks the channel and opens
 * product choice. Those screens report back through three launchers and last_strategy, which the
 * next on-air reload acts on. A 30-second timer and a connectivity receiver, both live between
 * onResume and onPause, keep the grid and network state current.
 */
package android.matchclub.ru.matchtv.ui.schedule

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.di.AppComponent
import android.matchclub.ru.matchtv.moxy.Mvp2GridFragment
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.BaseObject
import android.matchclub.ru.matchtv.rest.model.ChannelInfo
import android.matchclub.ru.matchtv.rest.model.CheckResult
import android.matchclub.ru.matchtv.rest.model.CheckResultV5
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.Info
import android.matchclub.ru.matchtv.rest.model.Loader
import android.matchclub.ru.matchtv.rest.model.Menu
import android.matchclub.ru.matchtv.rest.model.OnAirItem
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe
import android.matchclub.ru.matchtv.rest.model.TimeHeader
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeek
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity
import android.matchclub.ru.matchtv.ui.cards.presenters.MenuV2Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.HeaderMenuPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.HeaderV1Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.HiddenPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.schedule.ScheduleNowWPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.schedule.ScheduleWPresenter
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter

import com.arellomobile.mvp.presenter.InjectPresenter

import io.appmetrica.analytics.AppMetrica

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

/**
 * Implements the ScheduleRowView callbacks that ScheduleRowPresenter calls with loaded data; all
 * UI state below is shared between those callbacks and the leanback listeners.
 */
class ScheduleFragmentV5 : Mvp2GridFragment(), ScheduleRowView {
    /**
     * Created in onAttach and released in onDetach; backgroundRunnable and onError use it between
     * those two points.
     */
    private var backgroundManager: BackgroundManagerHelperV1? = null

    /**
     * Assigned by the generated presenters binder, which creates a fresh ScheduleRowPresenter for
     * this field.
     */
    @InjectPresenter
    @JvmField
    var mPresenter: ScheduleRowPresenter? = null

    /**
     * Both filled from the arguments bundle that getInstance builds.
     */
    private var channel_id = 0
    private var day_inc = 0
    /**
     * Three separate handlers let the menu debounce, background refresh and scroll restore each
     * cancel only their own pending work.
     */
    private val menuHandler: Handler = Handler()
    private val backgroundHandler: Handler = Handler()
    private val scrollRestoreHandler: Handler = Handler()
    /**
     * Index of the last clicked programme in mAdapter, sent as the last part of the click
     * analytics label.
     */
    private var select_position: Int = 0
    /**
     * Holds the grid's current contents, date headers included, so the timer and onSchedule can
     * re-tag the same objects that the adapter shows.
     */
    private val list = ArrayList<BaseObject>()
    /**
     * Set to true just before the activation screen opens from a programme click; onPurchase
     * reloads only while it is false.
     */
    private var start_activate = false

    /**
     * Injected in onCreate; isLogin picks the click route and fills the analytics user fields.
     */
    @Inject
    @JvmField
    var preferences: PreferenceHelper? = null


    /**
     * Each runnable is built in onCreate and posted only to its matching handler above.
     */
    private var menuRunnable: Runnable? = null
    private var backgroundRunnable: Runnable? = null
    private var scrollRestoreRunnable: Runnable? = null

    /**
     * Refreshed each time the grid asks its presenter selector for a presenter; -1 means no
     * position has been recorded yet, so no restore is attempted.
     */
    private var last_selection: Int = -1
    /**
     * Menu position recorded on the last menu selection, restored after a reload that follows an
     * activation or payment screen.
     */
    private var last_selection_menu: Int = -1
    private var first_show: Boolean = true
    /**
     * The checked menu entry; its isLock value is copied into every programme by prepareList and
     * prepareListW, and re-selecting it is ignored.
     */
    private var selected_menu: Menu? = null

    /**
     * Result code from the activation or payment screen; 0 means nothing is pending.
     * onLoadOnAirData acts on a non-zero value once and then resets it to 0.
     */
    private var last_strategy: Int = 0
    /**
     * Channel of the last programme click, used to start playback after returning from activation
     * or payment.
     */
    private var play_channel_id: Int = 0

    /**
     * dt_start and dt_finish of the clicked programme, passed to the player so it opens that
     * programme's time window.
     */
    private var start: String? = null
    private var end: String? = null


    /**
     * All three are registered in onCreate, because the Activity Result API requires registration
     * before the fragment reaches the started state.
     */
    private var resultLauncherPlayer: ActivityResultLauncher<Intent>? = null
    private var resultLauncherActivate: ActivityResultLauncher<Intent>? = null
    private var resultLauncherPay: ActivityResultLauncher<Intent>? = null


    private val ZOOM_FACTOR: Int = 1
    /**
     * Registered in onResume and unregistered in onPause.
     */
    protected var mNetworkReceiver: BroadcastReceiver = NetworkChangeReceiver()

    /**
     * Each visibility change sets the presenter's active flag and resumes it. Becoming visible
     * also refreshes the backdrop, logs a page view and restores the last grid selection.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser)
        if (isVisibleToUser) {
            // Pending backdrop updates are dropped first, so repeated visibility changes lead to a
            // single update.
            backgroundHandler!!.removeCallbacksAndMessages(null)
            backgroundHandler!!.postDelayed(backgroundRunnable!!, 100)
            setEvent(
                "Раcписание",
                "Программа ТВ-вещания выбранного канала",
                "Страница",
                "Страница",
                "Просмотр",
                "view",
                "page",
                "",
                "",
                "Раcписание",
                "viewPageSchedule"
            )
        }
        if (mPresenter != null) {
            mPresenter!!.setActive(isVisibleToUser)
            mPresenter!!.onResume()
            if (last_selection >= 0) {
                // The restore goes through a fresh Handler 100 ms later, so it runs after the
                // current message has finished.
                Handler().postDelayed(
                    { setSelectedPositionEx(last_selection) },
                    100
                )
            }
        }
    }

    /**
     * Reads the active network from ConnectivityManager; a NullPointerException during the lookup
     * is treated as offline.
     */
    private fun isOnline(context: Context): Boolean {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = connectivityManager.getActiveNetworkInfo()
            return netInfo != null && netInfo.isConnected()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * The progress indicator is hidden first so it does not stay shown on top of the network error
     * panel.
     */
    private fun showNetworkError() {
        hideProgress()
        showNetworkError("")
    }

    private fun hideNetworkError() {
        hideError()
    }

    /**
     * Injection runs before super.onCreate, so preferences is already set when the base class
     * starts. Runnables, launchers and both adapters are built here, before the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent: AppComponent? =
            App.appComponent
        appComponent!!.inject(this)
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            channel_id = args.getInt(CHANNEL_DI)
            day_inc = args.getInt(DAY_INC)
        }
        // Loads the week for oitem, the channel most recently chosen in the menu; it does nothing
        // once the fragment is detached or before any channel is chosen.
        menuRunnable = Runnable {
            if (activity != null && oitem != null) {
                updateData(oitem!!)
            }
        }
        // The else binds to the inner image check, so a hidden page leaves the backdrop untouched,
        // and a visible one shows the image or clears the backdrop.
        backgroundRunnable = Runnable {
            if (activity != null && onAirSchedule != null && backgroundManager != null) {
                Log.d(TAG, "update back")
                if (userVisibleHint) if (onAirSchedule!!.image != null) {
                    backgroundManager!!.updateBackground(
                        onAirSchedule!!.image.url
                    )
                } else {
                    backgroundManager!!.clearBackground()
                }
            }
        }

        // Used after onLoadScheduleData; select_s picks which grid selection call moves to
        // scroll_pos. Unlike the week path, select_s is not reset here.
        scrollRestoreRunnable = Runnable {
            if (context != null) {
                if (select_s) {
                    setSelectedPositionWS(scroll_pos)
                } else {
                    setSelectedPosition(scroll_pos)
                }
            }
        }


        resultLauncherPlayer =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                val resultCode = result.resultCode
                when (resultCode) {
                    else -> {}
                }
            }


        // The activation result code becomes last_strategy, and the on-air list is reloaded so
        // that onLoadOnAirData can act on it. For example, code 2 re-checks the channel or starts
        // playback.
        resultLauncherActivate =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                last_strategy = result.resultCode
                Log.d(TAG, "last_strategy = $last_strategy")
                loadData()

                val resultCode = result.resultCode
                when (resultCode) {
                    else -> {}
                }
            }

        // Any code except 12 reloads the on-air list after 100 ms. Code 7 also starts the last
        // clicked channel after 100 ms, and code 14 calls the presenter's closeFlow after 700 ms.
        resultLauncherPay =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                last_strategy = result.resultCode
                if (last_strategy != 12) {
                    Handler().postDelayed(
                        { loadData() },
                        100
                    )
                }

                val resultCode = result.resultCode
                when (resultCode) {
                    7 -> Handler().postDelayed(
                        {
                            PlaybackPPVActivityV2.playChannel(
                                activity, play_channel_id, "", "", 0, 0,
                                resultLauncherPlayer
                            )
                        },
                        100
                    )

                    14 -> Handler().postDelayed({ mPresenter!!.closeFlow() }, 700)
                }
            }
        // Both adapters must exist before onViewCreated calls loadData, because the data callbacks
        // write into them with !!.
        setupMenuAdapter()
        setupAdapter()
    }


    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_two_rows_v2
    }

    private var main: View? = null
    private var grid_m: View? = null
    private var grid: View? = null
    private var error_panel: View? = null
    private var error_network_panel: View? = null
    private lateinit var btnRetry: Button
    private var btnRetryNtw: Button? = null
    /**
     * Both error panels start hidden. The two retry buttons and the final loadData call all go
     * through the same on-air request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        main = view.findViewById(R.id.grid_frame)
        error_panel = view.findViewById(R.id.error_panel)
        btnRetry = view.findViewById(R.id.btnRetry)
        btnRetryNtw = view.findViewById(R.id.btnRetryNtw)
        error_network_panel = view.findViewById(R.id.error_network_panel)
        grid = view.findViewById(R.id.rv_grid)
        grid_m = view.findViewById(R.id.rv_menu)
        error_panel!!.setVisibility(View.GONE)
        error_network_panel!!.setVisibility(View.GONE)
        btnRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideError()
                showProgress()
                loadData()
            }
        })

        btnRetryNtw!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d(TAG, "onClick")
                // While still offline the click does nothing, and the network panel stays up.
                if (isOnline(requireActivity())) {
                    hideError()
                    hideNetworkError()
                    showProgress()
                    loadData()
                }
            }
        })
        loadData()
    }

    private var select_s: Boolean = false

    /**
     * Uses the Activity overload of onAttach; onDetach's !! relies on this having run first.
     */
    override fun onAttach(context: Activity) {
        super.onAttach(context)
        backgroundManager = BackgroundManagerHelperV1(context)
    }

    override fun onDetach() {
        super.onDetach()
        backgroundManager!!.release()
    }

    private var menu_position: Int = 0


    /**
     * Builds the single-column channel menu; a click or a selection on a Menu entry goes down the
     * same path to updateData.
     */
    private fun setupMenuAdapter() {
        // 0 is leanback's no-zoom focus factor, and false turns off the focus dimmer.
        val gridPresenter = VerticalGridPresenter(
            0,
            false
        )
        gridPresenter.setNumberOfColumns(COLUMNS)
        gridPresenter.setShadowEnabled(false)
        setMenuGridPresenter(gridPresenter)

        val cardPresenter: MenuV2Presenter = MenuV2Presenter()
        val hcard: HeaderMenuPresenter = HeaderMenuPresenter()

        mMenuAdapter = ArrayObjectAdapter(cardPresenter)
        setMenuAdapter(mMenuAdapter)
        // Menu entries use the menu card and TimeHeader entries use the header card; anything else
        // is logged and falls back to the menu card.
        mMenuAdapter!!.setPresenterSelector(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter {
                if (item is Menu) {
                    return cardPresenter
                } else if (item is TimeHeader) {
                    return hcard
                } else {
                    Log.d(TAG, "item other = " + item)
                }
                return cardPresenter
            }
        })


        // A click on the entry that is already checked returns early. Otherwise the old entry is
        // unchecked, the new one is checked, and its OnAirItem becomes oitem.
        setMenuOnItemViewClickedListener(object : OnItemViewClickedListener {
            override fun onItemClicked(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {
                if (item is Menu) {
                    val menu = item
                    Log.d(TAG, " menu " + menu.name)
                    if (selected_menu != null) {
                        if (item == selected_menu) return
                        selected_menu!!.setChecked(false)
                    }
                    selected_menu = menu
                    menu.setChecked(true)
                    oitem = menu.obj as OnAirItem?
                    menuHandler.removeCallbacksAndMessages(null)
                    // Debounce: each new choice cancels the pending load, so only a channel held
                    // for 250 ms triggers updateData.
                    menuHandler.postDelayed(menuRunnable!!, 250)
                }
            }
        })
        setMenuOnItemViewSelectedListener(object : OnItemViewSelectedListener {
            override fun onItemSelected(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {
                if (item is Menu) {
                    // Recorded before the same-entry check, so last_selection_menu follows focus
                    // even when the focused entry is already checked.
                    last_selection_menu = selectedMenuPosition
                    val menu = item
                    Log.d(TAG, " menu " + menu.name)
                    if (selected_menu != null) {
                        if (item == selected_menu) return
                        selected_menu!!.setChecked(false)
                    }
                    selected_menu = menu
                    menu.setChecked(true)
                    oitem = menu.obj as OnAirItem?
                    menuHandler.removeCallbacksAndMessages(null)
                    // Moving focus across three channels within 250 ms loads only the last of
                    // them.
                    menuHandler.postDelayed(menuRunnable!!, 250)
                }
            }
        })
    }

    /**
     * Builds the programme grid: a presenter for each item state, a selection listener for the
     * backdrop, and a click listener that routes playback.
     */
    private fun setupAdapter() {
        // 4 is leanback's extra-small focus zoom factor.
        val gridPresenter = VerticalGridPresenter(
            4,
            false
        )
        gridPresenter.setNumberOfColumns(COLUMNS)
        gridPresenter.setShadowEnabled(false)
        gridPresenter.setKeepChildForeground(true)
        setGridPresenter(gridPresenter)

        val cardPresenter: ScheduleWPresenter =
            ScheduleWPresenter()
        val cardPresenterD: ScheduleWPresenter =
            ScheduleWPresenter()
        val cardNowPresenter: ScheduleNowWPresenter =
            ScheduleNowWPresenter()
        val cardNowPresenterD: ScheduleNowWPresenter =
            ScheduleNowWPresenter()
        val cardDisabledPresenter: ScheduleWPresenter =
            ScheduleWPresenter()
        val hcard: HeaderV1Presenter =
            HeaderV1Presenter()

        val lcard: LoadingPresenter =
            LoadingPresenter()

        val hdcard: HiddenPresenter =
            HiddenPresenter()


        // The presenter given here is replaced by the selector set on the next statements.
        mAdapter = ArrayObjectAdapter(VerticalGridPresenter())
        setAdapter(mAdapter)
        mAdapter!!.setPresenterSelector(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter {
                // Side effect: every presenter lookup during binding records the grid's current
                // selection for later restore.
                last_selection = selectedPosition
                if (item is ScheduleWeek) {
                    // 251 = on air now, 252 = not playable
                    if (item.isLock) {
                        if (item.objectType == 251) {
                            return cardNowPresenterD
                        } else if (item.objectType == 252) {
                            return cardDisabledPresenter
                        } else {
                            return cardPresenterD
                        }
                    } else if (item.objectType == 251) {
                        return cardNowPresenter
                    } else if (item.objectType == 252) {
                        return cardDisabledPresenter
                    }
                    return cardPresenter
                } else if (item is TimeHeader) {
                    return hcard
                } else if (item is Loader) {
                    return lcard
                } else {
                    Log.d(TAG, "item other = " + item)
                }
                return hdcard
            }
        })

        // Only OnAirSchedule items change the backdrop; the 200 ms delay collapses fast scrolling
        // into one update.
        setOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            if (item is OnAirSchedule) {
                onAirSchedule = item
                backgroundHandler!!.removeCallbacksAndMessages(null)
                backgroundHandler!!.postDelayed(backgroundRunnable!!, 200)
            }
        }
        // Does nothing until a channel has been chosen in the menu, because the channel and its
        // paid state come from oitem.
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            if (oitem != null) {
                play_channel_id = oitem!!.channel.id
                Log.d(TAG, "play_channel_id = $play_channel_id")
                select_position = (if (mAdapter != null) mAdapter!!.indexOf(item) else null)!!
                val program : ScheduleWeek = item as ScheduleWeek
                start = program.dt_start
                end = program.dt_finish
                val l1 = DateUtilsEx.getCorrectDateInMillis(
                    start
                )
                val l2 = DateUtilsEx.getCorrectDateInMillis(end)
                Log.d(
                    TAG,
                    "l1 > System.currentTimeMillis() = " + (l1 > System.currentTimeMillis())
                )
                Log.d(
                    TAG,
                    "System.currentTimeMillis() - l2 <= 24 * 1000 * 3600 = " + (System.currentTimeMillis() - l2 > (24 * 1000 * 3600).toLong())
                )
                // A programme is playable once it has started, as long as it ended at most 24 h
                // ago. Now 09:30 with end 10:00 gives -30 min, so it plays; an end 25 h ago is
                // ignored. Future programmes are ignored too.
                if (l1 <= System.currentTimeMillis() &&
                    (System.currentTimeMillis() - l2) <= (24 * 1000 * 3600).toLong()
                ) {
                    val title =  program.title
                    val subtitle =  program.subtitle
                    setEvent(
                        "Раcписание",
                        "Программа ТВ-вещания выбранного канала",
                        "Страница",
                        "Передача, транслируемая в текущее время",
                        "Клик",
                        "click",
                        "video",
                        (title + if (subtitle != null) " $subtitle" else "") + " | " + program.id + " | " + select_position,
                        "",
                        "Раcписание",
                        "clickSchedulePageEvent"
                    )
                    // A guest plays a free channel directly and is sent to activation for a paid
                    // one. A logged-in user plays free or purchased channels, and otherwise the
                    // presenter checks the channel, with the reply arriving in onCheckChannel.
                    if (!preferences!!.isLogin) {
                        if (!oitem!!.channel.isPaid) {
                            PlaybackPPVActivityV2.playChannel(
                                activity,
                                oitem!!.channel.id,
                                start,
                                end,
                                0,
                                0,
                                resultLauncherPlayer
                            )
                        } else {
                            // Marks that activation was started from here, which stops onPurchase
                            // from reloading.
                            start_activate = true
                            ActivateActivity.startEx(
                                activity,
                                2,
                                resultLauncherActivate
                            )
                        }
                    } else {
                        if (oitem!!.channel.isPaid && !oitem!!.purchased) {
                            if (!preferences!!.isLogin) {
                                start_activate = true
                                ActivateActivity.startEx(
                                    activity,
                                    2,
                                    resultLauncherActivate
                                )
                            } else {
                                Log.d(TAG, "VariantProductsChannel.start1")
                                // The progress shown here is hidden in onCheckChannel once the
                                // check reply arrives.
                                showProgress()
                                mPresenter!!.checkChannel(oitem!!.channel.id)
                            }
                        } else {
                            PlaybackPPVActivityV2.playChannel(
                                activity,
                                oitem!!.channel.id,
                                start,
                                end,
                                0,
                                0,
                                resultLauncherPlayer
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The reply arrives in onLoadOnAirData, or in onError on failure.
     */
    fun loadData() {
        showProgress()
        mPresenter!!.getOnAirEx()
    }

    /**
     * Errors are hidden and progress is shown before the request; the week reply arrives in
     * onLoadScheduleWeekData.
     */
    private fun updateData(item: OnAirItem) {
        Calendar.getInstance()
        hideError()
        showProgress()
        // stopRequestSchedule is called before the next channel's request, so only one schedule
        // request is started from here at a time.
        mPresenter!!.stopRequestSchedule()
        mPresenter!!.getScheduleWeek(item.channel.id)
    }

    /**
     * Builds the menu from the on-air list. For [free A, free B, paid C, paid D] it gives [free
     * header, A, B, subscription header, C, D], because the second header goes in front of the
     * first paid channel only.
     */
    override fun onLoadOnAirData(result: ArrayList<OnAirItem>) {
        val menuItems = ArrayList<Any>()
        menuItems.add(TimeHeader("Бесплатно"))

        for (i in result.indices) menuItems.add(
            Menu(
                result.get(i).channel.title,
                result.get(i), !result.get(i).channel.isPaid
            )
        )
        var activate = false
        for (i in menuItems.indices) {
            if (menuItems.get(i) is Menu) {
                if (((menuItems.get(i) as Menu).obj as OnAirItem).channel.isPaid) {
                    if (!activate) {
                        // Inserting shifts the paid item to i+1, and the loop's range was fixed at
                        // the start; the activate flag stops the shifted item from adding a second
                        // header.
                        menuItems.add(i, TimeHeader("По подписке"))
                        activate = true
                    }
                }
            }
        }
        mMenuAdapter!!.clear()
        mMenuAdapter!!.addAll(0, menuItems)
        menu_position = 0
        // The menu selection is deferred 100 ms so that it applies after the adapter has taken the
        // new items.
        Handler().postDelayed({
            if (activity != null) {
                Log.d(TAG, "last_selection_menu = $last_selection_menu")
                Log.d(TAG, "last_strategy = $last_strategy")
                Log.d(TAG, "play_channel_id = $play_channel_id")
                // With no pending result, position 1 (the first entry after the top header) is
                // selected. Otherwise the last menu position is restored and select_s is set, so
                // the week grid uses setSelectedPositionExWS once.
                if (last_strategy == 0) {
                    setSelectedMenuPositionEx(1)
                } else {
                    select_s = true
                    setSelectedMenuPositionEx(last_selection_menu)
                    // Code 2 checks the channel again if it is still unpaid and plays it
                    // otherwise. Codes 13 and 14 only restore the selection. Any other code plays
                    // free or purchased channels, and plays an unpaid one only for code 7.
                    if (last_strategy == 2) {
                        if (oitem!!.channel.isPaid && !oitem!!.purchased) {
                            mPresenter!!.checkChannel(play_channel_id)
                        } else {
                            PlaybackPPVActivityV2.playChannel(
                                activity,
                                play_channel_id,
                                start,
                                end,
                                0,
                                0,
                                resultLauncherPlayer
                            )
                        }
                    } else if (last_strategy != 13 && last_strategy != 14) {
                        if (oitem!!.channel.isPaid && !oitem!!.purchased) {
                            if (last_strategy == 7) {
                                PlaybackPPVActivityV2.playChannel(
                                    activity,
                                    play_channel_id,
                                    start,
                                    end,
                                    0,
                                    0,
                                    resultLauncherPlayer
                                )
                            }
                        } else {
                            PlaybackPPVActivityV2.playChannel(
                                activity,
                                play_channel_id,
                                start,
                                end,
                                0,
                                0,
                                resultLauncherPlayer
                            )
                        }
                    }
                    // Reset so the next plain reload goes back to selecting the first channel.
                    last_strategy = 0
                }
            }
        }, 100)
    }

    private var oitem: OnAirItem? = null
    private var oitem_p: OnAirItem? = null

    /**
     * Clears the grid and the backdrop, so no programme from the previous channel stays on screen
     * under the error message.
     */
    override fun onError(error: ErrorItem?) {
        mAdapter!!.clear()
        hideProgress()
        showError("Не удалось загрузить\nрасписание")
        backgroundManager!!.clearBackground()
    }

    private var mTimerCounter: Timer? = null


    /**
     * Headers are inserted before the tagging step, so scroll_pos indexes the list including
     * headers, matching the adapter. The grid then scrolls to the programme on air after 150 ms.
     */
    override fun onLoadScheduleData(result: ArrayList<OnAirSchedule>) {
        list.clear()
        list.addAll(result as Collection<OnAirSchedule>)
        addDateGroup(list)
        prepareList(list)
        mAdapter!!.clear()
        mAdapter!!.addAll(0, list)
        hideProgress()
        scrollRestoreHandler.removeCallbacksAndMessages(null);
        scrollRestoreHandler.postDelayed(scrollRestoreRunnable!!, 150)
    }

    private var scroll_pos: Int = 0
    /**
     * The same pipeline for ScheduleWeek items. select_s is consumed here once after an activation
     * or payment return, and then reset.
     */
    override fun onLoadScheduleWeekData(result: ArrayList<ScheduleWeek>) {
        Log.d(TAG, "onLoadScheduleWeekData")
        list.clear()
        list.addAll(result)
        addDateGroupW(list)
        prepareListW(list)
        mAdapter!!.clear()
        mAdapter!!.addAll(0, list)
        hideProgress()
        Handler().postDelayed({
            if (activity != null) {
                Log.d(TAG, "selection")
                if (select_s) {
                    setSelectedPositionExWS(
                        scroll_pos
                    )
                    select_s = false
                } else {
                    setSelectedPositionWS(
                        scroll_pos
                    )
                }
            }
        }, 150)
    }

    override fun onLoadProductsData(result: ArrayList<ProductSubscribe>?) {}
    override fun onLoadProductsError(error: ErrorItem?) {}
    override fun onLoadData(
        result: CheckResult?,
        info: ChannelInfo?,
        onair: ArrayList<OnAirItem>?
    ) {
    }

    /**
     * Re-tags the stored list and redraws every row without reloading, then jumps to the programme
     * on air.
     */
    override fun onSchedule(start_date: Long, end_date: Long) {
        if (activity != null) {
            prepareList(list)
            setSelectedPosition(scroll_pos)
            if (mAdapter != null) mAdapter!!.notifyArrayItemRangeChanged(0, mAdapter!!.size())
        }
    }



    /**
     * Reloads only when no activation is in progress from a programme click.
     */
    override fun onPurchase() {
        Log.d(TAG, "onPurchase")
        Log.d(TAG, "start_activate = $start_activate")
        if (!start_activate) {
            loadData()
            start_activate = false
        }
    }

    override fun onStartLoad() {
    }

    override fun onStopLoadLoad() {
    }

    override fun onStartCheck(id: Int) {
    }

    override fun onEndCheck(subscribed: Boolean) {
    }

    override fun onErrorCheck(error: ErrorItem?) {

    }

    override fun onChannelInfo(info: ChannelInfo?) {
    }



    /**
     * Opens the product choice with the channel's products; the result comes back through
     * resultLauncherPay's callback.
     */
    override fun onCheckChannel(check: CheckResultV5, products: ProductsListResponse?) {
        if (check.result.channel.products.size > 1) {
            VariantProducts.startChannel(
                activity,
                resultLauncherPay,
                check.result
                    .channel.products,
                3,
                7
            )
        } else {
            VariantProducts.startChannel(
                activity,
                resultLauncherPay,
                check.result
                    .channel.products,
                3,
                7
            )
        }

        hideProgress()
    }

    override fun onCheckChannelError(error: ErrorItem?) {
    }


    /**
     * Tags each OnAirSchedule by the current time and records the last programme on air in
     * scroll_pos, which stays 0 when none is on air. At 14:00, 13:00–15:00 gets 251, 10:00–12:00
     * gets 250, and anything ended over 24 h ago or not yet started gets 252.
     */
    private fun prepareList(slist: ArrayList<BaseObject>?) {
        scroll_pos = 0
        Log.d(TAG, "selected_menu = $selected_menu")
        if (slist != null) {
            for (i in slist.indices) {
                if (slist[i] is OnAirSchedule) {
                    val item = slist[i] as OnAirSchedule
                    if (selected_menu != null) {
                        // Lock comes from the checked menu entry, so every programme of a channel
                        // shares its lock state.
                        item.setLock(selected_menu!!.isLock)
                    }
                    val startMillis =DateUtilsEx
                            .getCorrectDateInMillis(item.dt_start)
                    val endMillis = DateUtilsEx.getCorrectDateInMillis(
                        item.dt_finish
                    )
                    val nowMillis = Calendar.getInstance().timeInMillis
                    // 251 = on air now, 250 = ended within the last day, 252 = other
                    if (nowMillis >= startMillis && nowMillis <= endMillis) {
                        item.setType(251)
                        scroll_pos = i
                    } else if (endMillis < nowMillis) {
                        if (nowMillis - endMillis <= (24 * 1000 * 3600).toLong()) {
                            item.setType(250)
                        } else {
                            item.setType(252)
                        }
                    } else {
                        item.setType(252)
                    }
                }
            }
        }
    }

    /**
     * Starts the refresh timer and registers for connectivity broadcasts. The registration is
     * matched by onPause, and the receiver ignores the sticky broadcast that arrives at
     * registration.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        initCounterTimer()
        mPresenter!!.setActive(getUserVisibleHint())
        mPresenter!!.onResume()
        if (last_selection >= 0) {
            Handler().postDelayed({
                if (userVisibleHint) setSelectedPositionEx(
                    last_selection
                )
            }, 100)
        }
        requireActivity().registerReceiver(
            mNetworkReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the call is wrapped.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        cancelCounterTimer()
        mPresenter!!.setActive(false)
        try {
            requireActivity().unregisterReceiver(mNetworkReceiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * An existing timer is cancelled first, so resuming twice never runs two timers. The first
     * tick comes after 3 s and later ticks every 30 s.
     */
    private fun initCounterTimer() {
        cancelCounterTimer()
        mTimerCounter = Timer()
        mTimerCounter!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The Timer thread only posts a message; updateProgress then runs on the looper
                // that mHandler was built on.
                mHandler.obtainMessage(1).sendToTarget()
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD)
    }

    private fun cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter!!.cancel()
            // purge removes the cancelled tasks from the timer's queue before the reference is
            // dropped.
            mTimerCounter!!.purge()
            mTimerCounter = null
        }
    }

    /**
     * Only message 1, which the timer sends, triggers work; other codes are ignored.
     */
    private fun handleTimer(msg: Message) {
        when (msg.what) {
            1 -> updateProgress()
            else -> {}
        }
    }

    /**
     * Skips work while hidden or while the presenter is loading. Programmes are re-tagged only
     * when one has finished, but every row is rebound on each tick.
     */
    private fun updateProgress() {
        if (!userVisibleHint) return
        Log.d(TAG, "updateProgress")
        if (list.size > 0 &&
            !mPresenter!!.loadState
        ) {
            if (haveEndProgram()) {
                prepareList(list)
            }
            if (mAdapter != null) mAdapter!!.notifyArrayItemRangeChanged(0, mAdapter!!.size())
        }
    }

    /**
     * Returns true at the first OnAirSchedule whose end has passed. It looks at no other type, so
     * a list of ScheduleWeek items always yields false.
     */
    private fun haveEndProgram(): Boolean {
        if (list.size > 0 && !mPresenter!!.loadState) {
            val nowMillis = Calendar.getInstance().timeInMillis
            for (i in list.indices) {
                if (list[i] is OnAirSchedule) {
                    val oitem = list[i] as OnAirSchedule
                    val endMillis = DateUtilsEx.getCorrectDateInMillis(
                        oitem.dt_finish
                    )
                    if (nowMillis >= endMillis) return true
                }
            }
        }
        return false
    }

    /**
     * Inserts a TimeHeader before the first programme of each calendar day and passes other items
     * through unchanged. Today's header gets the today prefix, and the year appears only for
     * another year. For a 23:00 and a 01:00 programme, two headers result.
     */
    private fun addDateGroup(list: ArrayList<BaseObject>) {
        val tlist = ArrayList<BaseObject>()
        // Today's fields are read before the loop, because the same Calendar is then moved to each
        // programme's start.
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val currentMonth = calendar[Calendar.MONTH]
        val currentYear = calendar[Calendar.YEAR]
        var t_day = -1
        var t_month = -1
        var t_year = -1
        for (i in list.indices) {
            if (list[i] is OnAirSchedule) {
                val program = list[i] as OnAirSchedule
                val startMillis = DateUtilsEx.getCorrectDateInMillis(
                    program.dt_start
                )
                calendar.timeInMillis = startMillis
                val day = calendar[Calendar.DAY_OF_MONTH]
                val month = calendar[Calendar.MONTH]
                val year = calendar[Calendar.YEAR]
                // The -1 starting values guarantee a header before the first programme.
                if (t_day != day || t_month != month || t_year != year) {
                    var dateTitle: String = ""
                    if (day == currentDay && month == currentMonth && year == currentYear) {
                        dateTitle = getString(R.string.today) + ", "
                    }
                    if (currentYear == year) {
                        dateTitle += DateUtilsEx.getCorrectedDate("dd MMMM", startMillis)
                    } else {
                        dateTitle += DateUtilsEx.getCorrectedDate(
                            "dd MMMM yyyy", startMillis
                        )
                    }
                    val header =
                        TimeHeader(dateTitle)
                    tlist.add(header)
                }
                tlist.add(program)
                t_day = calendar[Calendar.DAY_OF_MONTH]
                t_month = calendar[Calendar.MONTH]
                t_year = calendar[Calendar.YEAR]
            } else {
                tlist.add((list[i]))
            }
        }
        list.clear()
        list.addAll(tlist)
    }

    /**
     * The same grouping as addDateGroup, applied to ScheduleWeek items.
     */
    private fun addDateGroupW(list: ArrayList<BaseObject>) {
        val tlist = ArrayList<BaseObject>()
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val currentMonth = calendar[Calendar.MONTH]
        val currentYear = calendar[Calendar.YEAR]
        var t_day = -1
        var t_month = -1
        var t_year = -1
        for (i in list.indices) {
            if (list[i] is ScheduleWeek) {
                val program = list[i] as ScheduleWeek
                val startMillis = DateUtilsEx.getCorrectDateInMillis(
                    program.dt_start
                )
                calendar.timeInMillis = startMillis
                val day = calendar[Calendar.DAY_OF_MONTH]
                val month = calendar[Calendar.MONTH]
                val year = calendar[Calendar.YEAR]
                if (t_day != day || t_month != month || t_year != year) {
                    var dateTitle: String = ""
                    if (day == currentDay && month == currentMonth && year == currentYear) {
                        dateTitle = getString(R.string.today) + ", "
                    }
                    if (currentYear == year) {
                        dateTitle += DateUtilsEx.getCorrectedDate("dd MMMM", startMillis)
                    } else {
                        dateTitle += DateUtilsEx.getCorrectedDate(
                            "dd MMMM yyyy", startMillis
                        )
                    }
                    val header =
                        TimeHeader(dateTitle)
                    tlist.add(header)
                }
                tlist.add(program)
                t_day = calendar[Calendar.DAY_OF_MONTH]
                t_month = calendar[Calendar.MONTH]
                t_year = calendar[Calendar.YEAR]
            } else {
                tlist.add((list[i]))
            }
        }
        list.clear()
        list.addAll(tlist)
    }


    /**
     * The same tagging as prepareList, applied to ScheduleWeek items; scroll_pos ends at the last
     * programme found on air.
     */
    private fun prepareListW(slist: ArrayList<BaseObject>?) {
        scroll_pos = 0
        Log.d(TAG, "selected_menu = $selected_menu")
        if (slist != null) {
            for (i in slist.indices) {
                if (slist[i] is ScheduleWeek) {
                    val item = slist[i] as ScheduleWeek
                    if (selected_menu != null) {
                        item.setLock(selected_menu!!.isLock)
                    }
                    val startMillis = DateUtilsEx
                        .getCorrectDateInMillis(item.dt_start)
                    val endMillis = DateUtilsEx.getCorrectDateInMillis(
                        item.dt_finish
                    )
                    val nowMillis = Calendar.getInstance().timeInMillis
                    // 251 = on air now, 250 = ended within the last day, 252 = other
                    if (nowMillis >= startMillis && nowMillis <= endMillis) {
                        Log.d(TAG, "SCHEDULE_NOW")
                        item.setType(251)
                        scroll_pos = i
                    } else if (endMillis < nowMillis) {
                        if (nowMillis - endMillis <= (24 * 1000 * 3600).toLong()) {
                            item.setType(250)
                        } else {
                            item.setType(252)
                        }
                    } else {
                        item.setType(252)
                    }
                }
            }
        }
    }

    /**
     * Returns a day prefix: today when the calendar day matches, tomorrow or yesterday when the
     * DateUtilsEx date is within 24 h after or before today's midnight. Otherwise it returns the
     * weekday name with its first letter upper-cased.
     */
    private fun getDateText(item_date: Long): String {
        val todayCalendar =
            Calendar.getInstance(Locale.getDefault())
        val itemCalendar =
            Calendar.getInstance()
        itemCalendar.time =
            Date(item_date)
        val date =
            DateUtilsEx.removeTimeFromDate(
                item_date
            )
        // Today is reduced to midnight, so the tomorrow and yesterday checks measure from the
        // start of the day.
        todayCalendar[Calendar.HOUR_OF_DAY] = 0
        todayCalendar[Calendar.MINUTE] = 0
        todayCalendar[Calendar.SECOND] = 0
        todayCalendar[Calendar.MILLISECOND] = 0
        val today =
            todayCalendar.timeInMillis
        val date_str: String
        if (itemCalendar[Calendar.DAY_OF_MONTH] == todayCalendar[Calendar.DAY_OF_MONTH] && itemCalendar[Calendar.YEAR] == todayCalendar[Calendar.YEAR] && itemCalendar[Calendar.MONTH] == todayCalendar[Calendar.MONTH]
        ) {
            date_str = "Сегодня, "
        } else if (today < date && date - today <= (24 * 3600 * 1000).toLong()) {
            date_str = "Завтра, "
        } else if (today > date && today - date <= (24 * 3600 * 1000).toLong()) {
            date_str = "Вчера, "
        } else {
            var today_str = DateUtilsEx.getCorrectedDate(
                "EEEE",
                item_date
            )
            if (!TextUtils.isEmpty(today_str) && today_str.length > 1) {
                today_str = today_str.substring(0, 1)
                    .uppercase(Locale.getDefault()) + today_str.substring(1)
            }
            date_str = "$today_str, "
        }
        return date_str
    }

    /**
     * Requires onViewCreated to have run, since main is found there.
     */
    fun clearFocus() {
        main!!.clearFocus()
    }

    /**
     * Fills a YMEvent and sends it to AppMetrica, using event_type as the event name and the
     * event's JSON as its parameters. Login state and subscription fields are added only when
     * preferences were injected.
     */
    private fun setEvent(
        chapter: String, page: String, element_group: String,
        element: String, action: String, event_type: String, ui_type: String,
        ui_name: String, placement: String, target_url: String, event_name: String
    ) {
        val event = YMEvent()
        event.chapter = chapter
        event.page = page
        event.element_group = element_group
        event.element = element
        event.action = action
        event.parameters = YMEvent.Parameters()
        event.parameters!!.event_type = event_type
        event.parameters!!.event_group = "user"
        event.parameters!!.ui_type = ui_type
        event.parameters!!.ui_name = ui_name
        event.parameters!!.placement = placement
        event.parameters!!.target_url = target_url
        event.parameters!!.event_name = event_name
        val preferences = this.preferences
        if (preferences != null) {
            // The subscription fields are filled only for a logged-in user; a guest gets only
            // user_auth.
            event.parameters!!.user_auth = if (preferences.isLogin) "1" else "0"
            if (preferences.isLogin) {
                val info: Info? = App.info
                event.parameters!!.passmedia_id =
                    if (info != null) info.pass_media_id else null
                event.parameters!!.user_subscription = App.user_subscription
                event.parameters!!.user_subscription_id = App.user_subscription_id
            }
        }
        event.parameters.device_manufacturer = Build.MANUFACTURER
        event.parameters.device_model = Build.MODEL
        event.parameters.ab_name = "Демо AndroidTV"
        event.parameters.ab_variant = "4783495"
        AppMetrica.reportEvent(event_type, event.json)
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            try {
                // The sticky broadcast sent at registration is skipped, so onResume alone never
                // triggers a reload.
                if (!isInitialStickyBroadcast) {
                    if (!isOnline(context)) {
                        showNetworkError()
                    } else {
                        loadData()
                    }
                }
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
            }
        }
    }


    /**
     * Both are created in the setup methods called from onCreate and are never replaced
     * afterwards.
     */
    private var mAdapter: ArrayObjectAdapter? = null
    private var mMenuAdapter: ArrayObjectAdapter? = null
    /**
     * Built when the fragment is constructed, so its Handler uses the constructing thread's
     * looper.
     */
    private val mHandler: TimerHandler = TimerHandler(this)

    /**
     * Holds the fragment weakly, so pending timer messages do not keep it alive; messages that
     * arrive after it has been collected are dropped.
     */
    class TimerHandler(fragment: ScheduleFragmentV5) :
        Handler() {
        private val mFragment: WeakReference<ScheduleFragmentV5?>

        init {
            mFragment = WeakReference(fragment)
        }

        override fun handleMessage(msg: Message) {
            val fragment: ScheduleFragmentV5? = mFragment.get()
            if (fragment != null) {
                fragment.handleTimer(msg)
            }
        }
    }


    private var onAirSchedule: OnAirSchedule? = null

    companion object {
        private const val COLUMNS = 1

        private const val TAG = "ScheduleFragmentV5"
        private const val CHANNEL_DI = "channel_id"
        private const val DAY_INC = "day_inc"

        /**
         * Ticks every 30 s, with the first tick 3 s after the timer starts.
         */
        private const val UPDATE_PERIOD: Long = 30000
        private const val DELAY_UPDATE_PERIOD: Long = 3000


        /**
         * Stores the channel id and day offset in the arguments bundle, which onCreate reads back.
         */
        fun getInstance(channel_id: Int, day_inc: Int): ScheduleFragmentV5 {
            val fragment = ScheduleFragmentV5()
            val args = Bundle()
            args.putInt(CHANNEL_DI, channel_id)
            args.putInt(DAY_INC, day_inc)
            fragment.arguments = args
            return fragment
        }
    }
}
