/*
 * Drives the payment SDK from a merchant example activity against BankStandIn, a local bank
 * server. Its URL reaches the merchant code through a system property that setUp sets and tearDown
 * clears. startPayment clicks the SDK button found in the merchant's views, takes the intent it
 * starts and builds the SDK's RedirectActivity from it, and StartHarness tracks both activities so
 * tearDown can close them. waitFor finds the SDK's sheets by fragment tag, idling the main looper
 * until the fragment is added and has a view. Tests then read the sheets through view bindings or
 * a depth-first text walk, and the merchant field holds the last merchant activity so its result
 * can be checked.
 */
package spay.sdk

import android.content.Intent
import android.matchclub.ru.matchtv.start.StartHarness
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.payment.AgreementSheet
import app.payment.BnplBottomSheet
import app.payment.CardSelectionSheet
import app.payment.OrderSheetBinding
import app.payment.SpayOrderSheetFragment
import bank.BankStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.evtatia.sdk.kassa.payments.R
import spay.example.MerchantOrderActivity
import spay.sdk.view.SPayButton

/**
 * The payment SDK's jobs from the merchant example: its button starts the payment of an order on
 * the bank's stand-in, the SDK's sheets show what the bank answers.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentSdkTest {

    private lateinit var bank: BankStandIn
    private lateinit var merchant: MerchantOrderActivity

    @Before
    fun setUp() {
        bank = BankStandIn()
        // The first user has two cards and the second has none, which sends order 1002 to the
        // no-cards sheet.
        val user = BankStandIn.User("Иван", "Петров", 1)
            .card(1, "Дебетовая карта", "1234", "МИР").card(2, "Кредитная карта", "5678", "VISA")
        // Order 1001 has amount 199000, shown as 1 990 ₽ in the sheets. Order 1003 is never
        // registered.
        bank.order("1001", 199000, "example-shop", user, true)
        bank.order("1002", 50000, "example-shop", BankStandIn.User("Анна", "Смирнова", 2), false)
        System.setProperty(MerchantOrderActivity.SERVER_PROPERTY, bank.baseUrl())
        // The status sheets play the SDK's sounds; Robolectric's player needs to know them.
        for (sound in listOf(R.raw.failure_payment_sound, R.raw.success_payment_sound, R.raw.processing_payment_sound)) {
            // Each raw sound is registered under its android.resource URI with a MediaInfo of
            // duration 100 and preparation delay 0, so the shadow MediaPlayer knows the source
            // when a status sheet plays it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${RuntimeEnvironment.getApplication().packageName}/$sound"),
                ShadowMediaPlayer.MediaInfo(100, 0))
        }
    }

    @After
    fun tearDown() {
        // The activities close before the bank server, and the property is cleared last, so the
        // next setUp starts without this test's server URL.
        StartHarness.closeAll()
        bank.close()
        System.clearProperty(MerchantOrderActivity.SERVER_PROPERTY)
    }

    @Test
    fun orderSheetShowsTheOrderAmountAndTheBanksCards() {
        val order = orderSheet(startPayment("1001"))
        assertEquals("1 990 ₽", order.amount.text.toString())
        assertEquals("example-shop", order.clientName.text.toString())
        assertEquals("Иван Петров", order.spayIncludeUserData.titleView.text.toString())
        // The priority card is chosen; the other one is behind the card button.
        assertEquals("МИР", order.cardName.text.toString())
        assertEquals("•• 1234", order.cardNumber.text.toString())
        assertEquals(View.VISIBLE, order.spayIvMoreCards.visibility)
        assertEquals("Оплатить", order.payText.text.toString())
    }

    @Test
    fun anotherCardIsChosenOnTheCardSelectionSheet() {
        val activity = startPayment("1001")
        orderSheet(activity).cardSelectionButton.performClick()
        val selection = waitFor<CardSelectionSheet>(activity, "CardSelectionBottomSheetFragment")
        val list = selection.requireView().findViewById<RecyclerView>(R.id.spay_rv_cards_list)
        // Each row shows a card name and a masked number, so two rows give four strings.
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("Дебетовая карта", "•• 1234", "Кредитная карта", "•• 5678"), texts(list))
        // Row 1 is the second card. Clicking its card view puts that card's name and number on the
        // order sheet.
        list.getChildAt(1).findViewById<View>(R.id.spay_cv_card).performClick()

        val order = orderSheet(activity)
        assertEquals("VISA", order.cardName.text.toString())
        assertEquals("•• 5678", order.cardNumber.text.toString())
    }

    @Test
    fun bnplPlanIsShownAndChosenForThePayment() {
        val activity = startPayment("1001")
        orderSheet(activity).bnplButton.performClick()
        val plan = waitFor<BnplBottomSheet>(activity, "BNPL_BOTTOM_SHEET_FRAGMENT")
        // Four instalments, each row holding a label and an amount, give eight strings: index 1 is
        // the first amount and index 7 the last.
        idleUntil { plan.binding.spayRvBnplPaymentCount.childCount == 4 }
        assertEquals("Оплата частями", plan.binding.spayActvHeader.text.toString())
        assertEquals("4 платежа раз в две недели", plan.binding.spayActvPaymentCount.text.toString())
        assertEquals("1 990 ₽", plan.binding.spayActvTotal.text.toString())
        val rows = texts(plan.binding.spayRvBnplPaymentCount)
        // 1 990 ₽ split into four payments is 497,50 ₽ each.
        assertEquals(listOf("Сегодня", "497,50 ₽"), rows.take(2))
        assertEquals("497,50 ₽", rows[7])

        // The plan is taken with its conditions agreed to.
        plan.binding.spayChckAgreementConditions.isChecked = true
        // Checking the conditions box enables the apply button.
        assertTrue(plan.binding.spayCvApplyPaymentInInstallments.isEnabled)
        plan.binding.spayCvApplyPaymentInInstallments.performClick()
        // The order sheet is looked up by tag again and waited on until it is added with the
        // changed pay text, since taking the plan brings it back.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("OrderBottomSheetFragment") as? SpayOrderSheetFragment)
            ?.let { it.isAdded && (it.binding as OrderSheetBinding).payText.text.toString() == "Оплатить частями" } == true }
        // The amount now shows the first instalment rather than the full order.
        assertEquals("497,50 ₽", orderSheet(activity).amount.text.toString())
    }

    @Test
    fun agreementSheetShowsTheOfferPageOfThePlan() {
        val activity = startPayment("1001")
        orderSheet(activity).bnplButton.performClick()
        val plan = waitFor<BnplBottomSheet>(activity, "BNPL_BOTTOM_SHEET_FRAGMENT")
        val conditions = plan.binding.spayActvAgreementConditions
        idleUntil { conditions.text.isNotEmpty() }
        assertEquals("Я принимаю условия и договор", conditions.text.toString().trim())
        // The conditions text holds two clickable spans; the first one opens the agreement sheet.
        val links = (conditions.text as Spanned).getSpans(0, conditions.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        links[0].onClick(conditions)

        val agreement = waitFor<AgreementSheet>(activity, "BNPL_AGREEMENT_BOTTOM_SHEET_FRAGMENT")
        idleUntil { agreement.binding.title.text.isNotEmpty() }
        assertEquals("Условия оплаты частями", agreement.binding.title.text.toString())
        // The WebView shadow's last loaded URL shows the offer page comes from the bank server.
        assertEquals(bank.baseUrl() + "/bnpl/offer", shadowOf(agreement.binding.webView).lastLoadedUrl)
    }

    @Test
    fun payingEndsOnTheStatusSheetDeclinedWhenTheBankDidNotApprove() {
        val activity = startPayment("1001")
        // Order 1001 is not approved in this test, so paying ends on the failure sheet.
        orderSheet(activity).payButton.performClick()
        val status = waitFor<Fragment>(activity, "FAILURE_BOTTOM_SHEET_DIALOG_FRAGMENT")
        assertTrue(texts(status.requireView()).contains("Оплата не прошла"))
        assertEquals("not paid: Платёж отклонён: заказ не оплачен", merchant.result.text.toString())
        // The bank got the card and the device's fingerprint.
        val request = bank.tokenRequests.single()
        assertEquals(1, request.get("paymentId").asInt)
        assertTrue(request.get("deviceInfo").asString.contains("\"model\""))
    }

    @Test
    fun anOrderTheBankDoesNotKnowEndsOnTheFailureSheetWithTheBanksReason() {
        // The bank does not know order 1003, so the failure sheet appears without any click, with
        // the bank's reason on the sheet and in the merchant result.
        val activity = startPayment("1003")
        val status = waitFor<Fragment>(activity, "FAILURE_BOTTOM_SHEET_DIALOG_FRAGMENT")
        assertTrue(texts(status.requireView()).contains("Заказ не найден"))
        assertEquals("not paid: Заказ не найден", merchant.result.text.toString())
    }

    @Test
    fun paymentTheBankApprovedEndsPaid() {
        // Approving before the payment starts makes the bank answer paid.
        bank.approve("1001")
        val activity = startPayment("1001")
        orderSheet(activity).payButton.performClick()
        waitFor<Fragment>(activity, "SUCCESS_BOTTOM_SHEET_DIALOG_FRAGMENT")
        assertEquals("paid", merchant.result.text.toString())
    }

    @Test
    fun userWithoutCardsGetsTheNoCardsSheet() {
        val activity = startPayment("1002")
        val sheet = waitFor<Fragment>(activity, "NoCardsBottomSheetFragment")
        assertTrue(texts(sheet.requireView()).contains("Нет карт для оплаты"))
        sheet.requireView().findViewById<View>(R.id.spay_cv_close_button).performClick()
        // Closing the no-cards sheet finishes the SDK's activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noNetworkGivesTheNoInternetSheet() {
        // Overrides the server with a host under a reserved top-level domain that never resolves,
        // so every request fails to connect.
        System.setProperty(MerchantOrderActivity.SERVER_PROPERTY, "http://spay-bank.invalid")
        val activity = startPayment("1001")
        val sheet = waitFor<Fragment>(activity, "NoInternetConnectionBottomSheetFragment")
        assertTrue(texts(sheet.requireView()).contains("Нет подключения к интернету"))
    }

    /** The merchant example's button, as a person taps it: the SDK's activity it starts. */
    private fun startPayment(orderId: String): RedirectActivity {
        val app = RuntimeEnvironment.getApplication()
        // The order id travels to the merchant activity as an intent extra, and setup takes that
        // activity to the resumed state.
        merchant = StartHarness.track(Robolectric.buildActivity(MerchantOrderActivity::class.java,
            Intent(app, MerchantOrderActivity::class.java).putExtra(MerchantOrderActivity.ORDER_ID, orderId)).setup()).get()
        button(merchant.window.decorView)!!.performClick()
        // The intent the button started is used unchanged to build the SDK activity.
        val started = shadowOf(merchant).nextStartedActivity
        return StartHarness.track(Robolectric.buildActivity(RedirectActivity::class.java, started).setup()).get()
    }

    private fun orderSheet(activity: RedirectActivity): OrderSheetBinding {
        val sheet = waitFor<SpayOrderSheetFragment>(activity, "OrderBottomSheetFragment")
        val binding = sheet.binding as OrderSheetBinding
        // The sheet exists before the bank's data arrives, so the wait covers both the card number
        // and the amount.
        idleUntil { binding.cardNumber.text.isNotEmpty() && binding.amount.text.isNotEmpty() }
        return binding
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> waitFor(activity: RedirectActivity, tag: String): T {
        // A fragment counts only once it is added and has a view, so callers can read its views at
        // once.
        idleUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.let { it.isAdded && it.view != null } == true }
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun idleUntil(condition: () -> Boolean) {
        // A 20-second wall-clock limit. Each round runs every due main-looper task, then sleeps 10
        // ms for the server threads.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Depth-first list of non-empty texts, including those of TextView subclasses such as buttons.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first search for the first SPayButton in the tree, or null if there is none.
     */
    private fun button(view: View): SPayButton? = when (view) {
        is SPayButton -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it)) }
        else -> null
    }
}
