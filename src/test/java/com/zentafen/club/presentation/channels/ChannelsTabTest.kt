/*
 * Tests the channels tab in two ways: hosted alone in TabHostActivity, which inflates the main nav
 * graph with the channels screen as its start, and reached from the phone's start tab. One
 * PhoneStandIn serves the whole class; it is started before the first test and stopped after the
 * last, and each test closes its screens. The tests check the channel and partner lists, that a
 * date picked in the calendar ribbon loads that day's schedule counted from 06:00, and that a past
 * day marks no show as on air and keeps the ribbon's scroll after a show opens and Back returns.
 */
package com.zentafen.club.presentation.channels

import android.content.ComponentName
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.channels.shows.TvShowsListFragment
import com.zentafen.club.presentation.views.CalendarRibbonView
import java.time.LocalDate
import java.time.LocalTime
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** The channels tab (the app's default start screen) against the phone stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ChannelsTabTest {

    /** Ends the screens this test opened (see StartHarness.closeAll). */
    @After
    fun end() = StartHarness.closeAll()

    @Test
    fun channelsTabListsChannelsAndTheChosenChannelsShows() {
        val p = PhoneStartHarness(System.out)
        // Launches TabHostActivity by component name, so the channels tab is the first screen
        // instead of the app's start.
        p.harness().launch(ComponentName(RuntimeEnvironment.getApplication(), TabHostActivity::class.java))
        // the first channel's shows of today (the list scrolls to the one on air)
        val shows = listOf("Все на Матч!", "Футбол. Обзор тура", "Хоккей. Прямая трансляция", "Новости спорта", "Бокс. Лучшие бои", "Ночной эфир")
        // Serves as both the wait's condition and the final check: all three tab names, and at
        // least two of today's show titles, because the scrolled list draws only the shows around
        // the one on air.
        val shown = { p.harness().texts().containsAll(listOf("Матч ТВ", "Матч Премьер", "Партнёры")) && p.harness().texts().count { it in shows } >= 2 }
        // A timeout is ignored so the report is written first. The assertion after it then fails
        // with the texts shown.
        runCatching { StartHarness.idleUntil(20_000, shown) }
        p.report("channels")
        assertTrue(p.harness().texts().toString(), shown())
        assertTrue(p.screen() is ChannelsFragment)
        // the partner channels' tab lists them
        p.step("click:Партнёры")
        val partners = { p.harness().texts().containsAll(listOf("Партнёр Спорт", "Партнёр Кино")) }
        runCatching { StartHarness.idleUntil(20_000, partners) }
        assertTrue(p.harness().texts().toString(), partners())
    }

    @Test
    fun channelPageShowsTheScheduleOfTheDateTheRibbonSelects() {
        val p = PhoneStartHarness(System.out)
        p.harness().launch(ComponentName(RuntimeEnvironment.getApplication(), TabHostActivity::class.java))
        val tab = p.screen() as ChannelsFragment
        val page = { tab.childFragmentManager.fragments.filterIsInstance<TvShowsListFragment>().firstOrNull() }
        StartHarness.idleUntil(20_000) { page()?.scheduleAdapter?.currentList?.isNotEmpty() == true }
        // Before 06:00 the ribbon's today is still the previous calendar day, so its next day is
        // the calendar's today. For example, at 03:00 on the 10th this gives the 10th, and at
        // 12:00 it gives the 11th.
        val tomorrow = LocalDate.now().plusDays(if (LocalTime.now().hour < 6) 0 else 1)
        tab.requireView().findViewById<CalendarRibbonView>(R.id.calendarRibbonView).selectDate(tomorrow)
        StartHarness.idleUntil(20_000) {
            // the day as the app counts it: 06:00 to 06:00 of the next day
            page()!!.scheduleAdapter.currentList.let { it.isNotEmpty() && it.all { item -> item.endTime > tomorrow.atTime(6, 0) && item.startTime < tomorrow.plusDays(1).atTime(6, 0) } }
        }
    }

    @Test
    fun aPastDaysPageMarksNoShowOnAirAndItsRibbonStaysAsItWasAfterBack() {
        val p = PhoneStartHarness(System.out)
        p.toTheStartTab()
        // the day before the ribbon's today (which is the day before until 6 a.m.)
        val past = LocalDate.now().minusDays(if (LocalTime.now().hour < 6) 2 else 1)
        p.waitForText(past.dayOfMonth.toString())
        p.step("click:${past.dayOfMonth}")
        p.step("click:Матч Премьер")
        p.waitForText("Футбол. Повтор матча")
        // No row of a past day may carry the on-air label.
        assertNull(p.find("В эфире"))
        val ribbon = { (p.find("#calendarRibbonView") as RecyclerView).layoutManager as LinearLayoutManager }
        // The ribbon's first visible position before the telecast opens. After Back it must be the
        // same, not scrolled back to today.
        val first = ribbon().findFirstVisibleItemPosition()

        p.step("click:Футбол. Повтор матча")
        p.waitFor("VellanixTelecastFragment")
        p.step("BACK")
        p.waitForText("Футбол. Повтор матча")
        assertEquals(first, ribbon().findFirstVisibleItemPosition())
    }

    /** Starts the nav graph at the channels tab, as MainActivity's nav host does for the start tab CHANNELS. */
    class TabHostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // The container's id is the one the NavHostFragment is placed into next.
            setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
            val host = NavHostFragment()
            // commitNow attaches the host at once, so its navController exists when the graph is
            // set below. Making the host the primary navigation fragment lets it take Back.
            supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
            // The start destination is replaced before the graph is set, so the channels screen
            // opens first whatever start the XML names.
            host.navController.graph = host.navController.navInflater.inflate(R.xml.main_navigation)
                .apply { setStartDestination(R.id.channelsFragment) }
        }
    }

    companion object {
        private lateinit var phone: PhoneStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            phone = PhoneStandIn().start()
            System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            phone.stop()
            System.clearProperty(PhoneStandIn.API_PROPERTY)
        }
    }
}
