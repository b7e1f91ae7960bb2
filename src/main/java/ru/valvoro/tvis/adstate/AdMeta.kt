package ru.valvoro.tvis.adstate

/**
 * What is known of a loaded overlay ad before it plays.
 */
interface AdMeta

/** No ad to show. */
object NoBannerMeta : AdMeta

data class VastAdMeta(val exclusive: Boolean) : AdMeta
