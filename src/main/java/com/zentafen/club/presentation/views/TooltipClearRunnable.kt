/*
 * Clears the tooltip text of every tab view present when it runs, and is used once before the
 * first draw.
 */
package com.zentafen.club.presentation.views

import android.view.View
import androidx.appcompat.widget.TooltipCompat

// Removes the tooltips of all tab views.
class TooltipClearRunnable(private val view: View, private val layout: CustomTabLayout) : Runnable {
    override fun run() {
        val tabsCount = layout.tabLayout.tabCount
        for (i in 0 until tabsCount) {
            // A missing tab or a tab without a view is skipped.
            layout.tabLayout.getTabAt(i)?.view?.let { TooltipCompat.setTooltipText(it, null) }
        }
    }
}
