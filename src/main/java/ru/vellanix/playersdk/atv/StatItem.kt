/*
 * One statistics row; init requires ratio within 0.0 to 1.0, both ends inclusive.
 */
package ru.vellanix.playersdk.atv

data class StatItem(
    val title: String,
    val leftValueText: String,
    val rightValueText: String,
    val ratio: Float,
    val isNonZeroValues: Boolean,
) {
    init {
        require(ratio in 0.0..1.0) { "ratio must be in range 0.0..1.0" }
    }
}
