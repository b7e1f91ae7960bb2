/*
 * Checks the broadcasts repository and use cases against a PhoneStandIn that is started before
 * each test and stopped after it. The test covers the day's list, opening a paid broadcast with
 * its chat room, access to a free and a paid broadcast, and the one trial that a saved broadcast
 * id uses up. Setup publishes the PhoneStandIn's baseUrl() under PhoneStandIn.API_PROPERTY, and
 * teardown clears it, so each test starts with a fresh one. Objects are taken from the
 * application's graph by type.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.MatchTvApplication
import com.zentafen.club.domain.repository.BroadcastsRepository
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import nskobfuscated.params.NoParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** Broadcasts (no screen of the app opens them yet): the day's list, a broadcast with its chat, its access or one trial. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class)
class BroadcastsTest {
    private lateinit var phone: PhoneStandIn
    /**
     * A getter, so each use reads the graph of the Robolectric application of the test that is
     * running.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as MatchTvApplication).graph

    @Before
    fun standIn() {
        phone = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
    }

    @After
    fun stop() {
        phone.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    @Test
    fun aBroadcastPlaysWithAccessElseItsTrialOnce() = runBlocking {
        val repository = graph.get<BroadcastsRepository>()
        // Today's first page of 20 holds ids 701 and 702, in that order, while the next day's list
        // is empty.
        assertEquals(listOf(701, 702), repository.getBroadcastList(LocalDate.now(), 0, 20).map { it.id })
        assertTrue(repository.getBroadcastList(LocalDate.now().plusDays(1), 0, 20).isEmpty())

        val opened = graph.get<GetBroadcastUseCase>().execute(GetBroadcastUseCase.Params(702))
        assertFalse(opened.ppv.isFree || opened.isLogin)
        assertEquals("room-702", opened.chatUrl?.chatRoomId)

        val check = graph.get<CheckBroadcastAccessibilityUseCase>()
        val free = check.execute(CheckBroadcastAccessibilityUseCase.Params(701))
        assertTrue(free.isAccessible && free.streamUrl!!.endsWith("/media/broadcast-701/live.m3u8"))
        val paid = check.execute(CheckBroadcastAccessibilityUseCase.Params(702))
        assertFalse(paid.isAccessible)
        // The paid broadcast offers a 30-second trial while no broadcast id is saved on the
        // device.
        assertEquals(30, paid.demo.seconds)

        // the trial watched on this device gives no second one, also once it is reported
        repository.addSavedBroadcastId(702)
        // Saving id 702 drops the trial to 0 seconds. The sync then empties the saved ids, but the
        // trial stays at 0.
        assertEquals(0, check.execute(CheckBroadcastAccessibilityUseCase.Params(702)).demo.seconds)
        graph.get<SyncPpvTrialStatusUseCase>().execute(NoParams)
        assertTrue(repository.getSavedBroadcastIds().isEmpty())
        assertEquals(0, check.execute(CheckBroadcastAccessibilityUseCase.Params(702)).demo.seconds)
    }
}
