/*
 * Turns each Resource<Unit> a flow emits into a call to the model's loadNextBottomSheet.
 */
package com.zentafen.club.presentation.sport

import kotlinx.coroutines.flow.FlowCollector
import nskobfuscated.state.Resource

internal class BottomSheetsCollector(
    private val model: SportViewModel
) : FlowCollector<Resource<Unit>> {

    override suspend fun emit(value: Resource<Unit>) {
        handleResult(result = value)
    }

    private fun handleResult(result: Resource<Unit>) {
        // The result is never inspected, so every emission triggers this call.
        model.loadNextBottomSheet()
    }
}
