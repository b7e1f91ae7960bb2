/*
 * Reports a newly built GeneralVpaidError through the receiving ErrorTracker on every call.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.GeneralVpaidError
import ru.valvoro.tvis.tracking.ErrorTracker

private suspend fun ErrorTracker.trackGeneralVpaidError() {
    trackError(GeneralVpaidError())
}
