/*
 * Shows the subscription offers of one product as a two-column leanback grid, above a panel of
 * logo, flag, tournament, channel and option images that describe what the product includes. The
 * product arrives either as JSON in the fragment arguments or, when absent, is looked up by the
 * first id of the id list in the presenter's products list; in both cases only offers whose store
 * is "yookassa" reach the grid. The image and text views are collected in onCreateView before the
 * additional-options request is sent, so onLoadProductAdditionalOptions can fill them by index.
 * Clicking an offer sends an analytics event and starts SPBActivity through resultLauncher, whose
 * result is passed to the host activity, which is then finished.
 */
package android.matchclub.ru.matchtv.ui.purchase_v3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1
import android.matchclub.ru.matchtv.moxy.MvpGridFragmentEx
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter
import android.matchclub.ru.matchtv.mvp.purchase.PurchaseView
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.ChannelInfo
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.Offer
import android.matchclub.ru.matchtv.rest.model.ProductOffer
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.matchclub.ru.matchtv.rest.model.billing.Transaction
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse
import android.matchclub.ru.matchtv.rest.model.products.ProductsAdditionalOptionResponse
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse
import android.matchclub.ru.matchtv.ui.SPB.SPBActivity
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.ListRowPresenterEx2
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingV1Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.PurchaseButtonPresenter
import android.matchclub.ru.matchtv.widgets.AdjustableImageView
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.pnikosis.materialishprogress.ProgressWheel
import io.appmetrica.analytics.AppMetrica
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import ru.evtatia.sdk.kassa.payments.TokenizationResult
import javax.inject.Inject

/**
 * Moxy view for PurchasePresenter; of the PurchaseView callbacks, the ones with bodies are
 * showProgress, hideProgress, showToast, onLoadProduct, onLoadProductsList and
 * onLoadProductAdditionalOptions.
 */
class PurchaseFragmentV3 : MvpGridFragmentEx(), PurchaseView {
    private val transactionID: Int = -1
    private val token: String = ""
    private val url: String = ""
    private val name: String = ""
    /**
     * Period kind of the last clicked offer, forwarded to SPBActivity.
     */
    private var period: String = ""
    private var eventID = 0
    /**
     * Read from the arguments and passed as the second argument of SPBActivity.start.
     */
    private var type = 0
    private var channel_id = 0
    /**
     * Used as the host activity's result code when SPBActivity returns a result other than close
     * or cancel.
     */
    private var strategy = 0
    /**
     * Offer chosen by the last grid click; null until the first click.
     */
    private var offer: ProductsListResponse.Offer? = null
    /**
     * Product whose offers fill the grid; set from the arguments or, failing that, in
     * onLoadProductsList.
     */
    private var product: ProductsListResponse.Product? = null
    /**
     * Price sent to SPBActivity; keeps its previous value (0 at start) when the clicked offer's
     * state is error, disable or not listed.
     */
    private var amount = 0
    private var future = false
    /**
     * Created in onAttach and released in onDetach, so each attach pairs with one release.
     */
    private lateinit var backgroundManager: BackgroundManagerHelperV1

    /**
     * Product ids from the arguments; the first is matched in onLoadProductsList and the whole
     * list is sent for additional options.
     */
    private var products_id: ArrayList<Int>? = null

