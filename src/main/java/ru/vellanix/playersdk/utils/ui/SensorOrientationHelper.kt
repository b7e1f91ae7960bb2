/*
 * Produces an Orientation flow for the application context by combining sensor readings from
 * OrientationSensorListener with the configuration orientation from
 * ConfigurationOrientationListener, then drops repeated values. Each listener is registered when
 * its callback flow is collected and removed when collection ends. A reading that arrives with a
 * changed configuration passes at once, and any other reading waits 350 ms first.
 */
package ru.vellanix.playersdk.utils.ui

import android.content.Context
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

private fun Context.configurationOrientation(): Flow<Int> {
    return callbackFlow {
        val listener = ConfigurationOrientationListener(channel = channel)
        // Sends the current orientation first, so combine has a configuration value before any
        // change callback arrives.
        listener.channel.trySend(resources.configuration.orientation)
        registerComponentCallbacks(listener)
        awaitClose { unregisterComponentCallbacks(listener) }
    }.distinctUntilChanged()
}

private fun Context.rawSensorOrientation(): Flow<Orientation> {
    return callbackFlow {
        val sensorListener = OrientationSensorListener(context = this@rawSensorOrientation, channel = channel)
        sensorListener.enable()
        awaitClose { sensorListener.disable() }
    }
}

fun sensorOrientation(context: Context): Flow<Orientation> {
    val application = context.applicationContext
    val rawFlow = application.rawSensorOrientation()

    val configFlow = application.configurationOrientation()

    return flow {
        // Each collection keeps its own copy, which starts at Int.MIN_VALUE so the first pair
        // counts as a configuration change and is emitted without delay.
        var lastConfigurationOrientation = Int.MIN_VALUE
        emitAll(
            combine(rawFlow, configFlow) { sensorOrientation: Orientation, configOrientation: Int ->
                sensorOrientation to configOrientation
            }.transformLatest { (orientation, configurationOrientation) ->
                if (configurationOrientation != lastConfigurationOrientation) {
                    lastConfigurationOrientation = configurationOrientation
                } else {
                    // transformLatest cancels this wait if another pair arrives within 350 ms, so
                    // only the latest reading gets through.
                    delay(350) // Give chance to produce? sensor event
                }
                emit(orientation)
            }
        )
    }.distinctUntilChanged()

}
