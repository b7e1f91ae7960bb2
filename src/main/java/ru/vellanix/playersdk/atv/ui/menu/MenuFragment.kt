/*
 * Base screen for a vertical menu list. It binds the layout, attaches a MenuAdapter, and leaves
 * items, the title and click handling to subclasses. Items may arrive before or after the view
 * exists. The first list that contains a selected SelectorItem fixes selectedItemIndex, which is
 * applied whenever the view is created. The key navigation looper and the adapter's click hook are
 * set up in onViewCreated and torn down in onDestroyView, while the adapter outlives the view.
 */
package ru.vellanix.playersdk.atv.ui.menu

import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.leanback.widget.BaseGridView

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentMenuBinding
import ru.vellanix.playersdk.atv.ui.ThemedFragment
import ru.vellanix.playersdk.atv.widget.recyclerview.GridViewKeyNavigationLooper

internal abstract class MenuFragment : ThemedFragment(R.layout.player_sdk_fragment_menu) {

    private var _ui: PlayerSdkFragmentMenuBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; anywhere else it throws
     * NullPointerException.
     */
    private val ui: PlayerSdkFragmentMenuBinding get() = _ui!!

    private val adapter = MenuAdapter()
    private var keyNavigationLooper: GridViewKeyNavigationLooper? = null

    /**
     * -1 means no selection has been fixed yet; indexOfFirst also returns -1 when no selected
     * SelectorItem exists, so a later setItems tries again.
     */
    private var selectedItemIndex: Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _ui = PlayerSdkFragmentMenuBinding.bind(view)

        with (ui.contentView) {
            adapter = this@MenuFragment.adapter
            setHasFixedSize(false)
            layoutManager?.isAutoMeasureEnabled = true

            // Restores the row fixed by an earlier setItems call; for example, it selects index 2
            // if the third item was the selected SelectorItem.
            updateSelectedPosition(selectedItemIndex)
        }

        keyNavigationLooper = GridViewKeyNavigationLooper(ui.contentView as BaseGridView, isVertical = true)
        adapter.onItemClick = ::onItemClick
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyNavigationLooper?.release()
        keyNavigationLooper = null
        adapter.onItemClick = null
        // Detaching the adapter stops the retained MenuAdapter from holding on to the destroyed
        // RecyclerView.
        ui.contentView.adapter = null
        _ui = null
    }

    fun setItems(items: List<MenuItem>) {
        adapter.setItems(items)
        // Once an index is fixed, later lists do not move the selection.
        if (selectedItemIndex == -1) {
            selectedItemIndex = items.indexOfFirst { it is SelectorItem && it.isSelected }
            updateSelectedPosition(selectedItemIndex)
        }
    }

    /**
     * Must be called while the view exists, because ui throws otherwise.
     */
    protected fun setTitle(@StringRes titleResId: Int) {
        ui.menuTitle.setText(titleResId)
    }

    private fun updateSelectedPosition(selectedPos: Int) {
        // Skips -1 and calls made before the view exists; onViewCreated applies the stored index
        // later.
        if (selectedPos > -1 && _ui != null) {
            ui.contentView.setSelectedPosition(selectedPos)
        }
    }

    protected abstract fun onItemClick(item: MenuItem)
}
