package nskobfuscated.extensions

/** A missing number counts as 0, a missing flag as false. */
fun Int?.orDefault(): Int = this ?: 0

fun Boolean?.orDefault(): Boolean = this ?: false
fun Long?.orDefault(): Long = this ?: 0L
