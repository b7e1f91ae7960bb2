/*
 * Keeps agreement screen state: onCallback stores a key, which is combined with the custom params
 * map to resolve a link, beside consumable navigation and loading events.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class AgreementViewModel @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract) {

    private val urlState = MutableStateFlow<String?>(null)
    val url = urlState.asStateFlow()

    val mutableNavigationEvents = MutableStateFlow<ConsumableValue<UiMessage>?>(null)
    val navigationEvents = mutableNavigationEvents.asStateFlow()

    /**
     * Null unless both the map and the key are set and the key is in the map; for example, map
     * {"a" to "b"} with url "a" gives "b". The combine runs only while it has subscribers and
     * starts at null.
     */
    val resolvedLink = sPayDataContract.customParams.combine(url) { map, key ->
        if (map != null && key != null) map[key] else null
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val mutableLoadingEvents = MutableStateFlow<ConsumableValue<Boolean>?>(null)
    val loadingEvents = mutableLoadingEvents.asStateFlow()

    override fun onCallback(listener: EventListener2?) {
        listener ?: return
        // Any non-null listener other than AgreementArgs throws ClassCastException here.
        urlState.value = (listener as AgreementArgs).url
    }

    data class AgreementArgs(val url: String?) : EventListener2
}
