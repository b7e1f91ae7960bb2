package com.zentafen.club.presentation.subscription

import android.content.ComponentName
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.domain.usecase.purchase.CreatePaymentUseCase
import com.zentafen.club.presentation.welcome.AccountTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A running subscription changed to a dearer one for a surcharge: the page's upgrade offer opens
 * the upgrade sheet, whose go-ahead (the terms agreed) goes on to the payment of the surcharge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class PaymentUpgradeTest {
    private val p = PhoneStartHarness(System.out)
    private val app get() = RuntimeEnvironment.getApplication() as MatchTvApplication

    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun theUpgradeSheetAgreedGoesOnToThePaymentOfTheSurcharge() {
        p.launch()
        p.waitFor("OnboardingFragment")
        PayScreens.signIn()
        // "Футбол" runs (data.json: "Матч Премьер" is its upgrade, the month for 149 ₽)
        val paid = runBlocking { app.graph.get<CreatePaymentUseCase>()(CreatePaymentUseCase.Params(21, "token-1", null)) }
        PayScreens.standIn.markPaid(paid.paymentResult.transactionId)
        AccountTest.HostActivity.destination = R.id.subscriptionListFragment
        AccountTest.HostActivity.args = null
        p.harness().launch(ComponentName(app, AccountTest.HostActivity::class.java))
        PayScreens.waitForText(p, "Матч Премьер")
        p.step("click:Матч Премьер")
        PayScreens.waitForText(p, "Перейти за 149 ₽")
        p.step("click:Перейти за 149 ₽")

        PayScreens.waitForText(p, "Перейти на «Матч Премьер»")
        p.report("upgrade sheet")
        assertTrue(p.harness().texts().toString(), "Доплатите 149 ₽ вместо 299 ₽ за «Матч Премьер» вместо «Футбол»; «Футбол» закончится сегодня" in p.harness().texts())
        assertFalse("go-ahead before the terms are agreed", p.find("Перейти за 149 ₽")!!.isEnabled)
        p.step("click:Оплачивая, вы соглашаетесь с условиями подписки")
        p.step("click:Перейти за 149 ₽")

        // the saved way to pay (SBP) on the payment type sheet: the surcharge's payment, pending
        PayScreens.waitForText(p, "СБП")
        p.step("click:СБП")
        p.harness().settleUntil(15_000) { PayScreens.standIn.payments().size == 2 }
        assertEquals(11, PayScreens.standIn.payments()[1].getAsJsonObject("request").get("offerId").asInt)
    }
}
