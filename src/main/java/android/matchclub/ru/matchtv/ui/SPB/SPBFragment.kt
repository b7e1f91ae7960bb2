/*
 * Runs a purchase screen for either a subscription (pay_type 1) or a single broadcast (pay_type 2)
 * through the purchase presenter. onCreate rebuilds the fields from arguments written by
 * getNewInstance, where objects arrive as JSON strings. onViewCreated fills the page and starts
 * the QR transaction; its id comes back in onTransactionYInitSPB and is cancelled on close or
 * destroy while still pending. A confirmation URL either becomes a QR bitmap or opens the checkout
 * SDK's confirmation screen. Card payment tokenizes first and then goes through the same
 * confirmation step. Every outcome hides the progress view, and the paths reported as success or
 * error open PaymentResultFragment and send analytics events.
 */
package android.matchclub.ru.matchtv.ui.SPB

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.databinding.FragmentSpbBinding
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
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse
import android.matchclub.ru.matchtv.ui.base.BaseFragment
import android.matchclub.ru.matchtv.ui.translations.PaymentResultFragment
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.matchclub.ru.matchtv.utils.UtilsMethods
import android.matchclub.ru.matchtv.utils.drawImage
import android.matchclub.ru.matchtv.utils.setVisibleOrGone
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

import io.appmetrica.analytics.AppMetrica

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Currency
import java.util.EnumMap

import javax.inject.Inject

import kotlin.math.abs

import ru.finateka.prj.utils.autoCleared
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.TokenizationResult
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.GooglePayParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod

/**
 * The fragment is the PurchaseView for mPresenterPurchase. Only the transaction, confirmation and
 * purchase result callbacks do anything; the rest are empty overrides.
 */
class SPBFragment : BaseFragment(), PurchaseView {

    /**
     * Price in whole rubles. It is shown on both layouts and becomes the BigDecimal amount of each
     * tokenization request.
     */
    private var amount: Int = 0
    private var period: String = ""
    private var future: Boolean = false
    /**
     * -1 means no card transaction. The confirmation handler requests transactionInfo only when
     * this is positive.
     */
    private var transactionID = -1
    /**
     * Set from the tokenization screen's result intent; its paymentToken goes to transactionInit.
     */
    private var y_result: TokenizationResult? = null
    /**
     * Price after a rebate or free period. initAmount computes it and showResultFragment passes it
     * on; it stays 0 for other offer states.
     */
    private var amount_next: Int = 0
    /**
     * 1 selects the subscription layout and flow, 2 the broadcast layout and flow. No other value
     * starts a transaction or a payment.
     */
    private var pay_type: Int = 0
    private var type: Int = 0
    private var strategy: Int = 0
    private var offer_id: Int = 0
    private var event_id: Int = 0
    private var date: Long = 0
    /**
     * Assigned in onCreateView, so code that reads it must run after the view has been inflated.
     */
    private var binding: FragmentSpbBinding by autoCleared()
    private var url: String = ""
    private var discount_type = 0

    /**
     * Null when the OFFER argument was empty. For pay_type 2 the pay button replaces it with an
     * offer built from offer_id.
     */
    private var offer: ProductsListResponse.Offer? = null
    private var product: ProductsListResponse.Product? = null
    private var shelveData: ShelveData? = null
    /**
     * Built only on the broadcast path and carries event_id. On the subscription path it stays
     * null, so transactionInit receives null.
     */
    private var ppv: Transaction.PPVInfo? = null

    /**
     * Id of the pending QR transaction, or -1. A positive value makes onDestroy and the close
     * button cancel it, and onPurchaseSuccess(true) clears it.
     */
    private var transactionID_SBP: Int = -1


    /**
     * Injected by the DI container; setEvent adds user fields only when this is non-null.
     */
    @Inject
    @JvmField
    var preferences: PreferenceHelper? = null

    /**
     * Assigned in onCreate, because AndroidX only accepts registerForActivityResult before the
     * fragment is started.
     */
    lateinit var resultLauncherPayment: ActivityResultLauncher<Intent>
    lateinit var resultLauncherPaymentConfirm: ActivityResultLauncher<Intent>

    /**
     * Assigned through SPBFragment$$PresentersBinder, which creates a new PurchasePresenter for
     * this field.
     */
    @InjectPresenter
    @JvmField
    var mPresenterPurchase: PurchasePresenter? = null

