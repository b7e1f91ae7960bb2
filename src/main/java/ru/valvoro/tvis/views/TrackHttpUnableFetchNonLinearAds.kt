/*
 * Reports a new UnableFetchNonLinearAds through the ErrorTracker, the same error
 * trackUnableFetchNonLinearAds sends.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.UnableFetchNonLinearAds
import ru.valvoro.tvis.tracking.ErrorTracker

private suspend fun ErrorTracker.trackHttpUnableFetchNonLinearAds() {
    trackError(UnableFetchNonLinearAds())
}
