package com.zentafen.club.presentation.tournaments

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.zentafen.club.MatchTvApplication
import java.time.ZoneId
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zentafen.club.R
import android.matchclub.ru.matchtv.start.StartHarness
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.zentafen.club.presentation.sport.SportScreens
import com.zentafen.club.presentation.subscription.PayScreens
import com.zentafen.club.presentation.tournament.selectdiscipline.SelectDisciplineBottomDialogFragment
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
class TournamentScreensTest {
    @Before
    fun start() = SportScreens.startStandIn()

    @After
    fun stop() = SportScreens.stopStandIn()

    @Test
    fun theListOpensATournamentsTableAndStatistics() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Премьер-лига")
        SportScreens.waitForText(activity, "Зенит")
        SportScreens.click(activity, "Статистика")
        SportScreens.waitForText(activity, "Иван Петров")
    }

    @Test
    fun aTournamentsGamesByTour() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Премьер-лига")
        // the pages are scrolled to one at a time (frames come as fake time passes)
        SportScreens.click(activity, "Статистика")
        SportScreens.waitForText(activity, "Иван Петров")
        SportScreens.click(activity, "Матчи")
        // the tour on now (15) first: tomorrow's match is in it, the one of three days ago is not
        SportScreens.waitForText(activity, "Локомотив")
        // Checked only after Локомотив has appeared, so the tour's games have loaded when Ростов
        // is found missing.
        assertNull(SportScreens.find(activity.window.decorView, "Ростов"))
        // Choosing the previous tour brings in the match from three days ago.
        SportScreens.click(activity, "14 тур")
        SportScreens.waitForText(activity, "Ростов")
    }

    @Test
    fun aTournamentShowsItsTabsAgainOnComingBackFromAMatch() {
        // Made in this test, since only this test goes through the phone's start.
        val p = PhoneStartHarness(System.out)
        p.toTheStartTab()
        p.step("click:#sportFragment")
        p.step("click:Премьер-лига")
        p.waitFor("TournamentFragment")
        p.step("click:Матчи")
        p.step("click:Локомотив")
        p.waitFor("MatchFragment")
        // Going back from the match must bring the tournament's tabs back.
        p.step("BACK")
        p.waitFor("TournamentFragment")
        p.waitForText("Статистика")
    }

    @Test
    fun aTournamentsGamesOpenedFromTheFeed() {
        // as the feed and the stories open them (FeedDestinations.toTournament): an id, no name
        val activity = SportScreens.open(R.id.tournamentGameFragment, bundleOf("tournament_id" to 10, "tour_id" to null))
        // With only an id and a null tour, the tournament still shows its games.
        SportScreens.waitForText(activity, "Локомотив")
    }

    @Test
    fun theOlympiadsResults() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Олимпиада")
        SportScreens.waitForText(activity, "Биатлон. Спринт")
        // The result row reads as place, name and time.
        SportScreens.waitForText(activity, "1. Иван Лыжников 24:15.3")
        // the two "Биатлон. Спринт" cards told apart by their subtitles
        SportScreens.waitForText(activity, "Мужчины")
        SportScreens.waitForText(activity, "Женщины")
    }

    @Test
    fun aTournamentsLeadersByDiscipline() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Олимпиада")
        SportScreens.click(activity, "Лидеры")
        // the discipline on now first; its button opens the sheet of disciplines
        SportScreens.waitForText(activity, "Мария Снегирёва")
        SportScreens.click(activity, "Спринт")
        // The cast assumes the nav host is the activity's first fragment; the sheet is added to
        // the nav host's child fragment manager.
        val host = activity.supportFragmentManager.fragments.first() as NavHostFragment
        // The sheet appears asynchronously, so the test waits until its dialog is showing.
        StartHarness.idleUntil(15_000) { host.childFragmentManager.fragments.any { it is SelectDisciplineBottomDialogFragment && it.dialog?.isShowing == true } }
        val sheet = host.childFragmentManager.fragments.filterIsInstance<SelectDisciplineBottomDialogFragment>().first()
        // The sheet's views live in the dialog's own window, not in the activity's decor view, so
        // the search looks there.
        StartHarness.idleUntil(15_000) { SportScreens.find(sheet.requireDialog().window!!.decorView, "Гонка преследования") != null }
        SportScreens.find(sheet.requireDialog().window!!.decorView, "Гонка преследования")!!.performClick()
        SportScreens.waitForText(activity, "Ольга Метелина")
        // The leaders of the earlier discipline must be gone.
        assertNull(SportScreens.find(activity.window.decorView, "Мария Снегирёва"))
    }

    @Test
    fun theOlympiadsMedalTable() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Олимпиада")
        SportScreens.click(activity, "Медали")
        SportScreens.waitForText(activity, "Медальный зачёт")
        SportScreens.waitForText(activity, "Норвегия")
    }

    @Test
    fun theOlympiadsScheduleByDay() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Олимпиада")
        SportScreens.click(activity, "Расписание")
        // today's events first; tomorrow's, chosen on the ribbon, in their place
        SportScreens.waitForText(activity, "Лыжные гонки. Масс-старт")
        // Tomorrow's final is not among today's events.
        assertNull(SportScreens.find(activity.window.decorView, "Хоккей. Финал"))
        toTomorrow(activity)
        SportScreens.waitForText(activity, "Хоккей. Финал")
        assertNull(SportScreens.find(activity.window.decorView, "Лыжные гонки. Масс-старт"))
    }

    /**
     * Finds tomorrow's day number on the ribbon, for example "1" when tomorrow is the first of the
     * month, then climbs up to the first clickable ancestor and clicks it.
     */
    private fun toTomorrow(activity: AppCompatActivity) {
        val ribbon = activity.findViewById<CalendarRibbonView>(R.id.calendarRibbon)
        var tomorrow = SportScreens.find(ribbon, LocalDate.now().plusDays(1).dayOfMonth.toString())!!
        // The number's own view may not be clickable, so its parents are tried until one is.
        while (!tomorrow.isClickable) tomorrow = tomorrow.parent as View
        tomorrow.performClick()
    }

    @Test
    fun anAnnouncedBroadcastsReminderGoesOffAtItsStartAndIsCancelledWhenCleared() {
        val app = RuntimeEnvironment.getApplication()
        // Granted so that the reminder can post its notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The shadow records the alarms that are scheduled, so the test can check and fire them.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // the toggle's snackbar needs MainActivity's container around the nav host, as PayScreens' host has it
        val activity = PayScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Олимпиада")
        SportScreens.click(activity, "Расписание")
        SportScreens.waitForText(activity, "Лыжные гонки. Масс-старт")
        toTomorrow(activity)
        // the announced hockey final (tomorrow 18:00): its reminder set, an alarm at its start
        SportScreens.waitForText(activity, "Хоккей. Финал")
        // Each call looks the button up again, so pressing it sets the reminder, clears it, then
        // sets it once more.
        val remind = { activity.findViewById<View>(R.id.imageButtonRemind).performClick() }
        remind()
        StartHarness.idleUntil(10_000) { alarms.scheduledAlarms.isNotEmpty() }
        // The final's start: tomorrow at 18:00 in the system zone, in epoch milliseconds.
        val start = LocalDate.now().plusDays(1).atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Exactly one alarm may be scheduled.
        val alarm = alarms.scheduledAlarms.single()
        // The end of the alarm's window must be within a minute of the start; a trigger 5 minutes
        // early with a 5-minute window ends exactly at the start.
        assertTrue("goes off at ${alarm.triggerAtMs}, not at $start", abs(alarm.triggerAtMs + alarm.windowLengthMs - start) < 60_000)
        // cleared: no alarm
        remind()
        // Pressing again must remove the alarm.
        StartHarness.idleUntil(10_000) { alarms.scheduledAlarms.isEmpty() }
        // set again, its time comes: the reminder shows the broadcast
        remind()
        StartHarness.idleUntil(10_000) { alarms.scheduledAlarms.isNotEmpty() }
        // Firing the scheduled alarm delivers it as if its time had come.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        StartHarness.idleUntil(10_000) { PhoneStartHarness.notifications().isNotEmpty() }
        // The single notification is titled with the broadcast's name.
        assertEquals("Хоккей. Финал", PhoneStartHarness.notifications().single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun theOlympiadsBroadcasts() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Олимпиада")
        SportScreens.click(activity, "Трансляции")
        // the nearest day with the olympiad's broadcasts (the day after tomorrow) first: its broadcast, not yesterday's
        SportScreens.waitForText(activity, "Трансляция: биатлон, гонка преследования")
        // The nearest day with broadcasts comes first, so yesterday's broadcast is not shown.
        assertNull(SportScreens.find(activity.window.decorView, "Трансляция: биатлон, спринт"))
    }
}
