/*
 * Collects a Boolean flow, applying each value as the fragment's time bar visibility.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow

internal suspend inline fun Flow<Boolean>.collectTimeBarVisibility(fragment: PlayerFragment): Unit = collect(TimeBarVisibilityCollector(fragment))
