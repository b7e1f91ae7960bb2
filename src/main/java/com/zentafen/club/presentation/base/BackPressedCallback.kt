/*
 * Back-press callback that starts enabled and hands each press it handles to a lambda.
 */
package com.zentafen.club.presentation.base

import androidx.activity.OnBackPressedCallback

class BackPressedCallback(
    private val callback: () -> Unit
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = callback.invoke()
}
