/*
 * Suspends until the fragment reports an orientation different from the given one.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.first

internal suspend fun waitOrientationChangeFrom(fragment: PlayerFragment, orientation: Int) {
    OrientationFilterFlow(fragment.orientationFlow, orientation).first()
}
