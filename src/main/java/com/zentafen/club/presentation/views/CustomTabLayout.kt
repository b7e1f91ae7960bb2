/*
 * Wraps a material TabLayout and a themed divider in a frame and keeps its own record of the
 * selected tab position. An internal listener updates that record whenever the user selects a tab,
 * and selectTabAndRecord updates it when code selects one. The position is saved with the view
 * state and re-selected on restore through a main-thread post, so tabs the screen adds later can
 * still be selected. A caller's callback is wrapped so it fires only when there is more than one
 * tab. Calling clear or detachTabListeners also removes the internal listener, so the recorded
 * position stops following the user's selection.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.use
import androidx.core.view.OneShotPreDrawListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.zentafen.club.R
import com.zentafen.club.data.model.Size
import nskobfuscated.databinding.CustomTabLayoutBinding
import nskobfuscated.theme.ThemeUtils

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Inflates the tab layout and divider straight into this frame, with this view as their
     * parent.
     */
    private val binding: CustomTabLayoutBinding = CustomTabLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds only the last wrapper created by setOnTabSelectedListener, so that it can be detached
     * later.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Uses the main looper, so a deferred selection runs on the UI thread after the message being
     * handled now has finished.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    val tabLayout: TabLayout get() = binding.tabLayout
    /**
     * Starts as INVALID_POSITION (-1) and is public, so callers may also overwrite it directly.
     */
    var selectedTabPosition = TabLayout.Tab.INVALID_POSITION
    /**
     * Yields null when the recorded position is outside the current tabs, or when the tab reports
     * a negative position.
     */
    val selectedTab: Tab? get() = tabLayout.getTabAt(selectedTabPosition)?.takeIf { it.position >= 0 }
    
    /**
     * Stays MODE_AUTO unless the XML attributes set a tab mode.
     */
    private var tabMode = TabLayout.MODE_AUTO

    /**
     * Registered in init ahead of any caller listener, so the recorded position follows every
     * selection, including the first tab being selected automatically.
     */
    private val internalTabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: Tab) {
            selectedTabPosition = tab.position
        }

        override fun onTabUnselected(tab: Tab) {
        }

        override fun onTabReselected(tab: Tab) {
        }
    }

    init {
        clipChildren = false
        // Reads the attribute only when the view comes from XML, and uses defStyle as the default
        // style attribute.
        attrs?.let { attributeSet ->
            context.obtainStyledAttributes(attributeSet, R.styleable.TabLayout, defStyle, 0).use { typedArray ->
                // the index of the tab mode attribute in the material library's TabLayout styleable
                tabMode = typedArray.getInt(R.styleable.TabLayout_tabMode, tabMode)
            }
        }
        binding.tabLayout.tabMode = tabMode
        binding.divider.setBackgroundResource(ThemeUtils.resolveResourceId(context, R.attr.dividerColor))
        // Unselected tab text takes the tabDefault theme colour and the selected tab takes
        // colorPrimary.
        binding.tabLayout.setTabTextColors(ThemeUtils.resolveColor(context, R.attr.tabDefault),
            ThemeUtils.resolveColor(context, R.attr.colorPrimary))

        binding.tabLayout.addOnTabSelectedListener(internalTabListener)

        // Runs once just before the first draw, so it clears tooltips only on tabs that exist
        // then; tabs added afterwards keep theirs.
        OneShotPreDrawListener.add(this, TooltipClearRunnable(this, this))
    }

    fun detachTabListeners() {
        tabLayout.removeOnTabSelectedListener(internalTabListener)
        removeTabSelectedListener()
    }

    /** Drops the tabs and the listeners (a screen's view going away). */
    fun clear() {
        detachTabListeners()
        tabLayout.removeAllTabs()
    }

    fun removeTabSelectedListener() {
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
    }

    /**
     * If no tab exists at that position when the post runs, the call does nothing.
     */
    fun selectTabDeferred(position: Int) {
        handler.post {
            selectTabAndRecord(position)
        }
    }

    /**
     * Saves only the position; the tabs themselves must be rebuilt by their owner.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.position = selectedTabPosition
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Set at once, so selectedTab reports the restored tab even before the deferred select
            // has run.
            selectedTabPosition = state.position
            // Deferred because tabs are often not re-added yet when the restore happens.
            selectTabDeferred(state.position)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    private fun selectTabAndRecord(position: Int) {
        // An out-of-range position makes getTabAt return null, which leaves both the selection and
        // the record unchanged.
        tabLayout.getTabAt(position)?.let {
            it.select()
            selectedTabPosition = position
        }
    }

    /**
     * The parcel holds the parent state followed by a single int for the position.
     */
    private class SavedState : BaseSavedState {
        var position = 0

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel?) : super(source) {
            // A null parcel restores position 0.
            position = source?.readInt() ?: 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Must be written after the parent state, in the same order the Parcel constructor
            // reads it back.
            out.writeInt(position)
        }

        companion object {
            /**
             * Exposed as a static field, because the Parcelable machinery looks up CREATOR by that
             * name.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Replaces any earlier callback, and passing null only removes the old one.
     */
    fun setOnTabSelectedListener(listener: ((Tab) -> Unit)?) {
        removeTabSelectedListener()
        listener?.let { goodListener ->
            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    // When there is a single tab the callback is skipped, for example the
                    // automatic selection that happens when the first tab is added.
                    if (binding.tabLayout.tabCount > 1) {
                        goodListener.invoke(tab)
                    }
                }

                override fun onTabUnselected(tab: Tab) {
                }

                override fun onTabReselected(tab: Tab) {
                }
            }
            binding.tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
        }
    }

    /**
     * Describes one tab: a title, plus an optional image URI with its size, a drawable and any
     * extra value.
     */
    data class TabInfo(
        val title: String,
        val imageUrl: Uri? = null,
        val imageSize: Size? = null,
        val drawable: Drawable? = null,
        val extra: Any? = null,
    )
}
