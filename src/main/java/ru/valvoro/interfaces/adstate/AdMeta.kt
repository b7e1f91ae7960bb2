package ru.valvoro.interfaces.adstate

/**
 * What is known of a loaded ad before it plays.
 */
interface AdMeta

/** No ad to show. */
object NoBannerMeta : AdMeta

data class VastAdMeta(val isExclusive: Boolean) : AdMeta
