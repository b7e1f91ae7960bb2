/*
 * Wraps the viewer's view removal as a suspendable step.
 */
package ru.valvoro.ctc_android_adsdk

internal class RemoveAdRoutine(private val viewer: AdViewer) {
    suspend fun run() {
        viewer.removeView()
    }
}
