/*
 * One-shot signals from the TV guide view model, of which Close is the only one.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram

internal sealed class TvProgramVMSignal {
    data object Close : TvProgramVMSignal()
}
