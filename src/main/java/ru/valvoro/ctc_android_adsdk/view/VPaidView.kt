package ru.valvoro.ctc_android_adsdk.view

val jsNsVpaidView = "androidVpaidView"

val vpaidJsVar = "window.vpaidAd"

/**
 * Accepts single-digit versions only, such as "2.0" or "2.0.1"; "10.0" does not match either
 * pattern.
 */
val validVpaidVersions = listOf(Regex("\\d\\.\\d"), Regex("\\d\\.\\d\\.\\d"))
