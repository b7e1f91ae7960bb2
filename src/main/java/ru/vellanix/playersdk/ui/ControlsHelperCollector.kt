/*
 * Each emitted Unit signal turns on age restriction in the fragment's controls helper.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.b

internal class ControlsHelperCollector(
    private val fragment: PlayerFragment
) : b<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.playersControlsHelper.enableAgeRestriction()
    }
}
