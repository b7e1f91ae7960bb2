package nskobfuscated.likes

import com.zentafen.club.data.model.LikeData
import com.zentafen.club.domain.usecase.likes.LikeOperationType

/** The like a signed-out user asked for, kept (one per kind) until it is made after sign-in. */
class LikeDataStore {
    private val data = HashMap<LikeOperationType, LikeData>()

    @Synchronized
    operator fun get(type: LikeOperationType): LikeData? = data[type]

    @Synchronized
    operator fun set(type: LikeOperationType, likeData: LikeData) {
        data[type] = likeData
    }

    @Synchronized
    fun remove(type: LikeOperationType) {
        data.remove(type)
    }
}
