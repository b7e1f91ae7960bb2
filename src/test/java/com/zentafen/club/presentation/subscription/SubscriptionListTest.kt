package com.zentafen.club.presentation.subscription

import android.matchclub.ru.matchtv.start.StartHarness
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.domain.usecase.purchase.CreatePaymentUseCase
import com.zentafen.club.presentation.views.StateViewFlipper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import phone.PhoneStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class SubscriptionListTest {
    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun listsTheSubscriptionsOnceTheRegionIsAllowed() {
        // PayScreens.open inflates main_navigation with this destination as its start, so the list
        // is the first screen shown.
        val activity = PayScreens.open(R.id.subscriptionListFragment)
        PayScreens.waitForText(activity, "Матч Премьер")
        // find matches only shown views whose trimmed text is exactly the given one, so this also
        // proves the second offer is visible.
        assertNotNull(PayScreens.find(activity.window.decorView, "Футбол"))
    }

    @Test
    fun aFailedRegionCheckShowsTheErrorAndItsRetry() {
        // no backend answers there, so the region check fails
        System.setProperty(PhoneStandIn.API_PROPERTY, "http://127.0.0.1:1")
        // The override is set before the screen opens, and stopStandIn clears the property
        // afterwards, so it does not carry over into later tests.
        val activity = PayScreens.open(R.id.subscriptionListFragment)
        // Passes only if the flipper reaches ERROR within 20 s; otherwise idleUntil fails the
        // test.
        StartHarness.idleUntil(20_000) { activity.findViewById<StateViewFlipper>(R.id.stateViewFlipper)?.state == StateViewFlipper.State.ERROR }
    }

    @Test
    fun aSubscriptionPaidThroughTheBackendIsListedActive() {
        val pay = (RuntimeEnvironment.getApplication() as MatchTvApplication).graph.get<CreatePaymentUseCase>()
        // Offer 11 with token-1; its transactionId is what markPaid takes below.
        val paid = runBlocking { pay(CreatePaymentUseCase.Params(11, "token-1", null)) }
        // A second payment for offer 21 is left unpaid, so it must not show as active.
        runBlocking { pay(CreatePaymentUseCase.Params(21, "token-2", null)) }
        PayScreens.standIn.markPaid(paid.paymentResult.transactionId)

        val activity = PayScreens.open(R.id.subscriptionListFragment)
        PayScreens.waitForText(activity, "Подписка активна")
        // Exactly one of the two subscriptions may carry the active label.
        assertEquals(1, PayScreens.texts(activity.window.decorView).count { it == "Подписка активна" })
    }

    @Test
    fun theScreensAppearanceReachesTheAnalytics() {
        // Cleared first, so only events logged while this screen opens are counted.
        Firebase.analytics.loggedEvents.clear()
        PayScreens.waitForText(PayScreens.open(R.id.subscriptionListFragment), "Матч Премьер")
        StartHarness.idleUntil(10_000) {
            // Events are destructured into name and params, and params may be null; the check
            // needs the screen parameter to equal this screen's name.
            Firebase.analytics.loggedEvents.toList().any { (name, params) -> name == "screen_appear" && params?.getString("screen") == "all_subscr_scr" }
        }
    }
}