    /**
     * Restores arguments first and registers the two launchers. Both must exist before
     * onViewCreated and the click handlers use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            pay_type = getInt(PAY_TYPE)
            type = getInt(TYPE)
            strategy = getInt(STRATEGY)
            future = getBoolean(FUTURE)
            period = getString(PERIOD, "")
            offer_id = getInt(OFFER_ID)
            event_id = getInt(EVENT_ID)
            date = getLong(DATE)
            discount_type = getInt(DISCOUNT_TYPE)
            amount = getInt(AMOUNT)
            url = getString(URL_IMAGE, "")
            // getNewInstance writes "" for a null offer. TextUtils.isEmpty treats that and a
            // missing key alike, so offer becomes null instead of Gson parsing an empty string.
            val off = getString(OFFER)
            if (!TextUtils.isEmpty(off)) {
                offer = Gson().fromJson(off, ProductsListResponse.Offer::class.java)
            } else {
                offer = null
            }

            val prod = getString(PRODUCT)
            if (!TextUtils.isEmpty(prod)) {
                product = Gson().fromJson(prod, ProductsListResponse.Product::class.java)
            } else {
                product = null
            }

            // There is no else branch here because shelveData already starts as null.
            val prodShelveDat = getString(SHELVE_DATA)
            if (!TextUtils.isEmpty(prodShelveDat)) {
                shelveData = Gson().fromJson(prodShelveDat, ShelveData::class.java)
            }
        }

        // Result of the tokenization screen. On RESULT_OK the token starts a card transaction for
        // the current offer; a null offer makes this a no-op.
        resultLauncherPayment =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data!!
                    y_result = Checkout.createTokenizationResult(intent)

                    offer?.run {
                        mPresenterPurchase!!.transactionInit(id, ppv, y_result?.paymentToken)
                    }

                } else {
                    // Any other code, including the user backing out, hides the progress view and
                    // logs a negative purchase result.
                    stopProcess()
                    val type = "Отрицательный результат покупки"
                    val page = "Страница"
                    val elem_gr = "Страница"
                    val elem = "Ответ от back-end об отрицательном результате покупки"

                    setEvent("Покупка трансляции", type, page, elem_gr, elem, "result", "", "", "", "tech", "purchase", "Неудалось провести операцию", "resultPurchasePaymentSubscription", "")
                }
            }

        // Result of the confirmation screen opened by startConfirm. RESULT_OK finishes the
        // transaction, RESULT_CANCELED only hides the progress view, code 1 goes to onError, and
        // other codes are ignored.
        resultLauncherPaymentConfirm =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        // transactionFinish is called even when transactionID is still -1. Only
                        // the follow-up info request is guarded.
                        mPresenterPurchase!!.transactionFinish("", transactionID, "")
                        if (transactionID > 0) {
                            mPresenterPurchase!!.transactionInfo(transactionID, false)
                        }
                    }

                    Activity.RESULT_CANCELED -> stopProcess()

                    1 -> {
                        onError()
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSpbBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cancels a QR transaction that is still pending when the fragment goes away. Success and the
     * close button set the id to -1 so it is not cancelled again.
     */
    override fun onDestroy() {


        // Calls stop on the presenter before transactionCancel, the same order the close button
        // uses.
        if (transactionID_SBP > 0) {
            mPresenterPurchase?.stop()
            mPresenterPurchase?.transactionCancel(transactionID_SBP, "")
        }

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "onViewCreated")
        binding.run {

            // The QR image stays hidden until onStartConfirm receives a QR URL.
            setVisibleOrGone(imageQr, false)

            // Both branches need a non-null offer, and branch 1 also needs a product whose logo
            // URL is set, or the !! operators throw.
            when (pay_type) {
                1 -> {
                    setVisibleOrGone(translation, false)
                    setVisibleOrGone(subscription, true)

                    initAmount()
                    // Starts the QR transaction at once, so the code can appear without a tap. The
                    // id arrives in onTransactionYInitSPB.
                    mPresenterPurchase!!.transactionInitSPB(offer!!.id, null,"")
                    startProcess()
                }
                2 -> {

                    setVisibleOrGone(translation, true)
                    setVisibleOrGone(subscription, false)
                    priceT.text = "Цена: $amount ${UtilsMethods.getRuble()}"

                    // The broadcast is identified to the backend by an info object carrying
                    // event_id, and the same object is used again by the card path.
                    ppv = Transaction.PPVInfo()
                    ppv?.id = event_id
                    drawImage(imageTranslation, url)
                    mPresenterPurchase!!.transactionInitSPB(offer!!.id, ppv, null)

                    // СТАВИМ  ТЕКСТА
                    shelveData?.let { shelve_item ->
                        title.text = shelve_item.data.title
                        subtitle.text = shelve_item.data.subtitle

                        // Scans the shelve's products for the first one with id 16 and shows its
                        // badge only when that product has one. The loop stops at that product
                        // either way.
                        if (shelve_item.data.is_paid && shelve_item.products != null) {
                            // The URL is read with !!, so a badge with a null url throws here.
                            for (index in 0 until shelve_item.products!!.size) {
                                if (shelve_item.products?.get(index)?.id == 16) {
                                    if (shelve_item.products?.get(index)?.logo_badge != null) {
                                        drawImage(
                                            productLogo,
                                            shelve_item.products?.get(index)?.logo_badge!!.url!!
                                        )
                                        productLogo.show()
                                    }
                                    break
                                }
                            }
                        }

                        // Both logos follow the shelve data flags, visible when true and hidden
                        // when false.
                        multicamLogo.setVisible(shelve_item.data.has_multicam)
                        hiresLogo.setVisible(shelve_item.data.has_4k)

                        // Both ends of the broadcast in epoch millis. They decide between the live
                        // label, the upcoming label and the past label below.
                        val start_time_in_millis =
                            DateUtilsEx.getCorrectDateInMillis(shelve_item.data.dt_start)
                        val finish_time_in_millis =
                            DateUtilsEx.getCorrectDateInMillis(shelve_item.data.dt_finish)
                        DateUtilsEx.getCorrectedDate("HH:mm", start_time_in_millis)
                        val date_temp = System.currentTimeMillis()

                        // Today's year, month and day of month are read before the calendar is
                        // moved to the start time, so the two sets can be compared.
                        val calendar = Calendar.getInstance()
                        val now_year = calendar[Calendar.YEAR]
                        val now_month = calendar[Calendar.MONTH]
                        val now_dayOfWeek = calendar[Calendar.DAY_OF_MONTH]
                        calendar.timeInMillis = start_time_in_millis
                        val year = calendar[Calendar.YEAR]
                        val month = calendar[Calendar.MONTH]
                        val dayOfWeek = calendar[Calendar.DAY_OF_MONTH]
                        var str: String

                        // The year is only printed when the start falls in another year. For a
                        // start this year the text is "dd LLL, HH:mm", for example "14 мар.,
                        // 19:30".
                        str = if (now_year == year) {
                            "" + DateUtilsEx.getCorrectedDate(
                                "dd LLL, HH:mm",
                                start_time_in_millis
                            )
                        } else {
                            "" + DateUtilsEx.getCorrectedDate(
                                "dd LLL, HH:mm, yyyy",
                                start_time_in_millis
                            )
                        }

                        // While the broadcast runs, the start date is shown with a "c" prefix in
                        // timeNow and the other two labels are hidden.
                        if (start_time_in_millis <= date_temp && date_temp <= finish_time_in_millis) {
                            timeNow.text = "c $str"
                            timeNow.show()
                            time.hide()
                            timePpv.hide()
                        } else {
                            // Outside the live window the text may be replaced. A start on today's
                            // date becomes the today prefix plus HH:mm.
                            if (now_year == year && now_month == month && now_dayOfWeek == dayOfWeek) {
                                str = "Сегодня" + DateUtilsEx.getCorrectedDate(
                                    " HH:mm",
                                    start_time_in_millis
                                )
                            } else if (now_year == year && now_month == month) {
                                // In the same month a day-of-month difference of exactly 1 gives
                                // the tomorrow prefix. For example, now on day 13 and start on day
                                // 14 gives |13 − 14| = 1.
                                if (abs(now_dayOfWeek - dayOfWeek) == 1) {
                                    str = "Завтра " + DateUtilsEx.getCorrectedDate(
                                        " HH:mm",
                                        start_time_in_millis
                                    )
                                }
                            }

                            timeNow.hide()

                            // A start still ahead goes to timePpv, otherwise the text goes to
                            // time. timeNow is hidden in both cases.
                            if (start_time_in_millis > date_temp) {
                                timePpv.text = "$str"
                                timePpv.show()
                                time.hide()
                            } else {
                                time.text = "$str"
                                timePpv.hide()
                                time.show()
                            }
                        }
                    }

                    startProcess()
                }

            }

            btnClose.setOnClickListener {

                val type = "Покупка подписки"
                val page = "Покупка через QR"
                val elem = "Страница"
                val elem_gr = "Страница"
                val event = "Кнопка на странице"

                setEvent(
                    type,
                    page,
                    elem,
                    elem_gr,
                    event,
                    "click",
                    "btn",
                    "Отменить",
                    "",
                    event_name = "clickPurchasePaymentBtnBack"
                )

                // The activity gets result code 13 and closes before the pending SBP transaction
                // is cancelled. The cancel call still runs because the presenter outlives finish()
                // until destruction; onDestroy then has nothing left to cancel.
                activity?.setResult(13)
                activity?.finish()

                if (transactionID_SBP > 0) {
                    mPresenterPurchase?.stop()
                    mPresenterPurchase?.transactionCancel(transactionID_SBP, "")
                    transactionID_SBP = -1
                }
            }

            // Card payment is the alternative to the QR code. Both branches open the checkout
            // SDK's tokenization screen, whose result is handled by resultLauncherPayment.
            btnPay.setOnClickListener {

                val type = "Покупка подписки"
                val page = "Покупка через QR"
                val elem = "Страница"
                val elem_gr = "Страница"
                val event = "Кнопка на странице"

                setEvent(
                    type,
                    page,
                    elem,
                    elem_gr,
                    event,
                    "click",
                    "btn",
                    "Оплатить картой",
                    ""
                )

                // The page-view event is sent right after the launch call, not after the
                // tokenization screen returns.
                when (pay_type) {
                    1 -> {
                        startTokenize(offer!!)

                        val type = "Покупка подписки"
                        val page = "Ввод данных карты"
                        val elem = "Страница"
                        val elem_gr = "Страница"
                        val event = "Просмотр"

                        setEvent(
                            type,
                            page,
                            elem,
                            elem_gr,
                            event,
                            "view",
                            "page",
                            "",
                            "",
                            event_name = "viewPagePurchasePayment"
                        )
                    }

                    2 -> {
                        // This replaces any offer parsed from the arguments with one built only
                        // from offer_id. The payment result handler then sends that id.
                        offer = ProductsListResponse.Offer(offer_id)
                        startProcess()
                        ppv = Transaction.PPVInfo()
                        ppv?.id = event_id
                        // The info object is rebuilt here, so the card path sends event_id even if
                        // the QR branch did not run first.
                        startTokenizePPV()

                        val type = "Покупка подписки"
                        val page = "Ввод данных карты"
                        val elem = "Страница"
                        val elem_gr = "Страница"
                        val event = "Просмотр"

                        setEvent(
                            type,
                            page,
                            elem,
                            elem_gr,
                            event,
                            "view",
                            "page",
                            "",
                            "",
                            event_name = "viewPagePurchasePayment"
                        )
                    }
                }
            }
        }

