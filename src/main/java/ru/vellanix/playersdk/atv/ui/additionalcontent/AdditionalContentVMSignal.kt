/*
 * Two close requests: one plain, one marked as closed by the user.
 */
package ru.vellanix.playersdk.atv.ui.additionalcontent

internal sealed class AdditionalContentVMSignal {
    data object Close : AdditionalContentVMSignal()
    data object CloseWithClosedByUserReason : AdditionalContentVMSignal()
}
