/*
 * A RecyclerView that never intercepts its children's touches and never handles touches itself. It
 * cannot be scrolled by dragging, while its items still get their own touches.
 */
package com.zentafen.club.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class UntouchableRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean = false
}