    @JvmField
    @InjectPresenter
    var mPresenterPurchase: PurchasePresenter? = null
    private var y_result: TokenizationResult? = null
    /**
     * Toggled by startProcess and stopProcess; bound in onCreateView, so neither may run before
     * the view exists.
     */
    private lateinit var progress: ProgressWheel

    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null
    private lateinit var offerListRowAdapter: ArrayObjectAdapter
    private val flagImages: ArrayList<AppCompatImageView> = ArrayList()
    private val channelsImages: ArrayList<ImageView> = ArrayList()
    private var purchase_process = false
    private var runnable: Runnable? = null
    private var counter = 0
    private val handler = Handler()
    private lateinit var mRowsAdapter: ArrayObjectAdapter
    private val optionImages: ArrayList<ImageView> = ArrayList()
    private val optionText: ArrayList<TextView> = ArrayList()
    private lateinit var product_logo: AdjustableImageView
    /**
     * Maps a sport event index (0 to 4) to that event's four tournament image views; filled in
     * onCreateView.
     */
    private lateinit var imagesV: HashMap<Int, ArrayList<ImageView>>
    private var packet = false
    /**
     * Registered in onCreate, since the Activity Result API needs registration before the fragment
     * is started.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        backgroundManager = BackgroundManagerHelperV1(context)
    }

    override fun onDetach() {
        super.onDetach()
        backgroundManager.release()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_purchase_variant_v2
    }

    companion object {
        private const val PRODUCT = "product"
        const val PRODUCT_ID = "product_id"
        const val EVENT_ID = "event_id"
        const val TYPE = "type"
        const val CHANNEL_ID = "channel_id"
        const val STRATEGY = "STRATEGY"
        private const val FUTURE = "future"
        const val TAG = "PurchaseFragmentV3"

        /**
         * Packs the arguments that onCreate reads back. The product is stored as Gson JSON and a
         * null product as an empty string, which onCreate turns back into null; onViewCreated then
         * asks the presenter for the products list instead.
         */
        fun newInstance(
            products_id: ArrayList<Int>,
            eventID: Int,
            type: Int,
            channel_id: Int,
            strategy: Int,
            future: Boolean,
            product: ProductsListResponse.Product?
        ): PurchaseFragmentV3 {
            val fragment = PurchaseFragmentV3()
            val args = Bundle()
            args.putIntegerArrayList(PRODUCT_ID, products_id)
            args.putInt(EVENT_ID, eventID)
            args.putInt(TYPE, type)
            args.putInt(CHANNEL_ID, channel_id)
            args.putInt(STRATEGY, strategy)
            args.putBoolean(FUTURE, future)
            if (product != null) {
                val gson = Gson()
                args.putString(PRODUCT, gson.toJson(product))
            } else {
                args.putString(PRODUCT, "")
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Returns a BitmapDrawable's own bitmap when it has one, without copying; any other
         * drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size, so a 48x32
         * PictureDrawable gives a 48x32 bitmap. A drawable reporting zero or negative width or
         * height gets a 1x1 bitmap.
         */
        fun drawableToBitmap(drawable: Drawable): Bitmap {
            var bitmap: Bitmap?
            if (drawable is BitmapDrawable) {
                val bitmapDrawable = drawable as BitmapDrawable
                if (bitmapDrawable.bitmap != null) {
                    return bitmapDrawable.bitmap
                }
            }
            bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                Bitmap.createBitmap(
                    1,
                    1,
                    Bitmap.Config.ARGB_8888
                ) // Single color bitmap will be created of 1x1 pixel
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
            val canvas = Canvas(bitmap)
            // Bounds must cover the canvas, or the drawable would draw with whatever bounds it had
            // before.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }

    /**
     * Reads the arguments, sets up the grid and click handling and registers resultLauncher;
     * mRowsAdapter is created here so that onViewCreated can clear and fill it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            products_id = requireArguments().getIntegerArrayList(PRODUCT_ID)
            eventID = requireArguments().getInt(EVENT_ID, 0)
            type = requireArguments().getInt(TYPE, 0)
            channel_id = requireArguments().getInt(CHANNEL_ID, 0)
            strategy = requireArguments().getInt(STRATEGY, 0)
            future = requireArguments().getBoolean(FUTURE, false)
            val productString = requireArguments().getString(PRODUCT)
            // An empty or missing string means no product was passed.
            product = if (!TextUtils.isEmpty(productString)) {
                val gson = Gson()
                gson.fromJson(productString, ProductsListResponse.Product::class.java)
            } else {
                null
            }
        }
        Log.d(TAG, "type = $type")
        Log.d(TAG, "channel_id = $channel_id")
        Log.d(TAG, "strategy = $strategy")
        // Init rows
        val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_LARGE, false)
        // Two offers per row; shadows are off and children stay in the foreground while zoomed on
        // focus.
        gridPresenter.numberOfColumns = 2
        gridPresenter.setShadowEnabled(false)
        gridPresenter.keepChildForeground = true
        setGridPresenter(gridPresenter)
        // Grid items are only ever added as offers in this class, so the clicked item is cast
        // directly.
        setOnItemViewClickedListener(object : OnItemViewClickedListener {
            override fun onItemClicked(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {
                offer = item as ProductsListResponse.Offer
                // Chooses the price to send: the full amount for available, discount_amount for
                // rebate and free; error, disable and any other state leave amount as it was, for
                // example 0 if nothing was clicked before.
                when (offer!!.purchasable_state) {
                    "available" -> amount = offer!!.amount
                    "rebate" -> amount = offer!!.discount_amount
                    "free" -> amount = offer!!.discount_amount
                    "error" -> {}
                    "disable" -> {}
                }
                period = offer!!.period_kind
                Log.d(TAG, "period = $period")

                // Analytics event for choosing a period, sent before SPBActivity starts.
                setEvent(
                    "Покупка подписки",
                    "Выбор периода подписки",
                    "Страница",
                    "Кнопка на странице / период подписки",
                    "Клик",
                    "click",
                    "btn",
                    "",
                    "",
                    action_type = "",
                    result_value = "",
                    event_name = "clickPurchaseOptionsOfferSelect",
                    target_url = "Выбор периода подписки"
                )
                // Opens the payment screen for the chosen offer; its result comes back through
                // resultLauncher.
                SPBActivity.start(
                    1,
                    type, amount, 0,
                    product, offer, offer!!.id, 0, 0,
                    period,
                    false,
                    0,
                    "",
                    null,
                    requireActivity(),
                    resultLauncher
                )
            }
        })
        setOnItemViewSelectedListener(object : OnItemViewSelectedListener {
            override fun onItemSelected(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {
                Log.i(TAG, "onItemSelected: $item row $row")
            }
        })
        val icon = IconItemPresenter()
        val purchase = PurchaseButtonPresenter()
        val prog = LoadingV1Presenter()
        offerListRowAdapter = ArrayObjectAdapter()
        offerListRowAdapter.setPresenterSelector(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter {
                return purchase
            }
        })
        // Tells the host fragment that content is ready, and is skipped when the fragment is not
        // hosted.
        if (mainFragmentAdapter != null && mainFragmentAdapter.fragmentHost != null) mainFragmentAdapter.fragmentHost.notifyDataReady(
            mainFragmentAdapter
        )
        val listRowPresenterEx = ListRowPresenterEx2()
        listRowPresenterEx.setShadowEnabled(false)
        // The lambda hands the purchase button presenter to every item; the cast to
        // ArrayObjectAdapter lets offers be added and cleared later.
        mRowsAdapter = VideoAdapterV1(context,
            { item -> purchase }, "") as ArrayObjectAdapter
        adapter = mRowsAdapter
        imagesV = HashMap()
        // Handles SPBActivity's result; a result without data is ignored and the host activity
        // stays open.
        resultLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.data != null) {
                Log.d(TAG, "result.getResultCode() = " + result.getResultCode())
                val `in` = result.data
                val res = `in`!!.getStringExtra("result")
                Log.d(TAG, "result.getResultCode()  res = $res")
                val sendIntent = Intent()
                sendIntent.putExtra("result", res)
                // close and cancel pass the returned result code on; any other value, null
                // included, uses strategy as the code. The "result" extra is copied in every case.
                if (res == "close") {
                    requireActivity().setResult(result.getResultCode(), sendIntent)
                } else if (res == "cancel") {
                    requireActivity().setResult(result.getResultCode(), sendIntent)
                } else {
                    requireActivity().setResult(strategy, sendIntent)
                }
                // Finishing the host activity hands the result set above to whoever started it.
                requireActivity().finish()
            }
        }
    }

    /**
     * Collects the fixed image and text views by position before requesting additional options,
     * since onLoadProductAdditionalOptions writes into these lists by index.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        product_logo = v!!.findViewById(R.id.product_logo)
        progress = v.findViewById(R.id.progress)
        // Five flag slots, one for each sport event index from 0 to 4.
        flagImages.add(v.findViewById(R.id.flag1))
        flagImages.add(v.findViewById(R.id.flag2))
        flagImages.add(v.findViewById(R.id.flag3))
        flagImages.add(v.findViewById(R.id.flag4))
        flagImages.add(v.findViewById(R.id.flag5))
        val tournamentImages1: ArrayList<ImageView> = ArrayList<ImageView>()
        tournamentImages1.add(v.findViewById(R.id.tournament11))
        tournamentImages1.add(v.findViewById(R.id.tournament12))
        tournamentImages1.add(v.findViewById(R.id.tournament13))
        tournamentImages1.add(v.findViewById(R.id.tournament14))
        val tournamentImages2: ArrayList<ImageView> = ArrayList<ImageView>()
        tournamentImages2.add(v.findViewById(R.id.tournament21))
        tournamentImages2.add(v.findViewById(R.id.tournament22))
        tournamentImages2.add(v.findViewById(R.id.tournament23))
        tournamentImages2.add(v.findViewById(R.id.tournament24))
        val tournamentImages3: ArrayList<ImageView> = ArrayList<ImageView>()
        tournamentImages3.add(v.findViewById(R.id.tournament31))
        tournamentImages3.add(v.findViewById(R.id.tournament32))
        tournamentImages3.add(v.findViewById(R.id.tournament33))
        tournamentImages3.add(v.findViewById(R.id.tournament34))
        val tournamentImages4: ArrayList<ImageView> = ArrayList<ImageView>()
        tournamentImages4.add(v.findViewById(R.id.tournament41))
        tournamentImages4.add(v.findViewById(R.id.tournament42))
        tournamentImages4.add(v.findViewById(R.id.tournament43))
        tournamentImages4.add(v.findViewById(R.id.tournament44))
        val tournamentImages5: ArrayList<ImageView> = ArrayList<ImageView>()
        tournamentImages5.add(v.findViewById(R.id.tournament51))
        tournamentImages5.add(v.findViewById(R.id.tournament52))
        tournamentImages5.add(v.findViewById(R.id.tournament53))
        tournamentImages5.add(v.findViewById(R.id.tournament54))
        // Row i holds the tournaments of sport event i; events past index 4 have no entry.
        imagesV.put(0, tournamentImages1)
        imagesV.put(1, tournamentImages2)
        imagesV.put(2, tournamentImages3)
        imagesV.put(3, tournamentImages4)
        imagesV.put(4, tournamentImages5)
        // Eight channel slots, filled by channel index.
        channelsImages.add(v.findViewById(R.id.channel1))
        channelsImages.add(v.findViewById(R.id.channel2))
        channelsImages.add(v.findViewById(R.id.channel3))
        channelsImages.add(v.findViewById(R.id.channel4))
        channelsImages.add(v.findViewById(R.id.channel5))
        channelsImages.add(v.findViewById(R.id.channel6))
        channelsImages.add(v.findViewById(R.id.channel7))
        channelsImages.add(v.findViewById(R.id.channel8))

        // Six option icon slots and six text slots, matched by option index.
        optionImages.add(v.findViewById(R.id.option1))
        optionImages.add(v.findViewById(R.id.option2))
        optionImages.add(v.findViewById(R.id.option3))
        optionImages.add(v.findViewById(R.id.option4))
        optionImages.add(v.findViewById(R.id.option5))
        optionImages.add(v.findViewById(R.id.option6))

        optionText.add(v.findViewById(R.id.optiontext1))
        optionText.add(v.findViewById(R.id.optiontext2))
        optionText.add(v.findViewById(R.id.optiontext3))
        optionText.add(v.findViewById(R.id.optiontext4))
        optionText.add(v.findViewById(R.id.optiontext5))
        optionText.add(v.findViewById(R.id.optiontext6))

        // Ids from the arguments take priority; otherwise the passed product's own id is sent as a
        // one-element list. With neither, no options are requested.
        if (products_id != null) {
            mPresenterPurchase!!.getAdditionalOptions(products_id)
        } else if (product != null) {
            val id = ArrayList<Int?>()
            id.add(product!!.id)
            mPresenterPurchase!!.getAdditionalOptions(id)
        }
        return v
    }

    /**
     * With a product at hand the grid is filled at once; otherwise the progress wheel shows until
     * onLoadProductsList fills it. Clearing first keeps a recreated view from listing the offers
     * twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRowsAdapter.clear()
        if (product != null) {
            var count = product!!.offers.size
            for (i in 0..<count) {
                // Only offers sold through "yookassa" are shown; the rest are skipped.
                if (product!!.offers.get(i).store == "yookassa") mRowsAdapter.add(
                    product!!.offers.get(i)
                )
            }
            // Once the grid has laid the offers out, so that the first one takes the focus.
            view.post { setSelectedPositionFast(0) }
        } else {
            startProcess()
            mPresenterPurchase!!.getProductsList()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Ignores the result and only hides the progress wheel.
     */
    override fun onLoadProduct(result: ProductOfferResult?) {
        stopProcess()
    }

    override fun showProgress() {
        startProcess()
    }

    override fun hideProgress() {
        stopProcess()
    }

    override fun showToast(message: String?) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show()
    }

    override fun onLoadProductError(err: ErrorItem?) {
    }

    override fun onLoadProducts(offers: ArrayList<Offer?>?) {
    }

    /**
     * Keeps the first product whose id equals the first requested id, then shows its yookassa
     * offers and sends a page-view event.
     */
    override fun onLoadProductsList(result: ProductsListResponse) {
        var count = result.result.size
        for (i in 0..<count) {
            // Reached only when no product was passed, so products_id must hold at least one id
            // here.
            if (result.result.get(i).id == products_id!!.get(0)) {
                product = result.result.get(i)
                break
            }
        }
        count = product!!.offers.size
        // Set only when the offer at index 0 is a yookassa offer, so a list that starts with
        // another store's offer reports an empty placement.
        var chapter = ""
        for (i in 0..<count) {
            if (product!!.offers.get(i).store == "yookassa") {
                mRowsAdapter.add(product!!.offers.get(i))
                if (i == 0) chapter = product!!.offers.get(i).name
            }
        }
        stopProcess()
        // Once the grid has laid the offers out, so that the first one takes the focus.
        requireView().post { setSelectedPositionFast(0) }
        // The placement field carries the first offer's name.
        setEvent(
            "Покупка подписки",
            "Выбор периода подписки",
            "Страница",
            "Страница",
            "Просмотр",
            "view",
            "page",
            "",
            chapter,
            action_type = "",
            result_value = "",
            event_name = "viewPagePurchaseFeatures"
        )
    }

    override fun onLoadProductsListError(err: ErrorItem?) {
    }

    override fun product(products: ArrayList<ProductSubscribe?>?) {
    }

    override fun onTransactionInit(transaction_id: Int, offer: Offer?) {
    }

    override fun onTransactionInitError(err: ErrorItem?) {
    }

    override fun onTransactionYInit(result: YookassaInitResponse?, offer: Offer?) {
    }

    override fun onTransactionYInitError(err: ErrorItem?) {
    }

    /**
     * Uses only the first result entry: its logo, then for each sport event a flag and up to four
     * tournament images, then channel logos and up to six options. An empty result only hides the
     * progress wheel.
     */
    override fun onLoadProductAdditionalOptions(result: ProductsAdditionalOptionResponse) {
        if (result.result.isNotEmpty()) {
            var url: String
            url = result.result.get(0).logo.url
            drawImage(url, product_logo, true)
            for (i in 0..<result.result.get(0).sport_events.size) {
                val event = result.result.get(0).sport_events.get(i)
                // Flags exist for events 0 to 4 only; an event without a flag URL leaves its slot
                // untouched.
                if (event.flag != null && event.flag!!.url != null && event.flag!!.url.isNotEmpty() && i < 5) {
                    url = event.flag!!.url
                    drawImage(url, flagImages.get(i), result.result.get(0).sport_events.get(i).is_active)
                }
                // j < 4 matches the four slots per row, and events past index 4 have no row, so
                // their tournaments are skipped. Greying follows the event's is_active, not the
                // tournament's.
                for (j in 0..<event.tournaments.size) {
                    val tournament = event.tournaments.get(j)
                    if (tournament != null && tournament.url != null && tournament.url.isNotEmpty() && j < 4) {
                        if (imagesV.get(i) != null) {
                            url = tournament.url
                            drawImage(url, imagesV.get(i)!!.get(j), event.is_active)
                        }
                    }
                }
            }
            for (i in 0..<result.result.get(0).channels.size) {
                val channel = result.result.get(0).channels.get(i)
                // A channel without a logo leaves its slot as it was.
                if (channel.logo != null) {
                    url = channel.logo.url
                    drawImage(url, channelsImages.get(i), channel.is_active)
                }
            }
            for (i in 0..<result.result.get(0).options.size) {
                // Only six option slots exist, so indexes 0 to 5 are used.
                if (i > 5) {
                    break
                }
                val option = result.result.get(0).options.get(i)
                if (option.icon != null) {
                    url = option.icon.url
                    drawImage(url, optionImages.get(i), option.is_active)
                }
                // The name is set even when the option has no icon; inactive options get the
                // second text colour.
                optionText.get(i).setText(option.name)
                if (option.is_active) optionText.get(i)
                    .setTextColor(requireContext().getResources().getColor(R.color.text_color_1))
                else optionText.get(i)
                    .setTextColor(requireContext().getResources().getColor(R.color.text_color_5))
            }
        }
        stopProcess()
    }

    override fun onLoadProductsError(error: ErrorItem?) {
    }

    override fun onTransactionFinish(result: TransactionFinishResponse?) {
    }

    override fun onTransactionFinishResultErr(result: Transaction?) {
    }

    override fun onTransactionFinishResultWarn(result: Transaction?) {
    }

    override fun onTransactionFinishError(err: ErrorItem?) {
    }

    override fun onNetworkError() {
    }

    override fun onLoadProductsEx(products: ArrayList<ProductOffer?>?) {
    }

    override fun onTransactionInfo(result: TransactionFinishResponse?) {
    }

    override fun onChannelInfo(result: ChannelInfo?) {
    }

    override fun onTransactionInfoError(err: ErrorItem?) {
    }

    override fun onPurchaseSilentError(err: ErrorItem?) {
    }

    /**
     * Loads url into view with Glide, choosing the path by whether the URL contains ".svg" and by
     * isActive. SVGs are decoded as PictureDrawable and never disk-cached, while other images use
     * full disk caching; inactive raster images pass through GrayscaleTransformation.
     */
    private fun drawImage(url: String, view: ImageView, isActive: Boolean) {
        if (isActive) {
            Log.d(TAG, "url = $url")
            if (url.contains(".svg")) {
                Glide
                    .with(requireContext())
                    .`as`(PictureDrawable::class.java)
                    .load(url)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view)
            } else {
                Glide
                    .with(requireContext())
                    .load(url)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view)
            }
        } else {
            if (url.contains(".svg")) {
                // Inactive SVG images are shown in grayscale and dimmed
                Glide
                    .with(requireContext())
                    .`as`(PictureDrawable::class.java)
                    .load(url)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(object : CustomTarget<PictureDrawable>() {
                        override fun onResourceReady(
                            resource: PictureDrawable,
                            transition: Transition<in PictureDrawable>?
                        ) {
                            // toGrayscale takes a bitmap, so the picture is rendered into one
                            // first.
                            val imageBitmap = drawableToBitmap(resource)
                            val imageBitmapGrey = toGrayscale(imageBitmap)
                            view.setImageBitmap(imageBitmapGrey)
                            // Alpha 170 of 255 leaves the greyed image about two thirds opaque.
                            view.setImageAlpha(170)
                        }

                        // Nothing is cleared here, so the last bitmap set stays on the view.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else {
                Glide
                    .with(requireContext())
                    .load(url)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .transform(GrayscaleTransformation())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view)
            }
        }
    }

    /**
     * Draws the bitmap onto a new ARGB_8888 bitmap of the same size through a colour matrix with
     * saturation 0, which turns each pixel grey and keeps its alpha; the original bitmap is left
     * as it is.
     */
    fun toGrayscale(bmpOriginal: Bitmap): Bitmap {
        val width: Int
        val height: Int
        height = bmpOriginal.height
        width = bmpOriginal.width

        val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        val f = ColorMatrixColorFilter(cm)
        paint.setColorFilter(f)
        c.drawBitmap(bmpOriginal, 0f, 0f, paint)
        return bmpGrayscale
    }

    private fun startProcess() {
        progress.setVisibility(View.VISIBLE)
    }

    private fun stopProcess() {
        progress.setVisibility(View.GONE)
    }

    override fun onTransactionYInitSPB(result: YookassaInitResponse?, offer: Offer?) {
    }

    override fun onPurchaseSuccess(product: Boolean) {
    }

    override fun onStartConfirm(redirect_url: String?) {
    }

    override fun onPurchaseError() {
    }

    override fun onPurchaseSilent() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Builds a YMEvent from the page and element labels plus the parameters, adds the login state
     * and, for logged-in users, subscription fields from App, then the device maker and model, and
     * reports it to AppMetrica under the event_type name with the event's JSON.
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
        event_group: String = "user",
        action_type: String = "",
        result_value: String = "",
        event_name: String = "",
        target_url: String = ""
    ) {
        var event = YMEvent()
        event.chapter = chapter;
        event.page = page;
        event.element_group = element_group;
        event.element = element;
        event.action = action;
        event.parameters = YMEvent.Parameters();
        event.parameters.action_type = action_type
        event.parameters.event_type = event_type
        event.parameters.event_group = event_group
        event.parameters.ui_type = ui_type
        event.parameters.ui_name = ui_name
        event.parameters.placement = placement
        event.parameters.result_value = result_value
        event.parameters.target_url = target_url;
        event.parameters.event_name = event_name;

        // Without injected preferences, user_auth and the user fields stay unset.
        if (preferences != null) {
            event.parameters.user_auth = if (preferences!!.isLogin()) "1" else "0";// user_auth
            if (preferences!!.isLogin()) {
                event.parameters.passmedia_id = App.info?.pass_media_id
                event.parameters.user_subscription = App.user_subscription
                event.parameters.user_subscription_id = App.user_subscription_id
            }
        }

        event.parameters.device_manufacturer = Build.MANUFACTURER;       //device_manufacturer
        event.parameters.device_model = Build.MODEL; // device_model
        // The first argument is the event name, so clicks and page views are grouped by
        // event_type, such as "click" or "view".
        AppMetrica.reportEvent(event_type, event.json);
    }
}
