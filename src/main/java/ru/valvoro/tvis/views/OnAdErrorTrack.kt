/*
 * Reports a newly built GeneralNonLinearAdsError through the receiving ErrorTracker on every call.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.GeneralNonLinearAdsError
import ru.valvoro.tvis.tracking.ErrorTracker

private suspend fun ErrorTracker.onAdErrorTrack() {
    trackError(GeneralNonLinearAdsError())
}
