package nskobfuscated.util

/** The text, or null for a blank one. */
fun String?.stringValue(): String? = this?.takeIf { it.isNotBlank() }

