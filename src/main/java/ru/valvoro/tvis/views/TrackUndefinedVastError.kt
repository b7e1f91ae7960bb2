/*
 * Reports a newly built UndefinedVastError through the receiving ErrorTracker on every call.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.UndefinedVastError
import ru.valvoro.tvis.tracking.ErrorTracker

private suspend fun ErrorTracker.trackUndefinedVastError() {
    trackError(UndefinedVastError())
}
