package nskobfuscated.media

/**
 * Age restriction of a media item; [age] is the minimum age of its viewers.
 */
enum class AgeRestriction(private val minAge: UByte) {
    AGE_0(0u),
    AGE_6(6u),
    AGE_12(12u),
    AGE_16(16u),
    AGE_18(18u);

    fun age(): UByte = minAge
}
