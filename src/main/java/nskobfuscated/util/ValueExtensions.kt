package nskobfuscated.util

/** The text, or null for a blank one. */
fun String?.stringValue(): String? = this?.takeIf { it.isNotBlank() }

/** The number, or 0 for null. */
fun Int?.orDefault(): Int = this ?: 0
