/*
 * Drives the phone app from its start tab into a partner channel's screen under Robolectric, with
 * a PhoneStandIn server answering the app's API and recording the ad requests it receives. Before
 * each test the server starts and its address goes into the API_PROPERTY system property; after
 * it, the harness's screens are closed, the server stops and the property is cleared. The test
 * waits, in order, for the pre-roll's three ad requests, then for the player to play main content,
 * then for the title and the schedule's on-air row to agree on one programme and then on the next.
 */
package com.zentafen.club.presentation.vitrinatelecast

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.player.VideoPlayer

/** A partner channel of the channels tab opens its screen (from the phone's start): pre-roll, channel, EPG, schedule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ValvoroTelecastTest {
    private lateinit var phone: PhoneStandIn
    private val p = PhoneStartHarness(System.out)

    @Before
    fun standIn() {
        phone = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
    }

    @After
    fun stop() {
        StartHarness.closeAll()
        phone.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    /**
     * True once any recorded ad hit starts with path, so a query string after the path still
     * matches.
     */
    private fun adServerSaw(path: String) = phone.tv1().tv1AdHits().any { it.startsWith(path) }

    /**
     * Waits up to 15 s; on timeout it rethrows with the ad hits and the shown texts, so a failure
     * shows how far the flow got.
     */
    private fun until(what: String, condition: () -> Boolean) = try {
        StartHarness.idleUntil(15_000, condition)
    } catch (e: AssertionError) {
        throw AssertionError("no $what; ad server saw ${phone.tv1().tv1AdHits()}, texts ${p.harness().texts()}")
    }

    @Test
    fun partnerChannelPlaysItsPreRollThenTheChannelWithItsProgrammes() {
        p.toTheStartTab()
        p.step("click:Партнёры")
        until("partner channel") { p.find("Партнёр Кино") != null }
        p.step("click:Партнёр Кино")
        p.waitFor("ValvoroTelecastFragment")
        val screen = p.screen() as ValvoroTelecastFragment
        val player = screen.childFragmentManager.findFragmentById(R.id.frameLayoutPlayerContainer) as ValvoroTVPlayerFragment
        // The config's pre-roll: its VAST asked for, its media fetched and its impression hit, then the channel.
        until("pre-roll") { adServerSaw("/tv1/ad/vast") && adServerSaw("/tv1/ad/preroll.mp4") && adServerSaw("/tv1/ad/impression") }
        until("channel") { player.getState() == VideoPlayer.State.STARTED && player.getContentType() == VideoPlayer.ContentType.MAIN }
        // The player's EPG names the programme on air; the channel's schedule marks the same one, also once the next begins.
        val title = screen.requireView().findViewById<TextView>(R.id.textViewTelecastTitle)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only rows the RecyclerView has laid out are searched; the first whose on-air marker is
        // shown, meaning visible along its whole ancestor chain, gives its title, or null if there
        // is none.
        fun listOnAir() = list.children.firstOrNull { it.findViewById<View>(R.id.textViewProgrammeOnAir).isShown }
            ?.findViewById<TextView>(R.id.textViewProgrammeTitle)?.text?.toString()
        // contentEquals compares the TextView's CharSequence by its characters, since its text
        // need not be a String.
        until("programme on air") { "Утренний фильм".contentEquals(title.text) && listOnAir() == "Утренний фильм" }
        until("next programme on air") { "Дневной фильм".contentEquals(title.text) && listOnAir() == "Дневной фильм" }
    }
}
