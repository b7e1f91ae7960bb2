/*
 * Collects a Boolean flow, applying each value as the fragment's fullscreen button visibility.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow

internal suspend inline fun Flow<Boolean>.collectFullscreenButtonVisibility(fragment: PlayerFragment): Unit = collect(FullscreenButtonVisibilityCollector(fragment))
