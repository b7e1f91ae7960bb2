package com.zentafen.club.presentation.newstab

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.subscription.PayScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A team's news tab (the team screen's "Новости"), from the phone's start, against the phone stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class NewsTabTest {
    private val p = PhoneStartHarness(System.out)

    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun aLikedArticleOfTheTeamsNewsIsStillLikedAfterARestart() {
        PayScreens.signIn()
        openTheTeamsNews()
        val like = likeOf("Трансфер недели")!!
        assertEquals("2", like.text.toString())
        assertFalse(like.isChecked)
        like.performClick()
        waitForTheLike("Трансфер недели")

        StartHarness.closeAll()
        openTheTeamsNews()
        waitForTheLike("Трансфер недели")
    }

    /** The start, the sport tab, a match, its home team, the team's news tab with the team's three articles. */
    private fun openTheTeamsNews() {
        p.launch()
        StartHarness.idleUntil(20_000) { p.screen()?.javaClass?.simpleName in setOf("OnboardingFragment", "ChannelsFragment") }
        if (p.screen()?.javaClass?.simpleName == "OnboardingFragment") {
            p.step("click:Начать")
            p.waitFor("OnboardingInterestsFragment")
            p.step("click:Пропустить")
            p.waitFor("ChannelsFragment")
        }
        p.step("click:#sportFragment")
        p.waitFor("SportFragment")
        p.waitForText("Спартак")
        p.step("click:Спартак")
        p.waitFor("MatchFragment")
        p.waitForText("2:1")
        p.step("click:#viewMatchHomeTeamArea")
        p.waitFor("TeamScreenFragment")
        p.waitForText("Новости")
        p.step("click:Новости")
        p.waitForText("Трансфер недели")
        p.report("the team's news")
    }

    /** Waits until the row's like button is checked and counts 3 (2 and the user's). */
    private fun waitForTheLike(title: String) = try {
        StartHarness.idleUntil(15_000) { likeOf(title)?.let { it.isChecked && it.text.toString() == "3" } == true }
    } catch (timedOut: AssertionError) {
        val like = likeOf(title)
        throw AssertionError("the like of \"$title\": ${like?.text} checked ${like?.isChecked} enabled ${like?.isEnabled}; texts ${p.harness().texts()}")
    }

    /** The like button of the news row with this title (none while the row isn't shown). */
    private fun likeOf(title: String): MaterialButton? {
        var row: View = p.find(title) as TextView? ?: return null
        while (row.findViewById<View?>(R.id.buttonNewsLike) == null) row = row.parent as View
        return row.findViewById(R.id.buttonNewsLike)
    }
}
