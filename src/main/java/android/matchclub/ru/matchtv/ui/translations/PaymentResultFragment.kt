/*
 * Shows the result screen after a payment attempt. It picks one of four panels from the integer
 * type in its arguments: a paid-broadcast success panel, an error panel, or one of two
 * subscription success panels. getNewInstance packs every input into a Bundle and serializes the
 * product to JSON with Gson. onCreate injects dependencies and reads the arguments back, and
 * onCreateView binds the views and then calls initControls, which fills the chosen panel and wires
 * the buttons. Each button reports an analytics event through setEvent. Retry then pops the back
 * stack, and every other button sets an activity result code, some also publishing a code through
 * PurchaseFlowInteractor, and finishes the activity.
 */
package android.matchclub.ru.matchtv.ui.translations

import android.content.Context
import android.content.Intent
import android.graphics.drawable.PictureDrawable
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse
import android.matchclub.ru.matchtv.ui.base.BaseFragment
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.matchclub.ru.matchtv.widgets.AdjustableImageView
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import io.appmetrica.analytics.AppMetrica
import java.util.Calendar
import javax.inject.Inject

class PaymentResultFragment : BaseFragment() {
    /**
     * Selects the branch in initControls: 0 paid broadcast, 1 broadcast failure, 2 and 5
     * subscription success in view_subs_ok, 3 subscription failure, 4 subscription success in
     * view_subs_ok1. Any other value changes no panel visibility, so the panels stay as inflated.
     */
    private var type = 0
    /**
     * Image address for type 0. In types 2, 4 and 5 it is overwritten with the product logo URL
     * before use.
     */
    private var url: String? = ""
    private var name: String? = ""
    private var period: String? = ""
    /**
     * Price shown in the renewal text. It is replaced by the amount of the matching offer when one
     * is found; otherwise the value from the arguments is shown.
     */
    private var amount = 0
    private var packet = false
    /**
     * Passed as the activity result code, and as the published flow result, when either Play
     * button is pressed.
     */
    private var strategy = 0
    /**
     * Read only by type 0: when true, the Play button is hidden and only btnExit2 is shown.
     */
    private var future = false
    /**
     * Rebuilt from JSON in onCreate. Types 2, 4 and 5 read its offers list and its logo URL.
     */
    private lateinit var product: ProductsListResponse.Product
    lateinit var btnClose1: Button
    private lateinit var view_ok: View
    private lateinit var view_error: View
    private lateinit var view_subs_ok: View
    private lateinit var view_subs_ok1: View
    private lateinit var btnPlay: Button
    private lateinit var btnExit: Button
    private lateinit var btnExit2: Button
    private lateinit var btnRetry: Button
    private lateinit var btnCancel: Button
    private lateinit var btnPlay1: Button
    private lateinit var btnPlay11: Button
    private lateinit var btnExit11: Button
    private lateinit var description1: TextView
    private lateinit var description2: TextView
    private lateinit var description21: TextView
    private lateinit var imageView2: ImageView
    private lateinit var imageView4: AdjustableImageView
    private lateinit var imageView41: AdjustableImageView
    private lateinit var header: TextView
    private lateinit var header1: TextView

    var pos = 0

    /**
     * Nullable injected field; setEvent checks it for null before reading the login state.
     */
    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null


    /**
     * Receives the same result codes that some buttons also pass to setResult.
     */
    @Inject
    lateinit var purchaseFlowInteractor: PurchaseFlowInteractor


    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection runs before super.onCreate, so the injected fields are set before any later
        // callback or click handler reads them.
        App.getAppComponent()!!.inject(this)
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate savedInstanceState = $savedInstanceState")
        // requireArguments throws IllegalStateException if the fragment has no arguments;
        // getNewInstance always sets them.
        type = requireArguments().getInt(TYPE)
        url = requireArguments().getString(URL)
        name = requireArguments().getString(NAME)
        period = requireArguments().getString(PERIOD)
        amount = requireArguments().getInt(AMOUNT)
        packet = requireArguments().getBoolean(PACKET)
        strategy = requireArguments().getInt(STRATEGY)
        future = requireArguments().getBoolean(FUTURE)
        // JSON string written by getNewInstance with Gson.toJson.
        val json= requireArguments().getString(PRODUCT)
        product = Gson().fromJson(json, ProductsListResponse.Product::class.java)

