package com.zentafen.club.presentation.base

import nskobfuscated.e.r

/**
 * Back callback that starts enabled and runs the given lambda.
 */
class BackPressedCallback(
    private val callback: () -> Unit
) : r(true) {
    override fun d() = callback.invoke()
}
