/*
 * Error tracking case reporting code 301 with a VAST redirect-timeout message.
 */
package ru.valvoro.tvis.models

class RequestErrorOrTimeout: ErrorTracking() {
    override val code: Int = 301
    override val message: String = "VAST redirect timeout reached"
}
