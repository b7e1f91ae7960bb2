/*
 * Adapts the SDK's additional-content policy: it exposes the premium playback flag from
 * FeaturesProvider for AdditionalContentProvider to read, and turns each playback request from the
 * SDK into an emission on accessRequests.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.vellanix.playersdk.atv.AdditionalContentPolicy
import ru.vellanix.playersdk.atv.ContentItem

class ExampleAdditionalContentPolicy(featuresProvider: FeaturesProvider) : AdditionalContentPolicy() {

    /**
     * A buffer of one lets tryEmit succeed without suspending when a collector lags; with no
     * collector the item is dropped, since nothing is replayed.
     */
    private val accessRequestFlow = MutableSharedFlow<ContentItem>(extraBufferCapacity = 1)

    val accessRequests: Flow<ContentItem> = accessRequestFlow

    val isPremiumAdditionalContentPlaybackAllowed = featuresProvider
        .isPremiumContentPlaybackAllowed


    override fun onAdditionalContentItemPlaybackRequested(item: ContentItem) {
        Log.d("ExampleAdditionalContentPolicy"," item = $item")
        accessRequestFlow.tryEmit(item)
    }
}
