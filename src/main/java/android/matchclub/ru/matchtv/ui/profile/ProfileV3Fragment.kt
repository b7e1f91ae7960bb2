/*
 * Runs a TV profile screen with a one-column side menu and four content areas: a list of
 * subscription products, a three-column grid of purchased broadcasts, an about panel with three
 * tabs, and a logout panel. Picking a menu entry calls selectTab, which checks connectivity and
 * login, shows one area, stops any running request and asks SubscribePresenter or ProfilePresenter
 * to load. Results come back through the ProfileView and SubscribeView callbacks, which fill
 * mAdapter or mAdapterEx. Selecting a card stores it in backgroundItem and posts a delayed
 * background refresh on one shared handler. last_tab holds the current tab, and last_tab1 carries
 * a tab across the login activity so onLoadProfile can restore it; analytics go through setEvent,
 * which only reports while the fragment is visible.
 */
package android.matchclub.ru.matchtv.ui.profile

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1
import android.matchclub.ru.matchtv.moxy.Mvp2GridProfileFragment
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.BaseObject
import android.matchclub.ru.matchtv.rest.model.Empty
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.Menu
import android.matchclub.ru.matchtv.rest.model.More
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse
import android.matchclub.ru.matchtv.ui.SPB.SPBActivity
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity
import android.matchclub.ru.matchtv.ui.cards.presenters.MenuProfilePresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyLineBigPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyLineSmallLeftPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextBoxSmallPresenterV1
import android.matchclub.ru.matchtv.ui.cards.presenters.base.MorePresenterV3
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.PPVProfilePurchasedV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.NoPurchasedSubscriptionPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductListProfilePresenter
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogExit
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductExpire
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductOffer
import android.matchclub.ru.matchtv.ui.purchase_v3.PurchaseActivityV3
import android.matchclub.ru.matchtv.ui.splash.SplashActivity
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.matchclub.ru.matchtv.utils.UtilsMethods
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1
import android.matchclub.ru.matchtv.widgets.CropCircleTransformation
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.appmetrica.analytics.AppMetrica

import java.util.Calendar

import javax.inject.Inject

import ru.ralveto.sdk.GidSdk
import ru.evtatia.sdk.kassa.payments.TokenizationResult

/**
 * Implements both view interfaces so the two Moxy-injected presenters can call back into one
 * screen; the grid setters, progress and error panels, btnRetry and btnLogin used below come from
 * Mvp2GridProfileFragment.
 */
class ProfileV3Fragment : Mvp2GridProfileFragment(), ProfileView, SubscribeView {

    /**
     * Presenter for the subscription product list; its active flag follows onResume and onPause,
     * and selectTab stops its request before any other load starts.
     */
    @JvmField
    @InjectPresenter
    var sPresenter: SubscribePresenter? = null

    /**
     * Presenter for the profile, the purchased-broadcasts list and device removal on logout; its
     * active flag follows setUserVisibleHint rather than onResume.
     */
    @JvmField
    @InjectPresenter
    var mPresenter: ProfilePresenter? = null

    private var nick: TextView? = null
    private var image: ImageView? = null
    /**
     * Rows of the subscriptions tab: products, plus Empty placeholders that act as headers or
     * dividers. onLoadProductsList replaces its whole content on each load.
     */
    private var mAdapter: ArrayObjectAdapter? = null
    /**
     * Side menu entries whose obj values 0 to 3 match the cases in selectTab; it holds three
     * entries, or four when the user is logged in.
     */
    private var mMenuAdapter: ArrayObjectAdapter? = null
    /**
     * First menu entry; setUserVisibleHint checks it and opens its tab the first time the page
     * becomes visible.
     */
    private var mySubscriptionsMenu: Menu? = null
    private var main: View? = null

    /**
     * Adapter of the purchased-broadcasts tab, built in setupAdapterPPV and refilled by
     * onLoadMyPPV.
     */
    private var mAdapterEx: ArrayObjectAdapter? = null
    /**
     * Set to the product card last clicked in the subscriptions grid.
     */
    private var product: ProductsListResponse.Product? = null

    /**
     * Shared by both grids' selection listeners and backgroundUpdater. The runnable reads it only
     * when it fires, so with several quick selections the last one decides the background.
     */
    private var backgroundItem: Any? = null
    /**
     * True until the first time the page becomes visible; that first time forces the subscriptions
     * tab.
     */
    private var isFirst: Boolean = true

    /**
     * Latest expiry in milliseconds across active subscriptions. onLoadProductsList only raises
     * it, so it keeps its value across reloads, and it is copied into every product and passed to
     * the offer dialog and SPBActivity.
     */
    var max_date: Long = 0

    private var scroll_pos: Int = 0
    private var old_position: Int = 0
    /**
     * obj value of the selected menu entry; reused when visibility returns and by the retry button
     * in onViewCreated.
     */
    private var menu_item: Int = 0

    private var about: View? = null
    private var exit_l: View? = null

    private var exit: Button? = null

    private var rv_grid: View? = null
    private var rv_grid_ex: View? = null

    private var text1: Button? = null
    private var text2: Button? = null
    private var text3: Button? = null
    private var info: TextView? = null
    private var ver: TextView? = null
    private var purchase_process: Boolean = false

    private var backgroundManager: BackgroundManagerHelperV1? = null
    /**
     * Menu entry that is currently checked; the menu selection listener unchecks it when a
     * different entry is selected.
     */
    private var selected_menu: Menu? = null
    private var idleRunnable: Runnable? = null
    private var backgroundUpdater: Runnable? = null
    private var handler: Handler = Handler()

    /**
     * Every background refresh is posted here, so calling removeCallbacksAndMessages(null) before
     * each post cancels the pending one and only the last selection within the delay runs.
     */
    private val backgroundHandler = Handler()
    /**
     * Shared by PurchaseActivityV3 and SPBActivity launches; its callback ends the purchase
     * progress indicator.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Used for the activation screen started by the login button; the result it delivers is
     * ignored.
     */
    private var resultLauncherActivate: ActivityResultLauncher<Intent>? = null

