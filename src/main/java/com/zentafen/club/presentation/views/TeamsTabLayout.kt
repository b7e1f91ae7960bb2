/*
 * Frames a TabLayout in a padded container with a tab background. The inner TabLayout is exposed
 * so callers add tabs and listeners to it directly. resetTabHeight returns the tabs to
 * wrap-content height after something else has changed it.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.google.android.material.tabs.TabLayout
import com.zentafen.club.R
import nskobfuscated.databinding.TeamsTabLayoutBinding
import nskobfuscated.extensions.drawable

class TeamsTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val binding = TeamsTabLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        background = drawable(context, R.drawable.bg_team_tabs)

        resources.getDimensionPixelSize(R.dimen.teams_tab_layout_padding).let { sides ->
            setPadding(sides, sides, sides, sides)
        }
    }

    val tabLayout: TabLayout
        get() = binding.tabLayout

    fun resetTabHeight() {
        with(binding.tabLayout) {
            // The cast expects the TabLayout's parameters to be FrameLayout.LayoutParams; any
            // other type throws.
            updateLayoutParams<FrameLayout.LayoutParams> { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
    }
}
