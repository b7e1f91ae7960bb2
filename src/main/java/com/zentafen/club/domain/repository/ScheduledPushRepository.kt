/*
 * Keeps the scheduled push messages as one stored record. Each change reads the current list,
 * edits a copy and writes the whole list back through the mapper.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.managers.push.PushMessage
import nskobfuscated.mapper.PushMessageMapper

class ScheduledPushRepository(
    private val databaseStorage: DatabaseStorage,
    private val mapper: PushMessageMapper
) {

    suspend fun addPushToScheduled(push: PushMessage) {
        val newScheduledPushes = getScheduledPushes().toMutableList()
        // Membership uses PushMessage equality, so adding an equal push again leaves the list
        // unchanged, but the list is still rewritten.
        if (push !in newScheduledPushes) {
            newScheduledPushes.add(push)
        }

        databaseStorage.insertSubscription(
            mapper.toEntity(newScheduledPushes)
        )
    }

    suspend fun removePushFromScheduled(push: PushMessage) {
        val newScheduledPushes = getScheduledPushes().toMutableList()
        // Only the first equal entry is removed. If nothing matches, the unchanged list is written
        // back anyway.
        newScheduledPushes.remove(push)

        databaseStorage.insertSubscription(
            mapper.toEntity(newScheduledPushes)
        )
    }

    suspend fun getScheduledPushes(): List<PushMessage> {
        // Only the first stored record is read. When none is stored, an empty list is returned.
        val pushes = databaseStorage.getSubscriptions().firstOrNull()

        return if (pushes == null) {
            emptyList()
        } else {
            mapper.toPushMessages(pushes)
        }
    }
}
