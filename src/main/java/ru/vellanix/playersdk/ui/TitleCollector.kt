/*
 * Sets the controls' title to each emitted string, unchanged.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.b

internal class TitleCollector(
    private val fragment: PlayerFragment
) : b<String> {
    override suspend fun emit(title: String) {
        fragment.bindingFor.controls.setTitle(title)
    }
}
