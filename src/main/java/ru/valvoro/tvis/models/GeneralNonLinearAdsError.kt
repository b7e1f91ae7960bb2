/*
 * Error tracking case reporting code 500 with a general NonLinearAds message.
 */
package ru.valvoro.tvis.models

class GeneralNonLinearAdsError: ErrorTracking() {
    override val code = 500
    override val message = "General NonLinearAds error"
}
