/*
 * Holds the current list of player moments as a StateFlow. insertMoment builds a new list with the
 * moment appended at the end, while insertMoments replaces the whole list.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.vellanix.playersdk.atv.Moment

class MomentsProvider {
    private val mutableMoments = MutableStateFlow<List<Moment>>(emptyList())
    val moments: Flow<List<Moment>> = mutableMoments.asStateFlow()

    suspend fun insertMoment(moment: Moment) {
        mutableMoments.emit(mutableMoments.value + moment)
    }

    suspend fun insertMoments(items: List<Moment>) {
        mutableMoments.emit(items)
    }
}
