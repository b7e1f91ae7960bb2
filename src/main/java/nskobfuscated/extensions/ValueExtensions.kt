package nskobfuscated.extensions

/** The text, or an empty one for null. */
fun String?.ifNull(): String = this ?: ""

/** 1 for true, 0 for false. */
fun Boolean.toInt(): Int = if (this) 1 else 0
