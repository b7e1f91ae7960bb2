package nskobfuscated.extensions

/** A missing number counts as 0, a missing flag as false, a missing text as empty. */
fun Int?.orDefault(): Int = this ?: 0

fun Boolean?.orDefault(): Boolean = this ?: false
fun Long?.orDefault(): Long = this ?: 0L
fun String?.orDefault(): String = this ?: ""
