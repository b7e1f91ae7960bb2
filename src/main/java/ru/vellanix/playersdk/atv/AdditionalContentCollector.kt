/*
 * Forwards a source's additional content downstream, or emits a single null when there is no
 * source.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<AdditionalContent?>.collectAdditionalContent(source: AdditionalContentSource?) {
  if (source == null) {
    emit(null)
  } else {
    emitAll(source.additionalContent)
  }
}
