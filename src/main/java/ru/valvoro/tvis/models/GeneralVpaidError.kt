/*
 * Error tracking case reporting code 901 with a general VPAID message.
 */
package ru.valvoro.tvis.models

class GeneralVpaidError: ErrorTracking() {
    override val code = 901
    override val message = "General VPAID error"
}
