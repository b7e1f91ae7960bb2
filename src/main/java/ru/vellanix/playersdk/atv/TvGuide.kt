/*
 * Exposes the current list of TV programs as a StateFlow.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.StateFlow

interface TvGuide {

    val tvPrograms: StateFlow<List<TvProgram>>
}
