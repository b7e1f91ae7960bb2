/*
 * A sealed set of three signals that carry no data, so a when over them can be exhaustive.
 */
package ru.vellanix.playersdk.atv.ui.similarcontent

sealed class SimilarContentVMSignal {
    data object Close : SimilarContentVMSignal()
    data object Hide : SimilarContentVMSignal()
    data object ShowAdditionalContent : SimilarContentVMSignal()
}
