/*
 * Function object that calls onTvisFinished with the captured VPaidView on each listener given.
 */
package ru.valvoro.tvis.views

internal class VPaidPlayTvisFinished constructor(private val view: VPaidView) :
    (AdViewListener) -> Unit {
    override fun invoke(it: AdViewListener) {
        it.onTvisFinished(view)
    }
}
