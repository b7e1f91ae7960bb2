package com.zentafen.club.presentation.tournaments

import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.sport.SportScreens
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
        assertNull(SportScreens.find(activity.window.decorView, "Ростов"))
        SportScreens.click(activity, "14 тур")
        SportScreens.waitForText(activity, "Ростов")
    }

    @Test
    fun theOlympiadsResults() {
        val activity = SportScreens.open(R.id.tournamentListFragment)
        SportScreens.click(activity, "Олимпиада")
        SportScreens.waitForText(activity, "Биатлон. Спринт")
        SportScreens.waitForText(activity, "1. Иван Лыжников 24:15.3")
    }
}
