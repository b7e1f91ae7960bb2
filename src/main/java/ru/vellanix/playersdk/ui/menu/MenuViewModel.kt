/*
 * One-way signal channel from a view model to its UI. sendSignal emits on the main thread into a
 * shared flow with no replay, so collectors of signals see only signals sent while they are
 * collecting.
 */
package ru.vellanix.playersdk.ui.menu

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

public open class MenuViewModel<T> : ViewModel() {

    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    private val mutableSignals = MutableSharedFlow<T>()
    val signals: Flow<T> = mutableSignals

    public fun sendSignal(signal: T) {
        scope.launch {
            mutableSignals.emit(signal)
        }
    }

    override fun onCleared() {
        // Cancels emits that sendSignal launched and that are still pending when the model is
        // discarded.
        scope.cancel()
    }
}
