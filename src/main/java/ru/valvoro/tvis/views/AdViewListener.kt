package ru.valvoro.tvis.views

import ru.valvoro.tvis.interfaces.AdView

/**
 * Events of one ad view, handed on through its multicast.
 */
interface AdViewListener {
    fun onTvisStart(view: AdView) {}
    fun onAdStart(view: AdView) {}
    fun onAdFirstQuartile(view: AdView) {}
    fun onAdMidpoint(view: AdView) {}
    fun onAdThirdQuartile(view: AdView) {}
    fun onAdFinished(view: AdView) {}
    fun onTvisFinished(view: AdView) {}
    fun onAdError(view: AdView) {}
}
