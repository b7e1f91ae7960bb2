/*
 * Collects a flow of values of any type into a new ControlsHelperCollector bound to the fragment.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow

internal suspend inline fun Flow<Any>.collectControlsHelper(fragment: PlayerFragment): Unit = collect(ControlsHelperCollector(fragment))
