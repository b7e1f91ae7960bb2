/*
 * Error tracking case reporting code 502 for an unfetchable NonLinear resource.
 */
package ru.valvoro.tvis.models

class UnableFetchNonLinearAds: ErrorTracking() {
    override val code: Int = 502
    override val message: String = "Unable to fetch NonLinearAds/NonLinear resource"
}
