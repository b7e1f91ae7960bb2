/*
 * Age ratings, each carrying its minimum viewer age as an unsigned byte.
 */
package ru.vellanix.playersdk.atv

enum class AgeRestriction(
    internal val minAge:UByte
) {
    AGE_0(0u),
    AGE_6(6u),
    AGE_12(12u),
    AGE_16(16u),
    AGE_18(18u)
}
