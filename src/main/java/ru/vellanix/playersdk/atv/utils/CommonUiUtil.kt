/*
 * Turns a Boolean into a View visibility: false gives GONE, which frees the layout space, or
 * INVISIBLE, which keeps it.
 */
package ru.vellanix.playersdk.atv.utils

import android.view.View

fun Boolean.toVisibleOrGone() = if (this) View.VISIBLE else View.GONE
fun Boolean.toVisibleOrInvisible() = if (this) View.VISIBLE else View.INVISIBLE
