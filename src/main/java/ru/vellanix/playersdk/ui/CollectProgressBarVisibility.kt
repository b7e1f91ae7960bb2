/*
 * Collects a Boolean flow, applying each value as the fragment's progress bar visibility.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow

internal suspend inline fun Flow<Boolean>.collectProgressBarVisibility(fragment: PlayerFragment): Unit = collect(ProgressBarVisibilityCollector(fragment))
