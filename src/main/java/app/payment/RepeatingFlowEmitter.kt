/*
 * Emits null twice into the collector, suspending on each emit.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.emitRepeatedly() {
  repeat(2) { emit(null) }
}
