/*
 * Reports a newly built UnableFetchNonLinearAds error through the receiving ErrorTracker on every
 * call.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.UnableFetchNonLinearAds
import ru.valvoro.tvis.tracking.ErrorTracker

private suspend fun ErrorTracker.trackUnableFetchNonLinearAds() {
    trackError(UnableFetchNonLinearAds())
}
