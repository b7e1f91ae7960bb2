package com.zentafen.club.presentation.subscription

import android.content.ComponentName
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.welcome.AccountTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.zentafen.club.presentation.subscription.subscriptioninfo.SubscriptionInfoFragment

/**
 * Buying a subscription from its page, opened from the subscription list (as the profile opens
 * it), against the phone stand-in: the month offer, then a way to pay on the payment type sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class SubscriptionPaymentTest {
    private val p = PhoneStartHarness(System.out)

    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun aCardPaymentCancelledByThePaymentSdkLeavesTheSubscriptionUnpaid() {
        chooseTheMonthOffer()
        p.step("click:Привязать карту")
        // the payment SDK's card screen opened with the shop's settings, and its stand-in answered cancelled
        val page = p.screen() as SubscriptionInfoFragment
        p.harness().settleUntil(15_000) {
            page.viewModel.paymentSettings.value?.isSuccess == true && p.harness().resumed() is AccountTest.HostActivity
        }
        p.report("card screen cancelled")
        assertEquals(0, PayScreens.standIn.payments().size)
        assertFalse("Подписка активна" in p.harness().texts())
    }

    @Test
    fun anSbpPaymentStaysPendingUntilPaidThenTheSubscriptionIsActive() {
        chooseTheMonthOffer()
        p.step("click:СБП")
        // the payment is created; the app asks for its transaction, pending, again and again
        p.harness().settleUntil(15_000) { PayScreens.standIn.payments().size == 1 }
        p.harness().settle()
        p.report("sbp pending")
        assertFalse("Отключить" in p.harness().texts())

        PayScreens.standIn.markPaid(1)
        PayScreens.waitForText(p, "Отключить")
        p.report("active after paid")
    }

    /** From the start: the list, a subscription's page, its month offer: the payment type sheet with the saved SBP. */
    private fun chooseTheMonthOffer() {
        // the phone's start (its splash keeps the shop's payment settings), the sign-in, then the list
        p.launch()
        p.waitFor("OnboardingFragment")
        PayScreens.signIn()
        AccountTest.HostActivity.destination = R.id.subscriptionListFragment
        AccountTest.HostActivity.args = null
        p.harness().launch(ComponentName(RuntimeEnvironment.getApplication(), AccountTest.HostActivity::class.java))
        PayScreens.waitForText(p, "Матч Премьер")
        p.step("click:Матч Премьер")
        PayScreens.waitForText(p, "299 ₽ в месяц")
        p.step("click:299 ₽ в месяц")
        PayScreens.waitForText(p, "Привязать карту")
    }
}
