/*
 * Hands a player-state URI to hitUrl with the view's settings and tracking-failure callback.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri

internal suspend fun VASTVideoView.hitPlayerStateUrl(uri: Uri) = hitUrl(uri, settings, onTrackingFailed)
