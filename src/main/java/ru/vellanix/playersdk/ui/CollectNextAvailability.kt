/*
 * Collects a Boolean flow, passing each value to the fragment's next-control availability.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow

internal suspend inline fun Flow<Boolean>.collectNextAvailability(fragment: PlayerFragment): Unit = collect(NextAvailabilityCollector(fragment))
