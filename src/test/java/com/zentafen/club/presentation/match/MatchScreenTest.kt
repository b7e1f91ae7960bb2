/*
 * Drives the phone app under Robolectric from its start tab into a match picked on the sport tab.
 * It then checks the match header, the timeline after a trip to the team page and back, and the
 * statistics tab for two different matches. Before any screen opens, each test starts a fresh
 * PhoneStandIn and publishes its base URL in the API_PROPERTY system property, and it tears all of
 * this down afterwards. The shared openFromTheSportTab gives every test the same way in, waiting
 * for each fragment by its class name before the next click.
 */
package com.zentafen.club.presentation.match

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import android.matchclub.ru.matchtv.start.StartHarness
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zentafen.club.MatchTvApplication
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** A match opened from the sport tab, from the phone's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class MatchScreenTest {
    private lateinit var phone: PhoneStandIn
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own harness
     * and no harness state carries over between tests.
     */
    private val p = PhoneStartHarness(System.out)

    @Before
    fun standIn() {
        phone = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
    }

    @After
    fun stopStandIn() {
        // Screens opened through the harness are closed while the API property still points at the
        // running PhoneStandIn. The property is cleared last so that the next test sets its own.
        StartHarness.closeAll()
        phone.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    private fun openFromTheSportTab(team: String) {
        p.toTheStartTab()
        p.step("click:#sportFragment")
        p.waitFor("SportFragment")
        p.waitForText(team)
        // The team is clicked only after waitForText has found its name, because the list fills in
        // after SportFragment itself has appeared.
        p.step("click:$team")
        p.waitFor("MatchFragment")
    }

    @Test
    fun aMatchFromTheSportTabShowsItsTeamsScoreAndTabs() {
        openFromTheSportTab("Спартак")
        p.waitForText("2:1")
        p.waitForText("СПАРТАК")
        p.waitForText("ЗЕНИТ")
        p.waitForText("Хронология")
        p.waitForText("Статистика")
        // the header's toolbar title ("Спартак 2:1 Зенит") is the toolbar's own, not drawn large over the header
        assertFalse((p.find("#collapsingToolbarLayoutMatch") as CollapsingToolbarLayout).isTitleEnabled)
    }

    @Test
    fun aMatchsTimelineShowsItsEventsAgainAfterTheTeamPage() {
        openFromTheSportTab("Спартак")
        p.waitForText("Соболев · Гол")
        p.step("click:#viewMatchHomeTeamArea")
        p.waitFor("TeamScreenFragment")
        p.step("BACK")
        p.waitFor("MatchFragment")
        p.waitForText("Соболев · Гол")
    }

    @Test
    fun aMatchsStatisticsTabShowsItsFigures() {
        openFromTheSportTab("Спартак")
        p.step("click:Статистика")
        p.waitForText("Удары")
        p.waitForText("Угловые")
        // "14/2": the shots' "14/" in the theme's secondary text colour (a colour state list), not see-through
        val goals = p.find("14/2") as TextView
        val secondary = goals.context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary)).getColorStateList(0)!!.defaultColor
        // Only the first three characters, "14/", are checked. Exactly one colour span must cover
        // them (single() fails on zero or more), and its colour must equal the default colour of
        // the theme's state list.
        assertEquals(secondary, (goals.text as Spanned).getSpans(0, 3, ForegroundColorSpan::class.java).single().foregroundColor)
    }

    @Test
    fun theNextMatchsStatisticsTabShowsItsOwnFigures() {
        openFromTheSportTab("Спартак")
        p.step("click:Статистика")
        p.waitForText("Владение, %")
        p.step("BACK")
        p.waitFor("SportFragment")
        // Ростов - Урал, three days back, has no possession row
        val day = LocalDate.now().minusDays(3).dayOfMonth.toString()
        p.step("click:$day")
        p.waitForText("Ростов")
        p.step("click:Ростов")
        p.waitFor("MatchFragment")
        p.step("click:Статистика")
        p.waitForText("Угловые")
        // Reaching the same "Угловые" row that the first match showed, and then finding no
        // possession label, tells this match's own statistics apart from the earlier ones.
        assertNull(p.find("Владение, %"))
    }
}
