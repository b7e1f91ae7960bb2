package com.zentafen.club.presentation.teamscreen

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import com.zentafen.club.MatchTvApplication
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** A match's team opened from the match screen, and a player of its composition, from the phone's start; their tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class TeamScreenTest {
    private lateinit var phone: PhoneStandIn
    private val p = PhoneStartHarness(System.out)

    @Before
    fun standIn() {
        phone = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
    }

    @After
    fun stopStandIn() {
        StartHarness.closeAll()
        phone.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    private fun openTheHomeTeam() {
        p.toTheStartTab()
        p.step("click:#sportFragment")
        p.waitFor("SportFragment")
        p.waitForText("Спартак")
        p.step("click:Спартак")
        p.waitFor("MatchFragment")
        // The score shows that the match has loaded before its home team area is clicked.
        p.waitForText("2:1")
        p.step("click:#viewMatchHomeTeamArea")
        p.waitFor("TeamScreenFragment")
    }

    @Test
    fun aTeamShowsItsCompositionAndStatistics() {
        openTheHomeTeam()
        p.waitForText("Россия, Москва")
        p.waitForText("Деян Станкович")
        p.waitForText("Соболев · Нападающий")
        p.step("click:Статистика")
        p.waitForText("Премьер-лига")
        // Matches and wins are expected as one text, with a newline between them.
        p.waitForText("Матчи: 15\nПобеды: 9")
    }

    @Test
    fun aTeamsCalendarListsItsMatchesByDay() {
        openTheHomeTeam()
        p.step("click:Календарь")
        // Today's date is formatted at run time in Russian as day, month name and weekday, so the
        // calendar's day header matches on whatever day the tests run.
        p.waitForText(LocalDate.now().format(DateTimeFormatter.ofPattern("d MMMM, EEEE", Locale("ru"))))
        p.waitForText("Зенит")
        // Локомотив must not be in this team's calendar.
        assertNull(p.find("Локомотив"))
    }

    @Test
    fun aPlayerOfTheCompositionShowsTheSportsmansStatisticsAndTabs() {
        openTheHomeTeam()
        p.waitForText("Соболев · Нападающий")
        // Clicking the composition row opens the sportsman's screen for that player.
        p.step("click:Соболев · Нападающий")
        p.waitFor("SportsmanFragment")
        p.waitForText("Александр Соболев")
        p.waitForText("Голы: 7")
        p.waitForText("Новости")
        p.waitForText("Видео")
        p.step("click:Календарь")
        p.waitForText("Зенит")
    }
}
