/*
 * Three ad quartiles, with a lookup from quartile number.
 */
package ru.welsavia.channelone.tv1player.player.model

enum class AdQuartile {

    FIRST,
    SECOND,
    THIRD;

    companion object {

        /**
         * 1 gives FIRST and 2 gives SECOND; any other value, including 0, 4 or negatives, falls
         * back to THIRD.
         */
        fun getQuartileByNumber(quartileNumber: Int) = when (quartileNumber) {
            1 -> FIRST
            2 -> SECOND
            else -> THIRD
        }
    }
}
