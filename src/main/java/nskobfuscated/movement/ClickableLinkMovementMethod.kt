package nskobfuscated.movement

import android.text.method.LinkMovementMethod

/** Lets the links of a text view react to taps. */
class ClickableLinkMovementMethod : LinkMovementMethod() {
    companion object {
        private val shared by lazy { ClickableLinkMovementMethod() }

        fun getInstance(): ClickableLinkMovementMethod = shared
    }
}
