/*
 * Opens the sport tab directly as the start destination of the nav graph in SportScreens' host
 * activity. It checks that the sports and today's matches both appear, and that picking tomorrow
 * in the calendar ribbon swaps the matches shown. SportScreens starts PhoneStandIn before each
 * test, and afterwards it closes the screens and stops PhoneStandIn.
 */
package com.zentafen.club.presentation.sport

import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.views.CalendarRibbonView
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class SportTabTest {
    @Before
    fun start() = SportScreens.startStandIn()

    @After
    fun stop() = SportScreens.stopStandIn()

    @Test
    fun listsTheSportsAndTodaysMatches() {
        val activity = SportScreens.open(R.id.sportFragment)
        // the sports and the day's matches load apart: each is waited for
        for (text in listOf("Спартак", "Футбол", "Хоккей", "СКА")) SportScreens.waitForText(activity, text)
        // find searches only shown views, so null here means no visible view carries tomorrow's
        // team name.
        assertNull("tomorrow's match is not today's", SportScreens.find(activity.window.decorView, "Локомотив"))
    }

    @Test
    fun anotherDayInTheCalendar() {
        val activity = SportScreens.open(R.id.sportFragment)
        SportScreens.waitForText(activity, "Спартак")
        val ribbon = requireNotNull(activity.findViewById<CalendarRibbonView>(R.id.calendarRibbon))
        // The date is taken relative to today, so the check holds on whatever day the test runs.
        ribbon.selectDate(LocalDate.now().plusDays(1))
        SportScreens.waitForText(activity, "Локомотив")
        // Once tomorrow's match is shown, today's home team must no longer be in any shown view.
        assertNull(SportScreens.find(activity.window.decorView, "Спартак"))
    }
}
