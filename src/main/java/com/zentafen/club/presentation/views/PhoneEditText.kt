/*
 * Formats typed phone numbers by building a terminated decoro mask from a fixed pattern and
 * attaching a MaskFormatWatcher built on it to this field at construction.
 */
package com.zentafen.club.presentation.views

import Ti.a_2

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 2130969178,
) : TextInputEditText(context, attrs, defStyleAttr) {

    private val mask = "+_ ___ ___-__-______"

    init {
        applyMask()
    }

    private fun applyMask() {
        val slots = a_2().parseSlots(mask)
        // A terminated mask accepts no input past its last slot.
        val simpleImpl = MaskImpl.createTerminated(slots)
        simpleImpl.t(true)
        val formatWatcher = MaskFormatWatcher(simpleImpl)
        formatWatcher.c(this)
    }

}
