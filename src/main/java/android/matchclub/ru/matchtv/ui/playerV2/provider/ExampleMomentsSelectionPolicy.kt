/*
 * Ties the SDK's moment selection availability to the FeaturesProvider flag, and forwards each
 * access request from the SDK to collectors of accessRequests as a fixed Int.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.MomentSelectionPolicy

class ExampleMomentsSelectionPolicy(featuresProvider: FeaturesProvider, scope: CoroutineScope) : MomentSelectionPolicy() {


    private val accessRequestFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    val accessRequests: Flow<Int> = accessRequestFlow

    /**
     * The flow is collected in scope, so updates stop when scope is cancelled; true maps to
     * AVAILABLE and false to ACCESS_REQUEST_NEEDED.
     */
    init {
        featuresProvider.isMomentsSelectionAllowed.onEach {
            momentSelectionAvailability = if (it) Availability.AVAILABLE else Availability.ACCESS_REQUEST_NEEDED
        }.launchIn(scope)
    }


    /**
     * Because tryEmit never suspends and its result is ignored, a request made with no active
     * collector or with a full buffer is silently discarded.
     */
    override fun onAccessToMomentSelectionRequested() {
        accessRequestFlow.tryEmit(5)
    }

}
