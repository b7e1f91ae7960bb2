/*
 * Error tracking case reporting code 900 for an undefined VAST error.
 */
package ru.valvoro.tvis.models

class UndefinedVastError: ErrorTracking() {
    override val code: Int = 900
    override val message: String = "Undefined VAST 3 error"
}
