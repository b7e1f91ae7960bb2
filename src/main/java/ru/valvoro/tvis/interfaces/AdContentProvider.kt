package ru.valvoro.tvis.interfaces

import kotlinx.coroutines.Deferred
import ru.valvoro.tvis.adstate.AdMeta

/**
 * Loads one kind of ad content and gives the view that shows it.
 */
internal interface AdContentProvider<T> {
    fun adView(): T
    suspend fun getMeta(): Deferred<AdMeta?>
    suspend fun getData(): Deferred<Any?>
}
