/*
 * Lists the two kinds a like operation can be: article or broadcast.
 */
package com.zentafen.club.domain.usecase.likes

enum class LikeOperationType {
    ARTICLE,
    BROADCAST
}
