/*
 * Function object that calls onAdFinished with the captured VPaidView on each listener given.
 */
package ru.valvoro.tvis.views

internal class VPaidPlayFinished constructor(private val view: VPaidView) :
    (AdViewListener) -> Unit {
    override fun invoke(it: AdViewListener) {
        it.onAdFinished(view)
    }
}