    /**
     * Injected in onCreate; supplies the login state and the stored tokens that onDeactivate
     * clears.
     */
    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A new background helper is created on every attach and released in onDetach;
        // backgroundUpdater checks it for null before use.
        backgroundManager = BackgroundManagerHelperV1(activity)
    }

    override fun onDetach() {
        super.onDetach()
        backgroundManager!!.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first because setupMenuAdapter, called later in onCreate, reads
        // preferences to decide whether to add the exit entry.
        App.appComponent?.inject(this)
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate savedInstanceState = $savedInstanceState")

        // Activity result launchers must be registered before the fragment reaches STARTED, which
        // is why both are created in onCreate.
        resultLauncherActivate =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { result: ActivityResult? -> })

        // Background refresh reads the item held in backgroundItem and runs only while the
        // fragment is attached and visible. A null backgroundItem clears the background. An item of any other
        // type leaves the background unchanged.
        backgroundUpdater = Runnable {
            // The userVisibleHint check keeps a hidden page from changing the shared background
            // when a delayed refresh fires late.
            if (activity != null && backgroundManager != null && userVisibleHint) {
                val `object` = backgroundItem
                if (`object` == null) {
                    backgroundManager!!.clearBackground()
                    return@Runnable
                }
                if (`object` is ProductSubscribe) {
                    val subscribe = `object` as ProductSubscribe?
                    if (subscribe!!.getImage() != null)
                        backgroundManager!!.updateBackground(subscribe.getImage().getUrl())
                    else
                        backgroundManager!!.clearBackground()
                }
                if (`object` is SubscribeProfile) {
                    val profile = `object` as SubscribeProfile?
                    if (profile!!.getChannel() != null && profile.getChannel()!!.getImage() != null)
                        backgroundManager!!.updateBackground(profile.getChannel()!!.getImage()!!.getUrl())
                    else
                        backgroundManager!!.clearBackground()
                }
                // A purchased broadcast takes its background from its schedule event's image.
                if (`object` is PurchasePPV) {
                    val ppv = `object` as PurchasePPV?
                    if (ppv!!.getScheduleEvent()!!.getImage() != null)
                        backgroundManager!!.updateBackground(ppv.getScheduleEvent()!!.getImage()!!.getUrl())
                    else
                        backgroundManager!!.clearBackground()
                }
            }
        }
        // The menu and both content adapters are built before the views exist; onErrorLoadProfile
        // rebuilds all three the same way. Passing true checks the subscriptions entry and later
        // selects menu position 0.
        setupMenuAdapter(true, 0)
        setupAdapter()
        setupAdapterPPV()
        val fragment = this
        // Any result that carries data ends the progress indicator; the result code and the
        // "result" extra are only logged, and a result without data leaves the indicator shown.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result ->
                if (result.data != null) {
                    Log.d(TAG, "result.getResultCode() = " + result.resultCode)
                    val result = result.data!!.getStringExtra("result")
                    Log.d(TAG, "result.getResultCode()  res = $result")
                    fragment.stopProcess()
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        main = v!!.findViewById<View>(R.id.grid_frame)
        image = v.findViewById(R.id.image)
        nick = v.findViewById(R.id.nick)
        about = v.findViewById(R.id.about)

        exit_l = v.findViewById(R.id.exit_l)
        rv_grid = v.findViewById(R.id.rv_grid)
        rv_grid_ex = v.findViewById(R.id.rv_grid_ex)
        exit = exit_l!!.findViewById(R.id.exit)

        text1 = about!!.findViewById(R.id.text1)
        text2 = about!!.findViewById(R.id.text2)
        text3 = about!!.findViewById(R.id.text3)
        info = about!!.findViewById(R.id.info)
        ver = about!!.findViewById(R.id.version)
        btnRetryNtw = v.findViewById(R.id.btnRetryNtw)
        error_network_panel = v.findViewById(R.id.error_network_panel)

        // A logged-in user gets a profile request whose answer arrives in onLoadProfile or
        // onErrorLoadProfile; otherwise the default avatar is shown at once.
        if (preferences!!.isLogin()) {
            mPresenter!!.getProfile()
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_personal_profile)
                .thumbnail(0.3f)
                .apply(
                    RequestOptions().centerInside().error(R.drawable.ic_personal_profile)
                ).into(image!!)
        }

        // Logout is a two-step flow: the dialog's onExit calls deleteDevice, and a successful
        // answer arrives in onDeactivate, which clears the session and restarts the app.
        exit!!.setOnClickListener {
            setEvent(
                "Профиль", "Выход", "Страница", "Кнопка на странице", "Клик", "click",
                "btn", "Выйти из учетной записи", "", event_name = "clickProfilePageBtnLogout"
            )
            val dialog = DialogExit()
            val dg = object : DialogExit.Callback {
                override fun onExit() {
                    mPresenter!!.deleteDevice()
                }
            }
            dialog.setCallback(dg)
            dialog.show(parentFragmentManager, "exit")
        }

        // Clicks and focus both set the info text of a tab. On a remote, moving focus onto a tab
        // and then pressing it sends two analytics events for the same tab.
        text1!!.setOnClickListener {
            info!!.setText(R.string.info_activate)
            setEvent(
                "Профиль", "О приложении", "Табы", "Таб", "Клик", "click",
                "tab", "Активация Smart TV", "", event_name = "clickProfileAboutPageTab"
            )
        }
        text2!!.setOnClickListener {
            info!!.setText(R.string.info_subs)
            setEvent(
                "Профиль", "О приложении", "Табы", "Таб", "Клик", "click",
                "tab", "Оформление подписки", "", event_name = "clickProfileAboutPageTab"
            )

        }
        text3!!.setOnClickListener {
            info!!.setText(R.string.info_trbl)
            setEvent(
                "Профиль", "О приложении", "Табы", "Таб", "Клик", "click",
                "tab", "Проблемы с приложением", "", event_name = "clickProfileAboutPageTab"
            )
        }
        // Focus is requested before the focus listeners are attached, so this first focus neither
        // changes the text nor sends an event; the matching activated state is set by hand further
        // down.
        text1!!.requestFocus()
        // Each focus listener activates exactly its own button and deactivates the other two, so
        // one tab stays highlighted.
        text1!!.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                info!!.setText(R.string.info_activate)
                text1!!.setActivated(true)
                text2!!.setActivated(false)
                text3!!.setActivated(false)
                setEvent(
                    "Профиль", "О приложении", "Табы", "Таб", "Клик", "click",
                    "tab", "Активация Smart TV", "", event_name = "clickProfileAboutPageTab"
                )
            }
        }
        text2!!.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                info!!.setText(R.string.info_subs)
                text1!!.setActivated(false)
                text2!!.setActivated(true)
                text3!!.setActivated(false)
                setEvent(
                    "Профиль", "О приложении", "Табы", "Таб", "Клик", "click",
                    "tab", "Оформление подписки", "", event_name = "clickProfileAboutPageTab"
                )
            }
        }
        text3!!.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                info!!.setText(R.string.info_trbl)
                text1!!.setActivated(false)
                text2!!.setActivated(false)
                text3!!.setActivated(true)
                setEvent(
                    "Профиль", "О приложении", "Табы", "Таб", "Клик", "click",
                    "tab", "Проблемы с приложением", "", event_name = "clickProfileAboutPageTab"
                )
            }
        }

        // The focus listeners are not attached when text1 first takes focus, so its highlight has
        // to be set directly here.
        text1!!.setActivated(true)

        var v_name: String? = ""

        // If the package lookup fails, v_name stays empty and the label shows only the "Версия "
        // prefix.
        try {
            val pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            v_name = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        ver!!.text = "Версия $v_name"

        // Retry does nothing while offline; once a connection exists it hides both error panels,
        // shows progress and reloads last_tab.
        btnRetryNtw!!.setOnClickListener(View.OnClickListener {
            Log.d(TAG, "onClick")
            if (isOnline(requireActivity())) {
                hideError()
                hideNetworkError()
                showProgress()
                selectTab(last_tab)
            }
        })
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(requireView(), savedInstanceState)
        // The generic retry reloads the tab of the selected menu entry (menu_item), while the
        // network retry uses last_tab.
        btnRetry.setOnClickListener { v -> selectTab(menu_item) }
        // last_tab is saved into last_tab1 before the activation screen starts, so that
        // onLoadProfile can reopen the same tab once the user is logged in.
        btnLogin.setOnClickListener { v ->
            last_tab1 = last_tab
            ActivateActivity.startEx(getActivity(), 0, resultLauncherActivate)
            setEvent(
                "Профиль", "Все", "Страница", "Кнопка авторизации", "Клик", "click",
                "btn", "Авторизоваться", "", event_name = "clickProfilePageBtnAuth"
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "onActivityCreated savedInstanceState = $savedInstanceState")
    }

    /**
     * Rebuilds the side menu from scratch. With set true the subscriptions entry is checked and
     * position 0 selected; with set false pos is selected instead. For example,
     * setupMenuAdapter(false, 1) selects the broadcasts entry 100 ms later.
     */
    private fun setupMenuAdapter(set: Boolean, pos: Int) {
        val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false)
        gridPresenter.setNumberOfColumns(1)
        gridPresenter.setShadowEnabled(false)
        gridPresenter.setKeepChildForeground(false)
        setMenuGridPresenter(gridPresenter)

        val presenter: Presenter = MenuProfilePresenter()

        mMenuAdapter = ArrayObjectAdapter(presenter)

        mySubscriptionsMenu = Menu(requireContext().getString(R.string.my_subscriptions), 0, false)
        if (set) mySubscriptionsMenu!!.setChecked(true)
        var my_trl_menu: Menu = Menu(requireContext().getString(R.string.my_translations), 1, false)
        var info_menu: Menu = Menu(requireContext().getString(R.string.about), 2, false)

        mMenuAdapter!!.clear()
        mMenuAdapter!!.add(mySubscriptionsMenu)
        mMenuAdapter!!.add(my_trl_menu)
        mMenuAdapter!!.add(info_menu)
        // The exit entry, with obj 3, exists only for a logged-in user; onInit adds it later if
        // login happens while the menu is shown.
        if (preferences!!.isLogin()) {
            var exit_menu: Menu = Menu(requireContext().getString(R.string.exit), 3, false)
            mMenuAdapter!!.add(exit_menu)
        }

        setMenuAdapter(mMenuAdapter)
        setMenuOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        }
        // Selection, not click, drives tab changes: moving focus along the menu loads the focused
        // tab right away.
        setMenuOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            Log.d(TAG, "on menu selected")
            val menu = item as Menu

            // Reporting the entry that is already selected returns early, so focus events that
            // repeat the same entry do not reload its tab.
            if (selected_menu != null) {
                if (menu == selected_menu) {
                    return@setMenuOnItemViewSelectedListener
                } else
                    selected_menu!!.setChecked(false)
            }
            selected_menu = menu
            menu.setChecked(true)
            // obj is cast to Int, so every entry must be created with an integer obj, as the Menu
            // constructors above do.
            menu_item = menu.obj as Int
            Log.d(TAG, "on menu selected $menu_item")

            selectTab(menu_item)
        }
        // The initial selection runs on a fresh Handler 100 ms later instead of directly inside
        // this method.
        Handler().postDelayed({
            if (set)
                setSelectedMenuPositionEx(0)
            else
                setSelectedMenuPositionEx(pos)
        }, 100)
    }

    /**
     * Sets up the one-column subscriptions grid. The selector maps products to the product card
     * and Empty to the placeholder card, and sends every other item to the big empty line.
     */
    private fun setupAdapter() {
        val gridPresenter = VerticalGridPresenter(4, false)
        gridPresenter.setNumberOfColumns(1)
        gridPresenter.setShadowEnabled(false)
        gridPresenter.setKeepChildForeground(true)
        setGridPresenter(gridPresenter)

        val empty: Presenter = EmptyLineBigPresenter()
        val small_empty: Presenter = EmptyLineSmallLeftPresenter()
        val presenter: Presenter = NoPurchasedSubscriptionPresenter()
        val products: Presenter = ProductListProfilePresenter()

        // The constructor presenter is replaced by the presenterSelector set just below, so the
        // selector alone decides how rows are drawn.
        mAdapter = ArrayObjectAdapter(VerticalGridPresenter())

        setAdapter(mAdapter)

        (mAdapter as ArrayObjectAdapter).presenterSelector = object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter {
                return when (item) {
                    is ProductsListResponse.Product -> products
                    is Empty -> presenter
                    else -> empty
                }
            }

            // Lists all four presenters, including small_empty, although getPresenter never
            // returns that one.
            override fun getPresenters(): Array<Presenter> {
                return arrayOf(empty, small_empty, presenter, products)
            }
        }

        // A product with a current subscription opens the management dialog; one without opens the
        // purchase flow in showPurchaseDialog using the type that onLoadProductsList assigned.
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            if (item is ProductsListResponse.Product) {
                product = item

                if (item.current_subscription != null) {

                    // time_ is the expiry date and time2 is the day before it. For example, an
                    // expiry on the 10th gives time_ on the 10th and time2 on the 9th, both
                    // formatted as dd.MM.yyyy.
                    val time_ = DateUtilsEx.getRightSatelliteDay("dd.MM.yyyy", item.current_subscription.expired_at)
                    val end_ms = DateUtilsEx.getRightSatelliteDay(item.current_subscription.expired_at)
                    val cal = Calendar.getInstance()
                    cal.setTimeInMillis(end_ms)
                    cal.add(Calendar.DAY_OF_MONTH, -1)
                    val time2: String = DateUtilsEx.getDate("dd.MM.yyyy", cal.timeInMillis)
                    // The cost is the offer amount plus the ruble sign, or "0" with the sign when
                    // the subscription has no offer.
                    val cost =
                        (if (item.current_subscription.offer != null) item.current_subscription.offer.amount.toString() else "0") + " " + UtilsMethods.getRuble()
                    val is_recurring = item.current_subscription.isIs_recurring

                    setEvent(
                        "Профиль", "Мои подписки", "Подписка", "Подписка", "Клик", "click",
                        "btn", (item.current_subscription.offer?.name ?: "") + " | Управление подпиской", "",
                        event_name = "clickProfilePageActiveSubscriptionCard"
                    )
                    val productExpire = DialogProductExpire.getInstance(
                        item.id.toLong(),
                        item.logo.url,
                        time_,
                        time2,
                        cost,
                        is_recurring
                    )
                    productExpire.show(parentFragmentManager, "info")
                } else {
                    setEvent(
                        "Профиль", "Мои подписки", "Подписка", "Подписка", "Клик", "click",
                        "btn", item.name + " | Оформить", "", event_name = "clickProfilePageActiveSubscriptionCard"
                    )
                    showPurchaseDialog(item.id, item.type, item)
                }
            }
        }
        // Only subscription and purchased-broadcast items change the background here; selecting a
        // product card leaves backgroundItem as it was.
        setOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            if (item is ProductSubscribe || item is SubscribeProfile ||
                item is PurchasePPV
            ) {
                backgroundItem = item
                backgroundHandler.removeCallbacksAndMessages(null)
                backgroundHandler.postDelayed(backgroundUpdater!!, 200)
            }
        }
        (mAdapter as ArrayObjectAdapter).clear()
    }

    /**
     * Sets up the three-column grid of purchased broadcasts. VideoAdapterV1's selector lambda
     * returns null for any item that is not a PurchasePPV, an Empty or a More.
     */
    private fun setupAdapterPPV() {
        val gridPresenter = VerticalGridPresenter(4, false)
        gridPresenter.setNumberOfColumns(3)
        gridPresenter.setShadowEnabled(false)
        gridPresenter.setKeepChildForeground(true)

        setGridPresenterEx(gridPresenter)
        var presenter: Presenter = PPVProfilePurchasedV3Presenter()
        var loadNext: Presenter = LoadNextBoxSmallPresenterV1()
        var empty_line: Presenter = EmptyMarginLinePresenter()
        var v: Presenter = MorePresenterV3()
        var presenterNoPurchase: Presenter = NoPurchasedSubscriptionPresenter()
        mAdapterEx = VideoAdapterV1(context, { item ->
            if (item is PurchasePPV) {
                presenter
            } else if (item is Empty) {
                presenterNoPurchase
            } else if (item is More) {
                v
            } else {
                null
            }
        }, "") as ArrayObjectAdapter
        setAdapterEx(mAdapterEx)

        setOnItemViewClickedListenerEx(object : OnItemViewClickedListener {
            override fun onItemClicked(
                itemViewHolder: Presenter.ViewHolder, item: Any?, rowViewHolder: RowPresenter.ViewHolder,
                row: Row
            ) {
                // Hidden broadcasts ignore clicks and send no event.
                if (item is PurchasePPV) {
                    if (item.getPpv().hidden)
                        return
                    // pos is the item's index in mAdapterEx and goes into the event's ui_name,
                    // together with the title and the broadcast id.
                    val pos = mAdapterEx?.indexOf(item)
                    var title = ""
                    // The title prefers basic_title, then falls back to title, then to empty, and
                    // second_title is appended after a space. For example, basic_title "A" with
                    // second_title "B" gives "A B".
                    title = if (!TextUtils.isEmpty(item.getPpv().basic_title)) item.getPpv()
                        .basic_title else if (!TextUtils.isEmpty(
                            item.getPpv().title
                        )
                    ) item.getPpv().title else ""
                    title =
                        if (!TextUtils.isEmpty(item.getPpv().second_title)) "$title ${item.getPpv().second_title}" else title
                    setEvent(
                        "Профиль",
                        "Мои трансляции", "Трансляция", "Трансляция", "Клик", "click",
                        "video", "$title | ${item.getPpv().getId()} | $pos", "",
                        event_name = "clickProfilePpvPageCardMedia"
                    )
                    // Playback uses the schedule event's _id rather than the broadcast id sent in
                    // the event.
                    playback(item.scheduleEvent, item.scheduleEvent._id.toLong())
                }
            }
        })

        setOnItemViewSelectedListenerEx(object : OnItemViewSelectedListener {
            override fun onItemSelected(
                itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {
                // Unlike the subscriptions grid, every item selected here is stored, including
                // placeholders; the runnable leaves the background unchanged for those.
                backgroundItem = item
                backgroundHandler.removeCallbacksAndMessages(null)
                backgroundHandler.postDelayed(backgroundUpdater!!, 200)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Only the subscription presenter follows the resume and pause cycle; the profile
        // presenter is switched in setUserVisibleHint.
        sPresenter!!.setActive(true)

        sPresenter!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        sPresenter!!.setActive(false)
    }

    /**
     * Drives the page's visibility for the pager. mPresenter is checked for null because this hint
     * can arrive before the presenters are injected.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint  isVisibleToUser = $isVisibleToUser")
        if (mPresenter != null) {
            mPresenter!!.setActive(isVisibleToUser)
            if (isVisibleToUser) {
                if (preferences?.isLogin()!!) {
                    mPresenter!!.getProfile()
                }
            }
        }
        // This flag gates setEvent, so events are only reported after the page has been made
        // visible.
        isVisible = isVisibleToUser
        if (isVisibleToUser) {
            backgroundHandler.removeCallbacksAndMessages(null)
            backgroundHandler.postDelayed(backgroundUpdater!!, 100)
            // The first visible time always opens the subscriptions tab and checks its entry;
            // after that, the tab of menu_item is reloaded on every return.
            if (isFirst) {
                selected_menu = mySubscriptionsMenu
                selected_menu!!.setChecked(true)
                menu_item = (mySubscriptionsMenu as Menu).obj as Int
                selectTab(menu_item)
                isFirst = false
            } else {
                selectTab(menu_item)
            }
            if (mPresenter != null) mPresenter!!.onResume()
        }
    }

    /**
     * Tabs 0 and 1 need a connection and a login: offline stops both presenters and shows the
     * network panel, and logged-out hides the grids and shows the auth panel. Tab 2 shows the
     * about panel and tab 3 the logout panel; any other value only updates last_tab.
     */
    private fun selectTab(tab: Int) {
        Log.d(TAG, "selectTab tab = $tab")
        // last_tab is written before any check, so the retry buttons and the network receiver
        // reload the tab the user last asked for even when it failed to load.
        last_tab = tab
        when (tab) {
            0 -> {
                Log.d(TAG, "preferences.isLogin() = " + preferences!!.isLogin())
                if (!isOnline(requireActivity())) {
                    sPresenter!!.stopRequest()
                    mPresenter!!.stopRequestMyPPV()
                    hideProgress()
                    hideAuthError()
                    hideError()
                    showNetworkError()
                    return
                }
                if (preferences!!.isLogin()) {
                    hideNetworkError()
                    hideAuthError()
                    hideError()
                    showProgress()
                    rv_grid!!.visibility = View.VISIBLE
                    rv_grid_ex!!.visibility = View.GONE
                    about!!.visibility = View.GONE
                    exit_l!!.visibility = View.GONE

                    // Both presenters' requests are stopped before the new load starts, so only
                    // the request for this tab stays running.
                    sPresenter!!.stopRequest()
                    mPresenter!!.stopRequestMyPPV()
                    sPresenter!!.getProductsList()
                } else {
                    // Logged-out users see no grid, so the background is cleared as well.
                    backgroundManager!!.clearBackground()
                    hideProgress()
                    hideAuthError()
                    hideError()
                    rv_grid!!.visibility = View.GONE
                    rv_grid_ex!!.visibility = View.GONE
                    about!!.visibility = View.GONE
                    exit_l!!.visibility = View.GONE
                    showAuthError("")
                }
                setEvent(
                    "Профиль", "Мои подписки", "Страница", "Страница", "Просмотр", "view",
                    "page", "", "", event_name = "viewPageProfileSubscriptions"
                )
            }
            1 -> {
                if (!isOnline(requireActivity())) {
                    sPresenter!!.stopRequest()
                    mPresenter!!.stopRequestMyPPV()
                    hideProgress()
                    hideAuthError()
                    hideError()
                    showNetworkError()
                    return
                }
                if (preferences!!.isLogin()) {
                    hideError()
                    hideNetworkError()
                    showProgress()
                    rv_grid!!.visibility = View.GONE
                    rv_grid_ex!!.visibility = View.VISIBLE
                    about!!.visibility = View.GONE
                    exit_l!!.visibility = View.GONE
                    sPresenter!!.stopRequest()
                    mPresenter!!.stopRequestMyPPV()
                    mPresenter!!.getMyPPV()
                } else {
                    backgroundManager!!.clearBackground()
                    hideProgress()
                    hideError()
                    hideAuthError()
                    rv_grid!!.visibility = View.GONE
                    rv_grid_ex!!.visibility = View.GONE
                    about!!.visibility = View.GONE
                    exit_l!!.visibility = View.GONE
                    showAuthError("")
                }
                setEvent(
                    "Профиль", "Мои трансляции", "Страница", "Страница", "Просмотр", "view",
                    "page", "", "", event_name = "viewPageProfilePpv"
                )
            }
            2 -> {
                backgroundManager!!.clearBackground()

                sPresenter!!.stopRequest()
                mPresenter!!.stopRequestMyPPV()
                hideNetworkError()
                hideAuthError()
                hideError()
                hideProgress()
                rv_grid!!.visibility = View.GONE
                rv_grid_ex!!.visibility = View.GONE
                about!!.visibility = View.VISIBLE
                exit_l!!.visibility = View.GONE
                hideProgress()
                setEvent(
                    "Профиль", "О приложении", "Страница", "Страница", "Просмотр", "view",
                    "page", "", "", event_name = "viewPageProfileAbout"
                )
            }
            3 -> {
                backgroundManager!!.clearBackground()
                sPresenter!!.stopRequest()
                mPresenter!!.stopRequestMyPPV()
                hideNetworkError()
                hideError()
                showProgress()
                hideProgress()
                rv_grid!!.visibility = View.GONE
                rv_grid_ex!!.visibility = View.GONE
                about!!.visibility = View.GONE
                exit_l!!.visibility = View.VISIBLE
                hideProgress()
                setEvent(
                    "Профиль", "Выход", "Страница", "Страница", "Просмотр", "view",
                    "page", "", "", event_name = "viewPageProfileLogout"
                )
            }
        }
    }

    /**
     * Written only in setUserVisibleHint; setEvent drops all events while it is false.
     */
    private var isVisible = false
    /**
     * A missing active network counts as offline, and so does a NullPointerException, for example
     * when the service lookup returns null.
     */
    private fun isOnline(context: Context): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnected
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Fills the nick and avatar from App.info. A missing image, thumb or URL, or an empty URL,
     * falls back to the default icon; otherwise the thumb is loaded cropped to a circle with full
     * disk caching.
     */
    override fun onLoadProfile() {
        Log.d(TAG, "App.getInfo() =  " + App.info)
        nick!!.text = if (App.info == null) "" else App.info?.getUsername()

        if (App.info != null) {
            if (App.info?.getImage() == null
                || App.info?.getImage()?.getThumb() == null || App.info?.getImage()?.getThumb()?.getUrl() == null
                || TextUtils.isEmpty(App.info?.getImage()?.getThumb()?.getUrl())
            ) {
                Glide.with(requireContext()).load(R.drawable.ic_personal_profile)
                    .thumbnail(0.3f)
                    .apply(
                        RequestOptions().centerInside().error(R.drawable.ic_personal_profile)
                    ).into(image!!)
            } else {
                Glide.with(requireContext()).load(
                    App.info?.getImage()
                        ?.getThumb()?.getUrl()
                )
                    .thumbnail(0.3f)
                    .apply(
                        RequestOptions()
                            .transform(CropCircleTransformation(requireContext()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.ic_personal_profile)
                    ).into(image!!)
            }
        }
        // After a login started from the auth button, last_tab1 holds the tab to reopen. The menu
        // is rebuilt, now with the exit entry, that tab is selected and loaded, and last_tab1 goes
        // back to -1 so this runs once per login. For example, logging in from tab 1 reopens tab
        // 1.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                Log.d(TAG, "last_tab1 = $last_tab1")
                if (last_tab1 >= 0) {
                    setupMenuAdapter(false, last_tab1)
                    setSelectedMenuPositionEx(last_tab1)
                    selectTab(last_tab1)
                    last_tab1 = -1
                }
            }
        }, 20)
    }

    /**
     * A failed profile load resets the screen: all three adapters are rebuilt, the nick and avatar
     * are cleared and the subscriptions tab is shown.
     */
    override fun onErrorLoadProfile() {
        Log.d(TAG, "onErrorLoadProfile")
        setupMenuAdapter(true, 0)
        setupAdapter()
        setupAdapterPPV()
        nick!!.text = ""
        Glide.with(requireContext()).load(R.drawable.ic_personal_profile)
            .thumbnail(0.3f)
            .apply(
                RequestOptions().centerInside().error(R.drawable.ic_personal_profile)
            ).into(image!!)
        selectTab(0)
    }

    /**
     * A non-empty result sets the first purchase as the background, refreshes the items' types
     * through prepareListEx, replaces the grid and selects position 0. A null or empty result
     * shows one Empty placeholder and clears the background.
     */
    override fun onLoadMyPPV(result: ArrayList<PurchasePPV>?) {
        val slist = ArrayList<BaseObject>()
        if (result != null && result.size > 0) {
            backgroundItem = result[0]
            backgroundHandler.removeCallbacksAndMessages(null)
            backgroundHandler.postDelayed(backgroundUpdater!!, 200)

            slist.addAll(result)
            prepareListEx(slist)
            mAdapterEx!!.clear()
            mAdapterEx!!.addAll(0, slist)
            setSelectedPositionEx(0)
        } else {
            slist.add(Empty("Нет купленных трансляций", "", 2, 0))
            backgroundManager!!.clearBackground()
            mAdapterEx!!.clear()
            mAdapterEx!!.addAll(0, slist)
        }
        hideError()
        hideProgress()
        rv_grid!!.visibility = View.GONE
        rv_grid_ex!!.visibility = View.VISIBLE
    }

    /**
     * Shows the error panel for the broadcasts tab, reports a technical analytics event and clears
     * the background.
     */
    override fun onMyError(error: ErrorItem?) {
        hideProgress()
        showError("Не удалось загрузить трансляции")
        // A null error or message is reported as an empty result value.
        val errorMessage = error?.message ?: ""
        setEvent(
            "Переиспользуемые элементы UI", "Страница ошибки загрузки", "Страница",
            "Страница", "Ответ от back-end об ошибке в результате загрузки данных", "result", "", "", "",
            "data_loading", "tech", errorMessage, ""
        )

        backgroundManager!!.clearBackground()
    }

    /**
     * Handles successful device removal. Tokens and auth state are cleared at once and again 300
     * ms later; then GidSdk.logout runs, a "LOGOUT" broadcast goes out, SplashActivity starts in a
     * fresh task and the process ends. The activity steps run only if the fragment is still
     * attached, while the token clearing always runs.
     */
    override fun onDeactivate(result: DeactivateResult?) {
        preferences!!.setAuthComplete(0)
        preferences!!.saveToken("", false)
        preferences!!.saveRefreshToken("")
        Handler().postDelayed(Runnable {
            preferences!!.setAuthComplete(0)
            preferences!!.saveToken("", false)
            preferences!!.saveRefreshToken("")

            GidSdk.logout(
                preferences!!.phone,
                { token, error ->

                }
            )

            if (getActivity() != null) {
                val intent = Intent("LOGOUT")
                requireActivity().getApplicationContext().sendBroadcast(intent)
                val mStartActivity =
                    requireActivity().packageManager.getLaunchIntentForPackage(
                        requireActivity().packageName
                    )
                if (mStartActivity != null) {
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val intent1 =
                    Intent(requireActivity().getApplicationContext(), SplashActivity::class.java)
                intent1.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                requireActivity().getApplicationContext().getApplicationContext()
                    .startActivity(intent1)
                Process.killProcess(Process.myPid())
                System.exit(0)
            }
        }, 300)
    }

    override fun onDeactivateError(error: ErrorItem?) {}
    /**
     * Called when the session state is known. A logged-in user gets a profile request, and if
     * menuAdapter reports three entries the exit entry is appended to mMenuAdapter; a logged-out
     * user gets an empty nick and the default avatar.
     */
    override fun onInit() {
        Log.d(TAG, "onInit login = " + preferences!!.isLogin())
        hideAuthError()
        Log.d(TAG, "onInit 1")
        if (preferences!!.isLogin()) {
            mPresenter!!.getProfile()
            if (menuAdapter.size() == 3) {
                mMenuAdapter!!.add(Menu(requireContext().getString(R.string.exit), 3, false))
            }
        } else {
            nick!!.text = ""
            Glide.with(requireContext()).load(R.drawable.ic_personal_profile)
                .thumbnail(0.3f)
                .apply(
                    RequestOptions().centerInside().error(R.drawable.ic_personal_profile)
                ).into(image!!)
            Handler().postDelayed({ }, 100)
        }
    }

    override fun onLoadData(result: ArrayList<SubscribeProfile>?, products: ArrayList<ProductSubscribe>?) {}

    override fun onNetworkError() {}

    override fun onStartLoad() {}

    protected var mNetworkReceiver: BroadcastReceiver = NetworkChangeReceiver()

    /**
     * The state value is not used; any purchase flow result returns the screen to the
     * subscriptions tab and its menu entry and ends the purchase progress.
     */
    override fun onPurchaseFlow(state: Int) {
        selectTab(0)
        setSelectedMenuPositionEx(0)
        stopProcess()
    }

    /**
     * Shows the product-list error panel and reports the backend message as a technical analytics
     * event.
     */
    override fun onError(error: ErrorItem?) {
        hideProgress()
        showError("Не удалось загрузить продукты")
        val errorMessage = error?.getMessage()
        setEvent(
            "Переиспользуемые элементы UI", "Страница ошибки загрузки", "Страница",
            "Страница", "Ответ от back-end об ошибке в результате загрузки данных", "result", "", "",
            "", "data_loading", "tech", errorMessage!!, ""
        )
    }

    /**
     * Progress helpers for the purchase flow; they use the Ex indicator, separate from the
     * list-loading progress.
     */
    private fun startProcess() {
        showProgressEx()
    }

    private fun stopProcess() {
        hideProgressEx()
    }

    /**
     * Responds to connectivity changes but ignores the sticky broadcast delivered on registration.
     * When offline, only tabs 0 and 1 are reloaded so they can show the network panel; tabs 2 and
     * 3 need no network. Any connection reloads the current tab.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            try {
                if (!isInitialStickyBroadcast) {
                    if (!isOnline(context)) {
                        if (last_tab <= 1) selectTab(last_tab)
                    } else {
                        selectTab(last_tab)
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    override fun onStopLoadLoad() {}
    override fun onBackRefresh() {}
    private var amount: Int = 0
    private var last_tab1: Int = -1
    /**
     * A finished purchase reloads whichever tab is shown and ends the purchase progress.
     */
    override fun onPurchase() {
        selectTab(last_tab)
        stopProcess()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_two_rows_profile_v1
    }

    /**
     * Updated by every selectTab call; read by the retry button, the network receiver, onPurchase
     * and the login button.
     */
    private var last_tab: Int = 0
    var transactionID = 0
    private var offer_: ProductsListResponse.Offer? = null
    /**
     * Builds the subscriptions list. Active products come first, then an Empty divider unless an
     * offer is disabled, then inactive products. When nothing is active, an Empty header precedes
     * all products in response order, and an empty response shows only a "no products"
     * placeholder.
     */
    override fun onLoadProductsList(response: ProductsListResponse) {
        val list = ArrayList<Any>()
        var hasDisabled = false
        // Both side lists are cleared so that a reload does not keep ids or products from the
        // previous response.
        p_products.clear()

        list_p.clear()

        if (!response.result.isEmpty()) {
            val active_subscriptions = ArrayList<Int>()
            val inactive_subscriptions = ArrayList<Int>()
            for (i in response.result.indices) {
                if (response.result[i].current_subscription != null) {
                    active_subscriptions.add(i)
                    p_products.add(response.result[i].id)
                    // max_date is raised to the latest expiry seen; it is compared with its old
                    // value, so a shorter expiry in a later response does not lower it.
                    if (max_date < DateUtilsEx.getRightSatelliteDay(response.result[i].current_subscription.expired_at))
                        max_date = DateUtilsEx.getRightSatelliteDay(response.result[i].current_subscription.expired_at)
                } else
                    inactive_subscriptions.add(i)
                // The offer scan stops at the first "disable" state, and once hasDisabled is true,
                // later products are not scanned.
                if (!hasDisabled)
                    for (j in response.result[i].offers.indices) {
                        if (response.result[i].offers[j].purchasable_state == "disable") {
                            hasDisabled = true
                            break
                        }
                    }
            }

            // Every product, active or not, gets the same max_date, which the purchase dialogs
            // later read.
            for (i in response.result.indices)
                response.result[i].max_date = max_date

            if (active_subscriptions.isEmpty()) {
                list.add(
                    Empty(
                        "Нет активных подписок",
                        "Оформите подписку для доступа к платным каналам и трансляциям",
                        2, 0
                    )
                )
                list.addAll(response.result)
            } else {
                for (i in active_subscriptions.indices) {
                    list.add(response.result[active_subscriptions[i]])
                    list_p.add(response.result[active_subscriptions[i]])
                }
                if (!hasDisabled) list.add(
                    Empty(
                        "Оформите подписку для доступа к платным каналам и трансляциям",
                        "", 1,
                        0
                    )
                )
                for (i in inactive_subscriptions.indices) {
                    list.add(response.result[inactive_subscriptions[i]])
                    list_p.add(response.result[inactive_subscriptions[i]])
                }
                // product types depend on whether the active subscriptions are yearly
                when (active_subscriptions.size) {
                    // With one active subscription, every product gets type 2 if that offer's
                    // period is P365D or P1Y, and type 1 otherwise. For example, a monthly active
                    // offer sets all products to 1.
                    1 -> {
                        val activeIndex = active_subscriptions[0]
                        val id = response.result[activeIndex].id

                        val subscription = response.result[activeIndex].current_subscription

                        for (i in response.result.indices) {
                            if (!(subscription.offer.period == "P365D" ||
                                        subscription.offer.period == "P1Y")
                            ) {
                                response.result[i].type = 1
                            } else {
                                response.result[i].type = 2
                            }
                        }
                    }
                    // With two active subscriptions, all products get type 4 when both are yearly
                    // and type 3 when neither is. A mix, for example one monthly and one yearly,
                    // leaves the types from the response unchanged, as do three or more active
                    // subscriptions.
                    2 -> {
                        val firstActiveIndex = active_subscriptions[0]
                        val secondActiveIndex = active_subscriptions[1]

                        val subscription = response.result[firstActiveIndex].current_subscription
                        val subscription1 = response.result[secondActiveIndex].current_subscription

                        val year =
                            subscription.offer.period == "P365D" ||
                                    subscription.offer.period == "P1Y"
                        val year1 =
                            subscription1.offer.period == "P365D" ||
                                    subscription1.offer.period == "P1Y"

                        if (year == year1) {
                            for (i in response.result.indices) {
                                if (year) {
                                    response.result[i].type = 4
                                } else {
                                    response.result[i].type = 3
                                }
                            }
                        }
                    }
                }

                if (response.result.size > 2) {
                    for (i in response.result.indices) {
                        if (response.result[i].id == 16) break
                    }
                }
            }
        } else {
            list.add(Empty("Нет продуктов для покупки", "", 0, 0))
        }

        mAdapter!!.clear()
        mAdapter!!.addAll(0, list)

        hideProgress()
    }

    override fun onLoadProductsListError(error: ErrorItem?) {}

    /**
     * Ids of products with a current subscription, handed to DialogProductOffer.
     */
    private val p_products = ArrayList<Int>()
    /**
     * Period kind of the offer chosen in DialogProductOffer, stored before SPBActivity starts.
     */
    private var period = ""
    /**
     * Active products followed by inactive ones, in display order.
     */
    private val list_p: MutableList<ProductsListResponse.Product> =
        ArrayList()

    /**
     * Picks the first offer for the matching store whose state is not "not_available". "available"
     * turns type into 0 and "error" or "disable" into 10; any other state, or no such offer, keeps
     * the caller's type. Type 0 starts PurchaseActivityV3 directly, and any other type opens
     * DialogProductOffer.
     */
    private fun showPurchaseDialog(id: Int, type: Int, product: ProductsListResponse.Product) {
        // A local copy is made because type can change here and the dialog callback must start
        // SPBActivity with the changed value.
        var type = type
        var offer: ProductsListResponse.Offer? = null

        for (o in product.offers) {
            if (o.store == "yookassa") {
                if (o.purchasable_state != "not_available") {
                    offer = o
                    break
                }
            }
        }
        if (offer != null) {
            when (offer.purchasable_state) {
                "error" -> type = 10
                "available" -> type = 0
                "disable" -> type = 10
            }
        }
        if (type == 0) { //если можно купить - покупаем
            val ids = ArrayList<Int>()
            ids.add(id)
            PurchaseActivityV3.start1(
                getActivity() as Activity?, resultLauncher, ids, 0,
                5,
                false, product
            )
            return
        } else {

            val dialog =
                DialogProductOffer.getInstance(
                    id,
                    "",
                    "",
                    "",
                    type,
                    product,
                    p_products,
                    max_date
                )
            // The chosen offer, its period kind and the amount are kept in fields, and SPBActivity
            // is then launched through the same resultLauncher, so its result also stops the
            // progress.
            val callback =
                DialogProductOffer.Callback { i, offer, amount ->
                    this.offer_ = offer
                    this.period = offer!!.period_kind
                    this.amount = amount
                    val ppd_id = offer.id

                    SPBActivity.start(
                        1, type, amount, 0, product, offer, ppd_id, 0,
                        max_date, period, false, 0, "", null,
                        requireActivity(), resultLauncher!!
                    )
                }
            dialog.setCallback(callback)
            dialog.show(getParentFragmentManager(), "dlg")
        }
    }

    /**
     * Gives each OnAirSchedule item one of six type codes: three time windows (finished, running,
     * not yet started) times two cases (neither purchased nor free, or either). Device time is
     * compared with the start and finish. Finished is checked first, so when now equals dt_finish
     * the item counts as finished.
     */
    private fun prepareListEx(slist: ArrayList<BaseObject>?) {
        if (slist != null) {
            for (i in slist.indices) {
                if (slist[i] is OnAirSchedule) {
                    val `object` = slist[i] as OnAirSchedule
                    val dt_s: Long = DateUtilsEx.getCorrectDateInMillis(`object`.dt_start)
                    val dt_f: Long = DateUtilsEx.getCorrectDateInMillis(`object`.dt_finish)

                    val mCalendar = Calendar.getInstance()
                    if (mCalendar.getTimeInMillis() >= dt_f) {
                        if (!`object`.isPpv_purchased() && !`object`.isFree()) {
                            `object`.setType(257)
                        } else {
                            `object`.setType(260)
                        }
                    } else if (mCalendar.getTimeInMillis() >= dt_s && mCalendar.getTimeInMillis() <= dt_f) {
                        if (!`object`.isPpv_purchased() && !`object`.isFree()) {
                            `object`.setType(256)
                        } else {
                            `object`.setType(259)
                        }
                    } else {
                        if (!`object`.isPpv_purchased() && !`object`.isFree()) {
                            `object`.setType(255)
                        } else {
                            `object`.setType(258)
                        }
                    }
                }
            }
        }
    }

    /**
     * The start time is compared with the event's server_time, not the device clock. For example,
     * a start at 10:00 with server time 09:55 gives an offset of five minutes, so a toast with the
     * formatted start is shown instead of playback.
     */
    private fun playback(o: OnAirSchedule?, id: Long) {
        if (o == null) {
            Toast.makeText(
                getActivity(),
                "Не удалось воспроизвести видео",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val server_time: Long = DateUtilsEx.getCorrectDateInMillis(o.server_time)
        val dt_s: Long = DateUtilsEx.getCorrectDateInMillis(o.dt_start)
        val dt_f: Long = DateUtilsEx.getCorrectDateInMillis(o.dt_finish)
        val offset = dt_s - server_time

        if (offset > 0) /*дата начала трансляции в будущем*/ {
            val str = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", dt_s)
            Toast.makeText(
                getActivity(),
                "Трансляция еще не началась\nДата начала трансляции: $str",
                Toast.LENGTH_LONG
            ).show()
        } else {
            val description: String
            // The description is the title and pgText, with the subtitle on a second line when it
            // exists.
            description = if (TextUtils.isEmpty(o.subtitle)) {
                o.title + " " + o.pgText
            } else {
                o.title + "\n" + o.subtitle + " " + o.pgText
            }
            PlaybackPPVActivityV2
                .playPPV(
                    getActivity() as Activity?, id,
                    if (o.channel != null) o.channel.title else "",
                    description, dt_s, dt_f, server_time
                )
        }
    }

    /**
     * Clears focus from the grid frame for callers outside this fragment.
     */
    fun clearFocus() {
        main!!.clearFocus()
    }

    private var counter: Int = 0
    private var error_network_panel: View? = null
    private var btnRetryNtw: Button? = null

    private var y_result: TokenizationResult? = null
    private var after_login = false

    /**
     * Hides the generic error and the progress before showing the network panel, so only one
     * message is visible.
     */
    private fun showNetworkError() {
        hideError()
        hideProgress()
        error_network_panel!!.visibility = View.VISIBLE
        hideProgress()
    }

    private fun hideNetworkError() {
        error_network_panel!!.visibility = View.GONE
    }

    // Reports an analytics event to AppMetrica while the fragment is visible.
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
        action_type: String = "",
        event_group: String = "user",
        result_value: String = "",
        event_name: String
    ) {
        // Events are dropped while the fragment is not visible, which includes every call made
        // before the first setUserVisibleHint(true).
        if (!isVisible) return
        val event: YMEvent = YMEvent()
        event.chapter = (chapter)
        event.page = (page)
        event.element_group = (element_group)
        event.element = (element)
        event.action = (action)
        event.parameters = YMEvent.Parameters()
        event.parameters.event_type = (event_type)
        event.parameters.event_group = (event_group)
        event.parameters.ui_type = (ui_type)
        event.parameters.ui_name = (ui_name)
        event.parameters.placement = (placement)
        event.parameters.action_type = (action_type)
        event.parameters.result_value = (result_value)
        event.parameters.event_name = (event_name)
        // If preferences is null, user_auth stays unset. For a logged-in user, cid is the text
        // form of App.info's id, which becomes "null" when App.info is null.
        preferences?.let {
            event.parameters.user_auth = if (it.isLogin()) "1" else "0"
            if (it.isLogin()) {
                event.parameters.cid = (App.info?.getId()).toString()
                event.parameters.passmedia_id = App.info?.pass_media_id
                event.parameters.user_subscription = App.user_subscription
                event.parameters.user_subscription_id = App.user_subscription_id
            }
        }

        event.parameters.device_manufacturer = Build.MANUFACTURER
        event.parameters.device_model = Build.MODEL
        // event_type ("click", "view" or "result") is the AppMetrica event name, and the full
        // event object goes in as its JSON payload.
        AppMetrica.reportEvent(
            event_type, event.json
        )
    }

    companion object {
        const val TAG: String = "ProfileV3Fragment"
        /**
         * Each read of this property creates a new fragment with an empty arguments bundle.
         */
        val newInstance: ProfileV3Fragment
            get() {
                val fragment = ProfileV3Fragment()
                val args = Bundle()
                fragment.setArguments(args)


                return fragment
            }
    }

}
