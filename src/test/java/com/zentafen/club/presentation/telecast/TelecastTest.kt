package com.zentafen.club.presentation.telecast

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.playerembedded.PlayerEmbeddedFragment
import com.zentafen.club.presentation.telecast.vellanix.VellanixTelecastFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.atv.AtvTestStream
import ru.vellanix.playersdk.ui.PlayerFragment

/** A programme of the channels tab opens its telecast in the embedded player (from the phone's start). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class TelecastTest {
    private lateinit var phone: PhoneStandIn
    private val p = PhoneStartHarness(System.out)
    /**
     * Stays null until openProgrammeOf runs; teardown releases it only when it was set.
     */
    private var player: Player? = null

    @Before
    fun standIn() {
        // The decoders are registered before each test opens anything to play.
        AtvTestStream.registerDecoders()
        phone = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
    }

    @After
    fun stop() {
        StartHarness.closeAll()
        player?.release()
        phone.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    /** Start tab, the channel's tab, a programme of its schedule: the telecast screen with its embedded player. */
    private fun openProgrammeOf(channel: String, programme: String): PlayerEmbeddedFragment {
        p.toTheStartTab()
        p.step("click:$channel")
        // Waits until the channel's schedule shows the programme, which can take up to 15 s.
        StartHarness.idleUntil(15_000) { p.find(programme) != null }
        p.step("click:$programme")
        p.waitFor("VellanixTelecastFragment")
        val screen = p.screen() as VellanixTelecastFragment
        // The casts fail the test if either container holds another fragment or none.
        val embedded = screen.childFragmentManager.findFragmentById(R.id.fragmentContainerPlayer) as PlayerEmbeddedFragment
        // Kept in the field before returning, so teardown can release it even if an assertion
        // fails later.
        player = (embedded.childFragmentManager.findFragmentById(R.id.fragmentContainerPlayerEmbedded) as PlayerFragment).getPlayer()
        return embedded
    }

    @Test
    fun freeChannelsProgrammePlaysInTheEmbeddedPlayer() {
        openProgrammeOf("Матч ТВ", "Новости спорта")
        // Waits up to 15 s for the player's playing state to become true.
        AtvTestStream.idleUntil(15_000) { player?.isPlayingState?.value == true }
        assertTrue(player!!.currentMediaItem!!.path.endsWith("/media/channel-1/live.m3u8"))
    }

    @Test
    fun paidChannelWithoutAccessPlaysItsTrialAndOffersTheSubscription() {
        openProgrammeOf("Матч Премьер", "Премьер. Студия")
        // Without access, the trial label and the subscription offer must both be shown.
        AtvTestStream.idleUntil(15_000) { p.find("Бесплатный просмотр") != null && p.find("Канал доступен по подписке") != null }
        // The paid channel still plays, but as the trial.
        AtvTestStream.idleUntil(15_000) { player?.isPlayingState?.value == true }
    }
}
