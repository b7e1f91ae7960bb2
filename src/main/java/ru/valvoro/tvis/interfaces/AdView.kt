/*
 * Declares an ad player contract: prepare it with data and settings, play it, set a media
 * playhead, read its metadata and release it, while listeners get notified through a multicast
 * delegate.
 */
package ru.valvoro.tvis.interfaces

import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.extensions.MulticastDelegate
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.views.AdViewListener

interface AdView {

    val multicast: MulticastDelegate<AdViewListener>

    fun prepare(data: Any?, adSettings: ComplexSettings)

    suspend fun play()

    fun release()

    suspend fun setMediaPlayHead(mediaPlayHead: Long)

    suspend fun getMeta(): AdMeta

}
