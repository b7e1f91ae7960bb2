package com.zentafen.club.presentation.subscription

import android.content.ComponentName
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.subscription.buyppv.BuyPpvFragment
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

/**
 * Buying a tour's pay-per-view broadcast from a tournament's games tab, against the phone
 * stand-in: the subscriptions dialog with the broadcast's page, then a way to pay on the payment
 * type sheet. Access (the games tab's watch button) comes only with a paid purchase.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class BuyPpvTest {
    private val p = PhoneStartHarness(System.out)

    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun aPpvPaidWithTheSavedSbpGivesAccessOnlyOncePaid() {
        buyTheToursBroadcast()
        p.step("click:СБП")
        p.harness().settleUntil(15_000) { PayScreens.standIn.payments().size == 1 }
        assertEquals(501, PayScreens.standIn.payments()[0].getAsJsonObject("request").get("ppvId").asInt)
        p.harness().settle()
        assertFalse("Смотреть" in p.harness().texts())

        PayScreens.standIn.markPaid(1)
        PayScreens.waitForText(p, "Покупка прошла")
        p.step("click:Понятно")
        PayScreens.waitForText(p, "Смотреть")
        p.report("ppv bought: watch")
    }

    @Test
    fun aCardPaymentCancelledByThePaymentSdkGivesNoAccess() {
        buyTheToursBroadcast()
        p.step("click:Привязать карту")
        // the payment SDK's card screen opened with the shop's settings, and its stand-in answered cancelled
        p.harness().settleUntil(15_000) {
            val page = (p.harness().resumed() as? AccountTest.HostActivity)?.supportFragmentManager?.let(::buyPage)
            page?.viewModel?.paymentSettings?.value?.isSuccess == true
        }
        p.report("card screen cancelled")
        // the buy button is back (its reset shows its text in capitals)
        p.harness().settleUntil(15_000) { p.harness().texts().any { it.equals("Купить за 299 ₽", ignoreCase = true) } }
        assertEquals(0, PayScreens.standIn.payments().size)
        assertFalse("Смотреть" in p.harness().texts())
    }

    /** From the start: the sign-in, the tournament's games tab, its tour's broadcast offer, the buy button: the payment type sheet. */
    private fun buyTheToursBroadcast() {
        p.launch()
        p.waitFor("OnboardingFragment")
        PayScreens.signIn()
        AccountTest.HostActivity.destination = R.id.tournamentFragment
        AccountTest.HostActivity.args = bundleOf("tournamentId" to 10)
        p.harness().launch(ComponentName(RuntimeEnvironment.getApplication(), AccountTest.HostActivity::class.java))
        PayScreens.waitForText(p, "Статистика")
        // the pages are scrolled to one at a time (frames come as fake time passes)
        p.step("click:Статистика")
        PayScreens.waitForText(p, "Иван Петров")
        p.step("click:Матчи")
        PayScreens.waitForText(p, "Купить подписку")
        assertFalse("Смотреть" in p.harness().texts())
        p.step("click:Купить подписку")
        PayScreens.waitForText(p, "Купить за 299 ₽")
        // the dialog's page says what is bought: the broadcast by its name
        PayScreens.waitForText(p, "Покупка трансляции")
        PayScreens.waitForText(p, "Финал Кубка: Спартак - Зенит")
        p.step("click:Купить за 299 ₽")
        PayScreens.waitForText(p, "Привязать карту")
    }

    private fun buyPage(fragments: FragmentManager): BuyPpvFragment? =
        fragments.fragments.firstNotNullOfOrNull { it as? BuyPpvFragment ?: buyPage(it.childFragmentManager) }
}
