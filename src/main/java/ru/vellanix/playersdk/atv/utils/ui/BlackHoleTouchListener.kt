package ru.vellanix.playersdk.atv.utils.ui

import android.view.MotionEvent
import android.view.View

/*
* Touch listener для [View], который поглощает все события, но ничем не управляет.
*/
internal class BlackHoleTouchListener : View.OnTouchListener {

    /**
     * Returning true consumes every touch, so views underneath never receive it.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
