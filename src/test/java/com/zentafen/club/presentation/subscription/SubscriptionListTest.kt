package com.zentafen.club.presentation.subscription

import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class SubscriptionListTest {
    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun listsTheSubscriptionsOnceTheRegionIsAllowed() {
        val activity = PayScreens.open(R.id.subscriptionListFragment)
        PayScreens.waitForText(activity, "Матч Премьер")
        assertNotNull(PayScreens.find(activity.window.decorView, "Футбол"))
    }
}
