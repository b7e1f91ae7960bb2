/*
 * Function object that calls onAdError with the captured VPaidView on each listener given.
 */
package ru.valvoro.tvis.views

internal class VPaidHttpAdError constructor(private val view: VPaidView) : (AdViewListener) -> Unit {
    override fun invoke(it: AdViewListener) {
        it.onAdError(view)
    }
}
