/*
 * Holds the latest list of quality restrictions as a StateFlow, which insertTrackNames replaces as
 * a whole; ExampleTrackSelectionPolicy collects trackNames to decide which tracks are premium.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import android.matchclub.ru.matchtv.rest.model.CheckResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrackPolicyProvider {
    private val names = MutableStateFlow<List<CheckResult.QualitiesRestrictions>>(emptyList())

    val trackNames: Flow<List<CheckResult.QualitiesRestrictions>> = names.asStateFlow()

    suspend fun insertTrackNames(items: List<CheckResult.QualitiesRestrictions>) {
        names.emit(items)
    }
}
