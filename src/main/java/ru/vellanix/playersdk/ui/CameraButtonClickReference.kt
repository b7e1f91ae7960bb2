/*
 * Binds PlayerFragment.onCameraButtonClick to one fragment instance as a single-argument View
 * click callback.
 */
package ru.vellanix.playersdk.ui

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CameraButtonClickReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        PlayerFragment::class.java,
        "onCameraButtonClick",
        "onCameraButtonClick(Landroid/view/View;)V",
        0
    ), (View) -> Unit {
    /**
     * A receiver that is not a PlayerFragment fails this cast only when a click actually arrives.
     */
    override fun invoke(p1: View) {
        (this.receiver as PlayerFragment).onCameraButtonClick(p1)
    }
}
