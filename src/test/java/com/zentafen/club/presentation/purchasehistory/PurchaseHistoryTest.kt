/*
 * Checks that the purchase history lists a pay-per-view only once it is paid. After sign-in, two
 * payments are created through CreatePaymentUseCase that differ only in their token. Only the
 * first is marked paid through PayScreens.standIn, and the history screen opened at its nav
 * destination must then show the item's title in exactly one row.
 */
package com.zentafen.club.presentation.purchasehistory

import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.domain.usecase.purchase.CreatePaymentUseCase
import com.zentafen.club.presentation.subscription.PayScreens
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class PurchaseHistoryTest {
    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun listsAPaidPpvAndNotAnUnpaidOne() {
        PayScreens.signIn()
        val pay = (RuntimeEnvironment.getApplication() as MatchTvApplication).graph.get<CreatePaymentUseCase>()
        // The second call's result is discarded. Its payment stays unpaid and is the row the
        // history must leave out.
        val paid = runBlocking { pay(CreatePaymentUseCase.Params(11, "token-1", 501)) }
        runBlocking { pay(CreatePaymentUseCase.Params(11, "token-2", 501)) }
        PayScreens.standIn.markPaid(paid.paymentResult.transactionId)

        val activity = PayScreens.open(R.id.purchaseHistoryFragment)
        PayScreens.waitForText(activity, "Финал Кубка: Спартак - Зенит")
        // Shown texts are counted by exact match, so a row for the unpaid payment as well would
        // make the count 2.
        val rows = PayScreens.texts(activity.window.decorView).count { it == "Финал Кубка: Спартак - Зенит" }
        assertEquals("one row for the paid PPV only", 1, rows)
    }
}
