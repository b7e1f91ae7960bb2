/*
 * Holds the loading screen's title, which onCallback sets from LoadingArgs, and a visibility flag
 * that starts as true.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LoadingViewModel @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract) {

    private val titleState = MutableStateFlow<String?>(null)
    val title = titleState.asStateFlow()

    val visibleState = MutableStateFlow(true)
    val visible = visibleState.asStateFlow()

    override fun onCallback(listener: EventListener2?) {
        listener ?: return
        // Listeners of any other type are ignored, and the current title stays as it is.
        val args = listener as? LoadingArgs ?: return
        titleState.value = args.title
    }

    data class LoadingArgs(val title: String?) : EventListener2
}
