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

    private fun waitForText(text: String) =
        StartHarness.idleUntil(15_000) { p.find(text)?.isShown == true }

    private fun openTheHomeTeam() {
        p.launch()
        p.waitFor("OnboardingFragment")
        p.step("click:Начать")
        p.waitFor("OnboardingInterestsFragment")
        p.step("click:Пропустить")
        p.waitFor("ChannelsFragment")
        p.step("click:#sportFragment")
        p.waitFor("SportFragment")
        waitForText("Спартак")
        p.step("click:Спартак")
        p.waitFor("MatchFragment")
        waitForText("2:1")
        p.step("click:#viewMatchHomeTeamArea")
        p.waitFor("TeamScreenFragment")
    }

    @Test
    fun aTeamShowsItsCompositionAndStatistics() {
        openTheHomeTeam()
        waitForText("Россия, Москва")
        waitForText("Деян Станкович")
        waitForText("Соболев · Нападающий")
        p.step("click:Статистика")
        waitForText("Премьер-лига")
        waitForText("Матчи: 15\nПобеды: 9")
    }

    @Test
    fun aTeamsCalendarListsItsMatchesByDay() {
        openTheHomeTeam()
        p.step("click:Календарь")
        waitForText(LocalDate.now().format(DateTimeFormatter.ofPattern("d MMMM, EEEE", Locale("ru"))))
        waitForText("Зенит")
        assertNull(p.find("Локомотив"))
    }

    @Test
    fun aPlayerOfTheCompositionShowsTheSportsmansStatisticsAndTabs() {
        openTheHomeTeam()
        waitForText("Соболев · Нападающий")
        p.step("click:Соболев · Нападающий")
        p.waitFor("SportsmanFragment")
        waitForText("Александр Соболев")
        waitForText("Голы: 7")
        waitForText("Новости")
        waitForText("Видео")
        p.step("click:Календарь")
        waitForText("Зенит")
    }
}
