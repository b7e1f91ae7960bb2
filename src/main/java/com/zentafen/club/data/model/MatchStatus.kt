/*
 * Lists match phases and groups them through two checks. BEFORE_MATCH and UNSUPPORTED belong to
 * neither group, so both checks return false for them.
 */
package com.zentafen.club.data.model

enum class MatchStatus {
    BEFORE_MATCH,
    FIRST_PERIOD,
    BREAK,
    SECOND_PERIOD,
    THIRD_PERIOD,
    FORTH_PERIOD,
    OVERTIME,
    BULLETS,
    FIRST_EXTRA_TIME,
    SECOND_EXTRA_TIME,
    PENALTY,
    LIVE,
    END,
    CANCEL,
    STOP,
    TRANSFER,
    FAILURE_TO_APPEAR,
    UNSUPPORTED;

    /**
     * Each call builds a fresh list and scans it in order.
     */
    fun isFinished(): Boolean {
        return listOf(END, CANCEL, STOP, TRANSFER, FAILURE_TO_APPEAR).contains(this)
    }

    fun isOnAir(): Boolean {
        return listOf(
            FIRST_PERIOD, BREAK, SECOND_PERIOD, THIRD_PERIOD, FORTH_PERIOD, OVERTIME,
            BULLETS, FIRST_EXTRA_TIME, SECOND_EXTRA_TIME, PENALTY, LIVE
        ).contains(this)
    }
}
