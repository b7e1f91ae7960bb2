package com.zentafen.club.presentation.feed

import android.matchclub.ru.matchtv.start.StartHarness
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.PhoneScreenHost
import com.zentafen.club.presentation.stories.StoriesFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** The feed tab against the phone stand-in: its stories row, and the stories it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class)
class FeedTabTest {
    private lateinit var standIn: PhoneStandIn

    @Before
    fun start() {
        standIn = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, standIn.baseUrl())
    }

    @After
    fun stop() {
        standIn.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    private fun Fragment.shown(): Fragment = childFragmentManager.primaryNavigationFragment ?: this

    @Test
    fun storiesOpenFromTheFeedAndAdvance() {
        val activity = Robolectric.buildActivity(PhoneScreenHost::class.java).setup().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        val row = activity.findViewById<RecyclerView>(R.id.recyclerViewStories)
        StartHarness.idleUntil(10_000) { row.adapter!!.itemCount == 3 && row.childCount > 0 }

        row.getChildAt(0).performClick()
        StartHarness.idleUntil(10_000) { host.shown() is StoriesFragment }
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        assertEquals(0, pager.currentItem)
        StartHarness.idleUntil(10_000) { activity.findViewById<View>(R.id.stateViewFlipper) != null }

        // A story runs its ten seconds, is reported viewed, and the next one follows.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(11))
        StartHarness.idleUntil(10_000) { pager.currentItem == 1 && standIn.viewedStories.contains("s1") }
    }
}
