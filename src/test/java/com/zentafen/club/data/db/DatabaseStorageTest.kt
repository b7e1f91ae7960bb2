/*
 * Writes two users with the same key, a channel row and viewed stories through DatabaseStorage,
 * then reads them back before and after clearAllTables. Each suspend call runs inside runBlocking
 * on the test thread.
 */
package com.zentafen.club.data.db

import android.app.Application
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nskobfuscated.entity.SubscriptionEntity
import nskobfuscated.entity.UserEntity
import nskobfuscated.entity.ViewedStoriesEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's Room database opens with its tables; a row is replaced by id; logout wipes only the session's tables. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseStorageTest {
    /**
     * A new storage is built for every test, because JUnit creates a fresh instance of the class
     * for each test method.
     */
    private val storage = DatabaseStorage(RuntimeEnvironment.getApplication())

    @Test
    fun storesReplacesAndClearsTheSessionTables() = runBlocking {
        storage.insertUser(UserEntity("""{"name":"a"}""", "user"))
        // This user has the same second argument, "user", as the one above, so it replaces the
        // first row, and both getUser and observeUser return body b.
        storage.insertUser(UserEntity("""{"name":"b"}""", "user"))
        storage.insertChannel(SubscriptionEntity("[]", "subscriptions"))
        storage.insertViewedStories(ViewedStoriesEntity("[1,2]", "viewed"))

        assertEquals("""{"name":"b"}""", storage.getUser()?.body)
        assertEquals("""{"name":"b"}""", storage.observeUser().first()?.body)
        assertEquals(1, storage.getChannels().size)

        storage.clearAllTables()

        assertNull(storage.getUser())
        assertEquals(0, storage.getChannels().size)
        // Viewed stories survive the wipe, while the user and channel tables are left empty.
        assertEquals("[1,2]", storage.getViewedStories()?.body)
    }
}
