package nskobfuscated.extensions

fun equalsValue(value: Any?, other: Any?): Boolean = value == other