        // Logs that the page was viewed, with the chapter chosen by pay_type. For any other
        // pay_type no view event is sent.
        when (pay_type) {
            1 -> {
                val type = "Покупка подписки"
                val page = "Покупка через QR"
                val elem = "Страница"
                val elem_gr = "Страница"
                val event = "Просмотр"

                setEvent(
                    type,
                    page,
                    elem,
                    elem_gr,
                    event,
                    "view",
                    "page",
                    "",
                    "",
                    event_name = "viewPagePurchasePayment"
                )
            }

            2 -> {
                val type = "Покупка трансляции"
                val page = "Покупка через QR"
                val elem = "Страница"
                val elem_gr = "Страница"
                val event = "Просмотр"

                setEvent(
                    type,
                    page,
                    elem,
                    elem_gr,
                    event,
                    "view",
                    "page",
                    "",
                    "",
                    event_name = "viewPagePurchasePayment"
                )
            }
        }

    }

    /**
     * Moves focus to the close button whenever the fragment becomes visible. binding must already
     * be set by then.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint $isVisibleToUser")
        if (isVisibleToUser) {
            binding.btnClose.requestFocus()
        }
    }

    /**
     * Fills the subscription layout: logo, description, price, and the period text chosen by the
     * offer's purchasable_state.
     */
    fun initAmount() {
        binding.run {
            Log.d(TAG, "offer = $offer")
            Log.d(TAG, "type = $type")
            // date is formatted as the end of a free period and only appears in the "free" text.
            val str_date = DateUtilsEx.getCorrectedDate(
                "dd MMMM yyyy",
                date
            )
            // The logo URL is read with !!, so a null product, logo or url throws.
            drawImage(imageSubscriptionLogo, product?.logo?.url!!)

            description.text = product?.description
            var description_period = ""

            offer?.let { offer_var ->
                when (offer_var.purchasable_state) {
                    "available" -> {
                        setVisibleOrGone(descriptionPeriod, false)
                        setVisibleOrGone(period, true)
                        // Any period other than "month" is shown as yearly.
                        if (this@SPBFragment.period == "month") {
                            period.text = "в месяц"
                        } else {
                            period.text = "в год"
                        }
                    }

                    "disable" -> {

                    }

                    "error" -> {

                    }
                    "rebate" -> {

                        setVisibleOrGone(period, false)
                        setVisibleOrGone(descriptionPeriod, true)
                        // The text follows the offer's period_kind. amount_next below follows the
                        // fragment's period argument instead.
                        description_period = if (offer_var.period_kind == "month") {
                            "в первый месяц, далее " + offer_var.amount + " " + UtilsMethods.getRuble() + " ежемесячно"
                        } else {
                            "в первый год, далее " + offer_var.amount + " " + UtilsMethods.getRuble() + " ежегодно"
                        }
                        // The price after the discount comes from the offer's month or year
                        // amount. For example, period "month" picks amount_month.
                        amount_next = if (this@SPBFragment.period == "month") offer_var.amount_month else offer_var.amount_year
                    }

                    "free" -> {

                        setVisibleOrGone(period, false)
                        setVisibleOrGone(descriptionPeriod, true)
                        // A free period is shown as lasting until str_date, followed by the
                        // regular offer amount.
                        description_period = if (offer_var.period_kind == "month") {
                            "до " + str_date + ", далее " + offer_var.amount + " " + UtilsMethods.getRuble() + " ежемесячно"
                        } else {
                            "до " + str_date + ", далее " + offer_var.amount + " " + UtilsMethods.getRuble() + " ежегодно"
                        }
                        amount_next = if (this@SPBFragment.period == "month") offer_var.amount_month else offer_var.amount_year
                    }
                }
            }

            // The price label always shows amount, and descriptionPeriod is "" unless the state
            // was rebate or free.
            priceS.text = "$amount ${UtilsMethods.getRuble()}"
            descriptionPeriod.text = description_period
        }
    }

    /**
     * The four error callbacks act only when an activity is attached and an error is given. With a
     * null error the progress view stays visible.
     */
    override fun onTransactionInitError(error: ErrorItem?) {
        if (activity != null && error != null) {
            Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            stopProcess()
        }
    }

    /**
     * Keeps the QR transaction id so it can be cancelled later. A response without a result leaves
     * the previous value.
     */
    override fun onTransactionYInitSPB(response: YookassaInitResponse?, offer: Offer?) {
        response?.result?.let {
            transactionID_SBP = it.transaction_id
        }
    }

    override fun onTransactionYInitError(error: ErrorItem?) {
        if (activity != null && error != null) {
            Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            stopProcess()
        }
    }

    override fun onTransactionInfoError(error: ErrorItem?) {
        if (activity != null && error != null) {
            Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            stopProcess()
        }
    }

    override fun onTransactionFinishError(error: ErrorItem?) {
        if (activity != null && error != null) {
            Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            stopProcess()
        }
    }

    override fun onTransactionFinishResultWarn(transaction: Transaction?) {
        stopProcess()
    }

    override fun onTransactionFinishResultErr(transaction: Transaction?) {
        stopProcess()
    }

    /**
     * A null URL is ignored. A URL on one of the two QR hosts checked below is drawn as a QR code;
     * any other URL opens the confirmation screen.
     */
    override fun onStartConfirm(url: String?) {
        url?.let {
            // For the QR case the progress view is hidden here, while the confirmation case keeps
            // it until the screen returns.
            if (!it.contains("https://sub.nspk.ru") && !it.contains("https://qr.nspk.ru")) {
                startConfirm(it)
            } else {
                // получаем кью-ар и рисуем в аймедж

                genQR(it)
                setVisibleOrGone(binding.imageQr, true)
                stopProcess()
            }
        }
    }

    /**
     * Draws the QR code at 200×200 px. A failed encode gives null, which clears the image, and
     * other exceptions are logged and leave the image unchanged.
     */
    private fun genQR(value: String) {

        try {
            val widthLcl = 200
            val heightLcl = 200

            val bitmapLcl: Bitmap? = encodeAsBitmap(value, widthLcl, heightLcl)
            binding.imageQr.setImageBitmap(bitmapLcl)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Renders the text as a QR bit matrix of the given size and turns it into a Bitmap. Encoding
     * failures return null.
     */
    fun encodeAsBitmap(source: String?, width: Int, height: Int): Bitmap? {
        val writer = MultiFormatWriter()
        val matrix: BitMatrix = try {
            val hintMap: MutableMap<EncodeHintType, Any> =
                EnumMap(
                    EncodeHintType::class.java
                )
            // A margin of 0 removes ZXing's default white border around the code.
            hintMap[EncodeHintType.MARGIN] = 0
            writer.encode(source, BarcodeFormat.QR_CODE, width, height, hintMap)
        } catch (e: IllegalArgumentException) {
            return null
        } catch (e: WriterException) {
            return null
        }
        // BarcodeEncoder draws set and unset matrix cells as black and white pixels.
        val encoder = BarcodeEncoder()
        return encoder.createBitmap(matrix)
    }

    /**
     * Clears the id of whichever flow finished so onDestroy does not cancel a paid transaction.
     * The result screen opens only while an activity is attached.
     */
    override fun onPurchaseSuccess(sbp: Boolean) {
        Log.d(TAG, "onPurchase type = $type")
        Log.d(TAG, "onPurchase strat = $strategy")

        if (sbp) {
            transactionID_SBP = -1
        } else {
            transactionID = -1
        }

        if (activity != null) {
            when (pay_type) {
                1 -> {
                    val type = "Покупка подписки"
                    val page = "Успешная оплата"
                    val elem = "Страница"
                    val elem_gr = "Страница"
                    val event = "Просмотр"

                    setEvent(
                        type,
                        page,
                        elem,
                        elem_gr,
                        event,
                        "view",
                        "page",
                        "",
                        "",
                        event_name = "viewPagePaymentSuccess "
                    )
                }

                2 -> {
                    val type = "Покупка трансляции"
                    val page = "Успешная оплата"
                    val elem = "Страница"
                    val elem_gr = "Страница"
                    val event = "Просмотр"

                    setEvent(
                        type,
                        page,
                        elem,
                        elem_gr,
                        event,
                        "view",
                        "page",
                        "",
                        "",
                        event_name = "viewPagePaymentSuccess "
                    )
                }
            }

            // Maps the purchase type to a result screen type: 0→0, 3→4, 5→5, and every other value
            // to 2.
            when (type) {

                0 -> showResultFragment(0)

                3 -> showResultFragment(4)

                5 -> showResultFragment(5)


                else -> showResultFragment(2)
            }
        }
    }

    /**
     * Shows a toast, hides the progress view and the QR code, and restarts the presenter. Types 1,
     * 3 and 5 open the error result screen 3; other types stay on this page.
     */
    override fun onPurchaseError() {
        Toast.makeText(
            activity,
            "Произошла ошибка, не удалось провести операцию",
            Toast.LENGTH_LONG
        ).show()

        stopProcess()

        // The presenter is stopped and then started, in that order.
        mPresenterPurchase!!.stop()
        mPresenterPurchase!!.start()

        setVisibleOrGone(binding.imageQr, false)

        // This reads the field type. The local type declared further down is not in scope yet, and
        // the locals inside the pay_type branches are separate.
        when (type) {
            1 -> showResultFragment(3)

            3 -> showResultFragment(3)

            5 -> showResultFragment(3)
        }

        when (pay_type) {
            1 -> {
                val type = "Покупка подписки"
                val page = "Ошибка при оплате"
                val elem = "Страница"
                val elem_gr = "Страница"
                val event = "Просмотр"

                setEvent(
                    type,
                    page,
                    elem,
                    elem_gr,
                    event,
                    "view",
                    "page",
                    "",
                    "",
                    event_name = "viewPagePaymentError "
                )
            }

            2 -> {
                val type = "Покупка трансляции"
                val page = "Ошибка при оплате"
                val elem = "Страница"
                val elem_gr = "Страница"
                val event = "Просмотр"

                setEvent(
                    type,
                    page,
                    elem,
                    elem_gr,
                    event,
                    "view",
                    "page",
                    "",
                    "",
                    event_name = "viewPagePaymentError "
                )
            }
        }

        // This event is sent in addition to the error page view above, whatever pay_type is.
        val type = "Покупка трансляции"
        val page = "Отрицательный результат покупки"
        val elem = "Страница"
        val elem_gr = "Страница"
        val event = "Ответ от back-end об отрицательном результате покупки"

        setEvent(
            type,
            page,
            elem,
            elem_gr,
            event,
            "result",
            "",
            "",
            "",
            "tech",
            "purchase",
            "Неудалось провести операцию",
            "resultPurchasePaymentSubscription",
            ""
        )
    }

    /**
     * Subscription tokenization. The whole-ruble amount becomes a RUB Amount (299 → 299 RUB) and
     * only bank cards are offered. The offer's name and kind are the title and subtitle, and the
     * card is saved with SavePaymentMethod.ON.
     */
    fun startTokenize(offer: ProductsListResponse.Offer) {
        val amount = Amount(BigDecimal(this.amount), Currency.getInstance("RUB"))
        val paymentParameters = PaymentParameters(
            amount,
            offer.name,
            offer.kind,
            "YOUR_CLIENT_APPLICATION_KEY",
            "YOUR_SHOP_ID",
            SavePaymentMethod.ON,
            setOf(PaymentMethodType.BANK_CARD),
            null,
            null,
            null,
            GooglePayParameters(),
            App.info?.pass_media_id
        )

        // requireActivity throws if the fragment is detached when the button is pressed.
        val intent: Intent = Checkout.createTokenizeIntent(requireActivity(), paymentParameters)

        resultLauncherPayment.launch(intent)
    }

    /**
     * Broadcast tokenization. It uses the same amount and card-only method as startTokenize, but
     * with an empty title and subtitle and the card not saved.
     */
    fun startTokenizePPV() {
        val amount = Amount(BigDecimal(this.amount), Currency.getInstance("RUB"))
        val paymentParameters = PaymentParameters(
            amount,
            "",
            "",
            "YOUR_CLIENT_APPLICATION_KEY",
            "YOUR_SHOP_ID",
            SavePaymentMethod.OFF,
            setOf(PaymentMethodType.BANK_CARD),
            null,
            null,
            null,
            GooglePayParameters(),
            App.info?.pass_media_id
        )

        val intent: Intent = Checkout.createTokenizeIntent(requireActivity(), paymentParameters)

        resultLauncherPayment.launch(intent)
    }

    /**
     * Opens the checkout SDK's bank-card confirmation for the URL. Its result reaches
     * resultLauncherPaymentConfirm in onCreate.
     */
    fun startConfirm(url: String) {

        val intent: Intent = Checkout.createConfirmationIntent(
            requireActivity(),
            url,
            PaymentMethodType.BANK_CARD,
            "YOUR_CLIENT_APPLICATION_KEY",
            "YOUR_SHOP_ID"
        )

        resultLauncherPaymentConfirm.launch(intent)
    }

    /**
     * The progress view is the only loading indicator this fragment drives. The presenter's
     * showProgress and hideProgress below are empty.
     */
    private fun startProcess() {
        setVisibleOrGone(binding.progress, true)
    }

    private fun stopProcess() {
        setVisibleOrGone(binding.progress, false)
    }

    /**
     * Empty PurchaseView callbacks. Nothing here reacts to product loading, plain transaction
     * init, info or finish results, silent purchases or network errors.
     */
    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun showToast(message: String?) {

    }

    override fun onLoadProducts(result: ArrayList<Offer>?) {

    }

    override fun onLoadProduct(result: ProductOfferResult?) {

    }

    override fun onLoadProductAdditionalOptions(result: ProductsAdditionalOptionResponse?) {

    }

    override fun product(products: ArrayList<ProductSubscribe>?) {

    }

    override fun onLoadProductsList(response: ProductsListResponse?) {

    }

    override fun onLoadProductsError(error: ErrorItem?) {

    }

    override fun onLoadProductError(error: ErrorItem?) {

    }

    override fun onLoadProductsListError(error: ErrorItem?) {

    }

    override fun onChannelInfo(info: ChannelInfo?) {

    }

    override fun onLoadProductsEx(products: ArrayList<ProductOffer>?) {

    }

    override fun onTransactionInit(transactionId: Int, offer: Offer?) {

    }

    override fun onTransactionYInit(response: YookassaInitResponse?, offer: Offer?) {

    }

    override fun onTransactionInfo(transaction: TransactionFinishResponse?) {

    }

    override fun onTransactionFinish(transaction: TransactionFinishResponse?) {

    }

    override fun onPurchaseSilentError(error: ErrorItem?) {

    }

    override fun onPurchaseSilent() {

    }

    override fun onNetworkError() {

    }

    /**
     * The type parameter is the result screen type and shadows the purchase-type field. Hides the
     * progress view, then shows the result screen in place of this one.
     */
    private fun showResultFragment(type: Int) {

        Log.d(TAG, "showResultFragment $type")

        stopProcess()

        // Replaces R.id.container in the activity and adds the change to the back stack under
        // "res". commitAllowingStateLoss lets it run even after the activity saved its state.
        requireActivity().supportFragmentManager.beginTransaction().replace(
            R.id.container,
            PaymentResultFragment.getNewInstance(
                type,
                url,
                "",
                period,
                amount_next,
                false,
                strategy,
                future,
                product
            ),
            "res"
        ).addToBackStack("res").commitAllowingStateLoss()
    }

    /**
     * Handles result code 1 from the confirmation screen. It uses the same toast, analytics event
     * and type mapping as onPurchaseError, but without the presenter restart or hiding the QR
     * code.
     */
    private fun onError() {
        Toast.makeText(
            activity,
            "Произошла ошибка, не удалось провести операцию",
            Toast.LENGTH_LONG
        ).show()
        stopProcess()

        val type = "Покупка трансляции"
        val page = "Отрицательный результат покупки"
        val elem = "Страница"
        val elem_gr = "Страница"
        val event = "Ответ от back-end об отрицательном результате покупки"

        setEvent(
            type,
            page,
            elem,
            elem_gr,
            event,
            "result",
            "",
            "",
            "",
            "tech",
            "purchase",
            "Неудалось провести операцию",
            "resultPurchasePaymentSubscription",
            ""
        )

        // The local type above shadows the field, so this.type is needed to branch on the purchase
        // type.
        when (this.type) {
            1 -> {
                showResultFragment(3)
            }
            3 -> showResultFragment(3)

            5 -> showResultFragment(3)
        }
    }


    /**
     * Builds one analytics event from the page fields and parameters and sends it with event_type
     * as the event name and the event's json as its attributes.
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
        val event = YMEvent()
        event.chapter = chapter
        event.page = page
        event.element_group = element_group
        event.element = element
        event.action = action

        event.parameters = YMEvent.Parameters()
        event.parameters.action_type = action_type
        event.parameters.event_type = event_type
        event.parameters.event_group = event_group
        event.parameters.ui_type = ui_type
        event.parameters.ui_name = ui_name
        event.parameters.placement = placement
        event.parameters.result_value = result_value
        event.parameters.target_url = target_url
        event.parameters.event_name = event_name

        // user_auth is set only when preferences were injected, and the account fields are added
        // only for a logged-in user.
        preferences?.let {
            event.parameters.user_auth = if (it.isLogin()) "1" else "0"

            if (it.isLogin()) {
                event.parameters.passmedia_id = App.info?.pass_media_id
                event.parameters.user_subscription = App.user_subscription
                event.parameters.user_subscription_id = App.user_subscription_id
            }
        }

        event.parameters.device_manufacturer = Build.MANUFACTURER
        event.parameters.device_model = Build.MODEL

        // The event is sent in each case, even without preferences.
        AppMetrica.reportEvent(event_type, event.json)
    }

    /**
     * Argument keys shared by getNewInstance and onCreate. A key renamed on one side only would
     * make onCreate read its default.
     */
    companion object {

        const val TAG: String = "SPBFragment"
        private const val CHANNEL_ID = "channelId"
        private const val PERIOD = "period"
        private const val PRODUCT_ID = "product_id"
        private const val OFFER_ID = "offer_id"
        private const val EVENT_ID = "event_id"
        private const val DATE = "date"
        private const val AMOUNT = "amount"
        private const val STRATEGY = "STRATEGY"

        private const val PAY_TYPE = "pay_type"

        private const val TYPE = "type"
        private const val FUTURE = "future"
        private const val URL_IMAGE = "url_image"
        private const val PRODUCT = "product"
        private const val OFFER = "offer"
        private const val SHELVE_DATA = "SHELVE_DATA"

        private const val DISCOUNT_TYPE = "discount_type"

        private const val REQUEST_CODE_TOKENIZE = 1
        private const val REQUEST_CODE_CONFIRM = 2

        /**
         * Packs the purchase data into arguments, which Android keeps when it recreates the
         * fragment. Product, offer and shelve data are stored as Gson JSON strings.
         */
        fun getNewInstance(
            pay_type: Int,
            type: Int,
            amount: Int,
            discount_type: Int,
            product: ProductsListResponse.Product?,
            offer: ProductsListResponse.Offer?,
            offer_id: Int,
            event_id: Int,
            date: Long,
            period: String,
            future: Boolean,
            strategy: Int,
            url: String,
            shelveData: ShelveData?,
        ): SPBFragment {

            Log.d(TAG, "getNewInstance")

            Log.d(TAG, "shelveData = $shelveData")

            val fragment = SPBFragment()
            val args = Bundle()
            args.putInt(AMOUNT, amount)
            args.putInt(PAY_TYPE, pay_type)
            args.putInt(TYPE, type)
            args.putBoolean(FUTURE, future)
            args.putInt(STRATEGY, strategy)
            args.putString(PERIOD, period)

            args.putLong(DATE, date)
            args.putInt(OFFER_ID, offer_id)
            args.putInt(EVENT_ID, event_id)
            args.putInt(DISCOUNT_TYPE, discount_type)

            args.putString(URL_IMAGE, url)

            // Null objects are stored as "", which onCreate reads back as null.
            if (product != null) {
                args.putString(PRODUCT, Gson().toJson(product))
            } else {
                args.putString(PRODUCT, "")
            }

            if (offer != null) {
                args.putString(OFFER, Gson().toJson(offer))
            } else {
                args.putString(OFFER, "")
            }
            if (shelveData != null) {
                args.putString(SHELVE_DATA, Gson().toJson(shelveData))
            } else {
                args.putString(SHELVE_DATA, "")
            }
            fragment.arguments = args
            return fragment
        }

    }
}
