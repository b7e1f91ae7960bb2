/*
 * Fetches the Router from the direct parent PlayerFragment; a missing parent or null router throws
 * IllegalStateException.
 */
@file:JvmName("RouterKt")

package ru.vellanix.playersdk.atv.ui

import androidx.fragment.app.Fragment

internal fun router(fragment: Fragment): Router = (fragment.parentFragment as? PlayerFragment)?.router
    ?: error("$fragment is not direct child of PlayerFragment")