        Log.d(TAG, "period = $period")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView")
        // Every view used by initControls must be looked up before it runs. Reading a lateinit
        // view that was never assigned throws UninitializedPropertyAccessException.
        val view = inflater.inflate(R.layout.fragment_payment_result, container, false)
        btnPlay = view.findViewById(R.id.btnPlay)
        btnClose1 = view.findViewById(R.id.btnClose1)
        btnExit = view.findViewById(R.id.btnExit)
        btnExit2 = view.findViewById(R.id.btnExit2)
        btnRetry = view.findViewById(R.id.btnRetry)
        btnCancel = view.findViewById(R.id.btnCancel)
        btnPlay11 = view.findViewById(R.id.btnPlay11)
        btnExit11 = view.findViewById(R.id.btnExit11)
        view_ok = view.findViewById(R.id.view_ok)
        view_error = view.findViewById(R.id.view_error)
        view_subs_ok = view.findViewById(R.id.view_subs_ok)
        view_subs_ok1 = view.findViewById(R.id.view_subs_ok1)
        description1 = view.findViewById(R.id.description1)
        description2 = view.findViewById(R.id.description2)
        description21 = view.findViewById(R.id.description21)
        imageView2 = view.findViewById(R.id.imageView2)
        imageView4 = view.findViewById(R.id.imageView4)
        imageView41 = view.findViewById(R.id.imageView41)
        header = view.findViewById(R.id.header)
        header1 = view.findViewById(R.id.header1)
        // Runs on each view creation, so a recreated view is rebuilt from the same arguments.
        initControls()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "onActivityCreated savedInstanceState = $savedInstanceState")
    }

    private fun initControls() {
        when (type) {
            // Paid-broadcast success: shows view_ok and hides the other three panels.
            0 -> {
                header.text = "Трансляция успешно оплачена"
                view_ok.visibility = View.VISIBLE
                view_error.visibility = View.GONE
                view_subs_ok.visibility = View.GONE
                view_subs_ok1.visibility = View.GONE
                Log.d(TAG, "future = $future")
                // With future set, only btnExit2 is shown and focused; otherwise only btnPlay is.
                // btnExit is hidden in both cases.
                if (future) {
                    btnPlay.visibility = View.GONE
                    btnExit.visibility = View.GONE
                    btnExit2.visibility = View.VISIBLE
                    btnExit2.requestFocus()
                } else {
                    btnPlay.visibility = View.VISIBLE
                    btnExit.visibility = View.GONE
                    btnExit2.visibility = View.GONE
                    btnPlay.requestFocus()
                }

                // A non-empty url is loaded with full disk caching, and back_img is shown if the
                // load fails. thumbnail(0.3f) first shows a copy at 30% of the full size. An empty
                // or null url loads back_img directly.
                if (!TextUtils.isEmpty(url)) {
                    val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.back_img)
                    val requestBuilder = Glide.with(imageView2.context).load(url).thumbnail(0.3f).apply(requestOptions)
                    requestBuilder.into(imageView2)
                } else {
                    val requestOptions = RequestOptions().error(R.drawable.back_img)
                    val requestBuilder = Glide.with(imageView2.context).load(R.drawable.back_img).thumbnail(0.3f).apply(requestOptions)
                    requestBuilder.into(imageView2)
                }
            }
            // Broadcast failure: shows view_error with its own header and the payment problem
            // text.
            1 -> {
                view_ok.visibility = View.GONE
                view_subs_ok.visibility = View.GONE
                view_subs_ok1.visibility = View.GONE
                view_error.visibility = View.VISIBLE
                header1.text = "не удалось купить трансляцию"
                // getColor returns an ARGB int. For example, opaque 0xFF1E88E5 formats with %X to
                // "FF1E88E5", and substring(2) drops the alpha byte to give "1E88E5" for the font
                // color attribute. Html.fromHtml then turns the markup into styled text.
                description1.text = (Html.fromHtml(java.lang.String.format("Проблема с оплатой. Проверьте баланс или воспользуейтесь другой картой. Если проблема повторится, напишите на почту <font color=\"#%s\">support@mail.example</font>", String.format("%X", resources.getColor(R.color.card_text_enable)).substring(2))))
                // Initial focus goes to Retry, so the key or remote confirm action lands there
                // first.
                btnRetry.requestFocus()
            }
            2 -> {
                view_ok.visibility = View.GONE
                view_error.visibility = View.GONE
                view_subs_ok.visibility = View.VISIBLE
                view_subs_ok1.visibility = View.GONE
                // The formatted color is computed here, but the branch does not read it
                // afterwards.
                val cl = String.format("%X", resources.getColor(R.color.card_text_enable)).substring(2)
                var offerss: ProductsListResponse.Offer? = null
                // Takes the first offer whose store equals the fixed store string and whose
                // period_kind equals period; the break keeps later matches from replacing it. With
                // no match, offerss stays null and the amount from the arguments is kept.
                for (i in  0 until product.offers.size) {
                    val offer = product.offers[i]
                    if (offer.store == "yookassa" && offer.period_kind == period) {
                        offerss = offer
                        break
                    }
                }
                val dat: String
                // "year" moves the renewal date one year ahead. Any other period, null included,
                // moves it one month ahead. Calendar.add pins the day to the month's end, so 31.01
                // plus one month becomes 28.02, or 29.02 in a leap year.
                if (period == "year") {
                    val cdn = Calendar.getInstance()
                    cdn.add(Calendar.YEAR, 1)
                    dat = DateUtilsEx.getCorrectedDate("dd.MM.yyyy", cdn.timeInMillis)
                } else {
                    val cdn = Calendar.getInstance()
                    cdn.add(Calendar.MONTH, 1)
                    dat = DateUtilsEx.getCorrectedDate("dd.MM.yyyy", cdn.timeInMillis)
                }
                if (offerss != null) {
                    amount = offerss.amount
                }
                description2.text = ("Подписка продлится автоматически " +
                        dat +
                        " с карты спишется " + amount + " ₽. Отменить автопродление можно в любой момент.")
                // The shown image switches to the product logo, and drawImage chooses the decoder
                // from the URL.
                url = product.logo.url
                if (!TextUtils.isEmpty(url)) {
                    imageView4.setUseAspectRatio(true);
                    drawImage(url!!, imageView4, requireContext());
                } else {
                    // With no logo URL, back_img is loaded directly, and it is also the error
                    // drawable.
                    val requestOptions = RequestOptions().error(R.drawable.back_img)
                    val requestBuilder = Glide.with(imageView4.context).load(R.drawable.back_img).thumbnail(0.3f).apply(requestOptions)
                    requestBuilder.into(imageView4)
                }
                btnClose1.text = "Закрыть"
                // Whenever btnClose1 loses focus, it asks for focus again after 50 ms, so focus
                // keeps returning to Close while this panel is shown.
                btnClose1.onFocusChangeListener = View.OnFocusChangeListener { _: View?, focused: Boolean -> if (!focused) Handler().postDelayed({
                    btnClose1.requestFocus()
                }, 50) }
                btnClose1.requestFocus()
            }
            // Subscription failure: same error panel and text as type 1, but with a subscription
            // header.
            3 -> {
                view_ok.visibility = View.GONE
                view_subs_ok.visibility = View.GONE
                view_subs_ok1.visibility = View.GONE
                view_error.visibility = View.VISIBLE
                header1.text = "не удалось оформить подписку"
                description1.text = (Html.fromHtml(java.lang.String.format("Проблема с оплатой. Проверьте баланс или воспользуейтесь другой картой. Если проблема повторится, напишите на почту <font color=\"#%s\">support@mail.example</font>", String.format("%X", resources.getColor(R.color.card_text_enable)).substring(2))))
                btnRetry.requestFocus()
            }
            // Subscription success in the second panel (view_subs_ok1), filled from the same offer
            // lookup and renewal date as type 2 but with its own description and image view.
            4 -> {
                view_ok.visibility = View.GONE
                view_error.visibility = View.GONE
                view_subs_ok.visibility = View.GONE
                view_subs_ok1.visibility = View.VISIBLE
                val cl = String.format("%X", resources.getColor(R.color.card_text_enable)).substring(2)
                var offerss: ProductsListResponse.Offer? = null
                for (i in 0 until product.offers.size){
                    val offer = product.offers[i]
                    if (offer.store == "yookassa" && offer.period_kind == period) {
                        offerss = offer
                        break
                    }
                }
                val dat: String
                if (period == "year") {
                    val cdn = Calendar.getInstance()
                    cdn.add(Calendar.YEAR, 1)
                    dat = DateUtilsEx.getCorrectedDate("dd.MM.yyyy", cdn.timeInMillis)
                } else {
                    val cdn = Calendar.getInstance()
                    cdn.add(Calendar.MONTH, 1)
                    dat = DateUtilsEx.getCorrectedDate("dd.MM.yyyy", cdn.timeInMillis)
                }
                if (offerss != null) {
                    amount = offerss.amount
                }
                description21.text = ("Подписка продлится автоматически " +
                        dat +
                        " с карты спишется " + amount + " ₽. Отменить автопродление можно в любой момент.")
                url = product.logo.url
                if (!TextUtils.isEmpty(url)) {
                    imageView41.setUseAspectRatio(true)
                    drawImage(url!!, imageView41, requireContext());
                } else {
                    val requestOptions = RequestOptions().error(R.drawable.back_img)
                    val requestBuilder = Glide.with(imageView41.context).load(R.drawable.back_img).thumbnail(0.3f).apply(requestOptions)
                    requestBuilder.into(imageView41)
                }
                // Focus on btnPlay11 is requested 100 ms later instead of immediately.
                Handler().postDelayed({ btnPlay11.requestFocus() }, 100)
            }
            // Fills the same panel as type 2 with the same offer lookup, texts, image handling and
            // pinned Close focus.
            5 -> {
                view_subs_ok.visibility = View.VISIBLE
                view_ok.visibility = View.GONE
                view_error.visibility = View.GONE
                view_subs_ok1.visibility = View.GONE
                val cl = String.format("%X", resources.getColor(R.color.card_text_enable)).substring(2)
                var offerDug: ProductsListResponse.Offer? = null
                for (i in 0 until product.offers.size) {
                    val offer = product.offers[i]
                    if (offer.store == "yookassa" && offer.period_kind == period) {
                        offerDug = offer
                        break
                    }
                }
                val dat: String
                if (period == "year") {
                    val cdn = Calendar.getInstance()
                    cdn.add(Calendar.YEAR, 1)
                    dat = DateUtilsEx.getCorrectedDate("dd.MM.yyyy", cdn.timeInMillis)
                } else {
                    val cdn = Calendar.getInstance()
                    cdn.add(Calendar.MONTH, 1)
                    dat = DateUtilsEx.getCorrectedDate("dd.MM.yyyy", cdn.timeInMillis)
                }
                if (offerDug != null) {
                    amount = offerDug.amount
                }
                description2.text = ("Подписка продлится автоматически " +
                        dat +
                        " с карты спишется " + amount + " ₽. Отменить автопродление можно в любой момент.")
                url = product.logo.url
                if (!TextUtils.isEmpty(url)) {
                    imageView4.setUseAspectRatio(true)
                    drawImage(url!!, imageView4, requireContext());
                } else {
                    val requestOptions = RequestOptions().error(R.drawable.back_img)
                    val requestBuilder = Glide.with(imageView4.context).load(R.drawable.back_img).thumbnail(0.3f).apply(requestOptions)
                    requestBuilder.into(imageView4)
                }
                btnClose1.text = "Закрыть"
                btnClose1.onFocusChangeListener = View.OnFocusChangeListener { v: View?, focused: Boolean -> if (!focused) Handler().postDelayed({
                    btnClose1.requestFocus()
                }, 50) }
                btnClose1.requestFocus()
            }
        }
        // Play returns strategy as both the result code and the published value, with the extra
        // "result" set to "play".
        btnPlay.setOnClickListener {
            val intent = Intent()
            intent.putExtra("result", "play")
            setEvent("Покупка подписки", "Успешная оплата", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Смотреть", "", case = "clickPurchaseSuccessSubscriptionPageBtnWatch", value = "Выбор периода подписки")
            purchaseFlowInteractor.publishPurchaseFlowResult(strategy)
            requireActivity().setResult(strategy, intent)
            requireActivity().finish()
        }
        // Close from the broadcast panel sets and publishes result code 13.
        btnExit.setOnClickListener {
            setEvent("Покупка подписки", "Успешная оплата", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Закрыть", "", case = "clickPurchaseSuccessSubscriptionPageBtnClose", value = "Выбор периода подписки")
            val intent = Intent()
            intent.putExtra("result", "close")
            purchaseFlowInteractor.publishPurchaseFlowResult(13)
            requireActivity().setResult(13, intent)
            requireActivity().finish()
        }
        // Sets result code 13 like btnExit but does not call publishPurchaseFlowResult.
        btnExit2.setOnClickListener {
            setEvent("Покупка подписки", "Успешная оплата", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Закрыть", "", case = "clickPurchaseSuccessSubscriptionPageBtnClose", value = "Выбор периода подписки")
            val intent = Intent()
            intent.putExtra("result", "close")
            requireActivity().setResult(13, intent)
            requireActivity().finish()
        }
        // Play from the second subscription panel returns strategy like btnPlay. Here setResult
        // runs before publishing, and both finish before finish().
        btnPlay11.setOnClickListener {
            setEvent("Покупка подписки", "Успешная оплата", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Смотреть", "", case = "clickPurchaseSuccessSubscriptionPageBtnWatch", value = "Выбор периода подписки")
            val intent = Intent()
            intent.putExtra("result", "play")
            requireActivity().setResult(strategy, intent)
            purchaseFlowInteractor.publishPurchaseFlowResult(strategy)
            requireActivity().finish()
        }
        // This close button returns result code 14 and publishes 14, unlike the other close
        // buttons, which use 13.
        btnExit11.setOnClickListener {
            setEvent("Покупка подписки", "Успешная оплата", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Закрыть", "", case = "clickPurchaseSuccessSubscriptionPageBtnClose", value = "Выбор периода подписки")
            val intent = Intent()
            intent.putExtra("result", "close")
            requireActivity().setResult(14, intent)
            purchaseFlowInteractor.publishPurchaseFlowResult(14)
            requireActivity().finish()
        }
        // Retry sets no result and leaves the activity open. Popping the parent back stack returns
        // to the previous fragment entry.
        btnRetry.setOnClickListener {
            setEvent("Покупка подписки", "Ошибка при оплате", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Повторить", "", case = "clickPurchaseErrorPageBtnRetry", value = "Выбор периода подписки")
            parentFragmentManager.popBackStack()
        }
        // Cancel sets result code 12 with extra "cancel" and publishes nothing.
        btnCancel.setOnClickListener {
            setEvent("Покупка подписки", "Ошибка при оплате", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Отмена", "", case = "clickPurchaseErrorPageBtnAbort", value = "Выбор периода подписки")
            val intent = Intent()
            intent.putExtra("result", "cancel")
            requireActivity().setResult(12, intent)
            requireActivity().finish()
        }
        // Close from either subscription panel sets and publishes result code 13.
        btnClose1.setOnClickListener {
            setEvent("Покупка подписки", "Успешная оплата", "Страница", "Кнопка на странице", "Клик", "click", "btn", "Закрыть", "", case = "clickPurchaseSuccessSubscriptionPageBtnClose", value = "Выбор периода подписки")
            val intent = Intent()
            intent.putExtra("result", "close")
            requireActivity().setResult(13, intent)
            purchaseFlowInteractor.publishPurchaseFlowResult(13)
            requireActivity().finish()
        }
    }

    /**
     * A URL containing ".svg" anywhere, a query string included, is requested as a PictureDrawable
     * with disk caching off. Any other URL is loaded with full disk caching. Both fade in with a
     * crossfade and, unlike the inline loads, set no error drawable.
     */
    private fun drawImage(url: String, view: ImageView, context: Context) {
        if (url.contains(".svg")){
            Glide.with(context)
                .`as`(PictureDrawable::class.java).load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view)
        }else {
            Glide.with(context).load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view)
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Builds a YMEvent and sends it to AppMetrica, using event_type as the event name and the
     * event's JSON as its parameters. Some parameters are renamed on the way: key becomes
     * action_type, result becomes result_value, case becomes event_name and value becomes
     * target_url. group defaults to "user". Every call in this fragment passes "click" as
     * event_type.
     */
    private fun setEvent(chapter: String?, page: String?, element_group: String?, element: String?, action: String?,
                         event_type: String, ui_type: String, ui_name: String,
                         placement: String, group: String="user", key: String="", result: String="", case: String = "",
                         value: String = "") {
        val data = YMEvent()
        data.chapter = chapter
        data.page = page
        data.element_group = element_group
        data.element = element
        data.action = action

        // A fresh Parameters object is created here before any of its fields are assigned.
        data.parameters = YMEvent.Parameters()
        data.parameters.action_type = key
        data.parameters.event_type = event_type
        data.parameters.event_group = group
        data.parameters.ui_type = ui_type
        data.parameters.ui_name = ui_name
        data.parameters.placement = placement
        data.parameters.result_value = result
        data.parameters.target_url = value
        data.parameters.event_name = case

        // When preferences is null, user_auth and the account fields are all left unset. When it
        // is set, user_auth is "1" or "0", and the pass-media id and subscription fields are added
        // only for a logged-in user.
        if (preferences!=null){
            data.parameters.user_auth = if (preferences!!.isLogin()) "1" else "0"
            if (preferences!!.isLogin()){
                data.parameters.passmedia_id = App.info?.getPass_media_id()
                data.parameters.user_subscription = App.user_subscription
                data.parameters.user_subscription_id = App.user_subscription_id
            }
        }

        // Device manufacturer and model are attached to every event, whatever the login state.
        data.parameters.device_manufacturer = android.os.Build.MANUFACTURER
        data.parameters.device_model = android.os.Build.MODEL

        AppMetrica.reportEvent(event_type, data.json)
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * ConnectivityManager makes the !! throw NullPointerException, which is caught and gives
     * false.
     */
    private fun isOnline(context: Context): Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val netInfo = cm!!.activeNetworkInfo
            netInfo != null && netInfo.isConnected
        } catch (e: NullPointerException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Argument keys shared by getNewInstance and onCreate. PRODUCT and FUTURE are private, so only
     * getNewInstance can write them.
     */
    companion object {
        const val TYPE = "type"
        const val URL = "url"
        const val NAME = "name"
        const val PERIOD = "period"
        const val AMOUNT = "amount"
        private const val PRODUCT= "product"
        const val PACKET = "packet"
        const val STRATEGY = "strategy"
        private const val FUTURE = "future"
        const val TAG = "PaymentResultFragment"

        /**
         * Every parameter is stored in the Bundle. The product is stored as a Gson JSON string,
         * and a null product is written as the text "null".
         */
        @JvmStatic
        fun getNewInstance(type: Int, url: String, name: String, period: String, amount: Int, packet: Boolean, strategy: Int, future: Boolean, product: ProductsListResponse.Product?): PaymentResultFragment {
            val fragment = PaymentResultFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            args.putString(URL, url)
            args.putString(NAME, name)
            args.putString(PERIOD, period)
            args.putInt(AMOUNT, amount)
            args.putBoolean(PACKET, packet)
            args.putInt(STRATEGY, strategy)
            args.putBoolean(FUTURE, future)
            args.putString(PRODUCT, Gson().toJson(product))
            fragment.arguments = args
            return fragment
        }
    }
}
