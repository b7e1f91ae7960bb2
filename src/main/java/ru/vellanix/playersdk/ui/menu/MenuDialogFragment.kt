/*
 * Base class for menu dialogs. Subclasses push MenuItem lists in through submitItems and receive
 * taps in onItemClick. The view binding exists only between onCreateView and onDestroyView.
 * onViewCreated attaches the shared adapter to the RecyclerView and routes its clicks to
 * onItemClick, and onDestroyView detaches those listeners before dropping the binding. onStart
 * shows or hides the close button according to isCloseButtonVisible each time the dialog starts.
 */
package ru.vellanix.playersdk.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import nskobfuscated.databinding.PlayerSdkLayoutMenuBinding
import nskobfuscated.ui.PlayerBottomSheet as BaseDialogFragment
import nskobfuscated.menu.MenuAdapter
import nskobfuscated.menu.MenuItem
import nskobfuscated.player.StyleResources as Themes

public abstract class MenuDialogFragment : BaseDialogFragment() {

    /**
     * Belongs to the fragment rather than to a view, so onViewCreated attaches this same adapter
     * to every newly inflated RecyclerView.
     */
    private val adapter = MenuAdapter()

    private var _binding: PlayerSdkLayoutMenuBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    protected fun submitItems(items: List<MenuItem>) {
        adapter.submit(items)
    }

    protected abstract fun onItemClick(item: MenuItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, Themes.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlayerSdkLayoutMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both listeners drops the button's and the adapter's references back to this
        // fragment, which matters because the adapter outlives the view.
        binding.closeButton.setOnClickListener(null)
        adapter.onItemClick = null
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        binding.closeButton.visibility = if (isCloseButtonVisible()) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MenuDialogFragment.adapter
        }

        // Method references route clicks to this instance until onDestroyView clears them.
        binding.closeButton.setOnClickListener(::onCloseClicked)
        adapter.onItemClick = ::onItemClick
    }
    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }
}
