/*
 * Supplies one VAST ad from an XML node. getData parses the node into a VAST model. getMeta awaits
 * that parse, prepares the holder view with the model and the settings, then reads the meta from
 * the view. Each coroutineScope returns only after its async child finishes.
 */
package ru.valvoro.tvis.providers

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.w3c.dom.Node
import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.interfaces.AdContentProvider
import ru.valvoro.tvis.models.VAST
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.views.VASTHolderView

internal class VASTContentProvider(
    val node: Node,
    private val context: Context,
    private val settings: ComplexSettings,
) :
    AdContentProvider<VASTHolderView> {
    /**
     * Created on first use and then reused, so adView returns the same view that getMeta prepared.
     */
    private val view: VASTHolderView by lazy { VASTHolderView(context) }

    override fun adView(): VASTHolderView = view

    // Meta is prepared on the main thread because it works with the view
    override suspend fun getMeta(): Deferred<AdMeta?> {
        // A null parse gives null meta and leaves the view unprepared.
        return coroutineScope { async(Dispatchers.Main) { getData().await()?.let { view.prepare(it, settings); view.getMeta() } } }
    }

    override suspend fun getData(): Deferred<VAST?> {
        return coroutineScope { async { VAST.createFromXml(node) } }
    }

    companion object {
        fun create(initData: Node, context: Context, settings: ComplexSettings) =
            VASTContentProvider(initData, context, settings)
    }
}
