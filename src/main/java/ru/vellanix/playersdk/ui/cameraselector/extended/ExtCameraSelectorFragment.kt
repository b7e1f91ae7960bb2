/*
 * Shows a bottom sheet that lists a player's camera choices in a grid, driven by a view model
 * built for the player that the registry returns for the id in the arguments. onCreate finds the
 * player and builds the view model and adapter, or dismisses the sheet when no player is found.
 * onViewCreated binds the views only if that setup happened. onStart collects items and signals on
 * a main-thread scope, and onStop cancels those collectors. Items are applied only after the root
 * has been laid out, so the column count can be chosen from the list's measured width.
 */
package ru.vellanix.playersdk.ui.cameraselector.extended

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import nskobfuscated.ui.PlayerBottomSheet as BaseFragment
import nskobfuscated.cameraselector.ExtCameraSelectorAdapter
import nskobfuscated.cameraselector.ExtCameraSelectorItem
import nskobfuscated.cameraselector.ExtCameraSelectorViewModelFactory
import nskobfuscated.databinding.PlayerSdkLayoutExtCameraSelectorBinding
import nskobfuscated.player.PlayerRegistry
import nskobfuscated.widget.SpaceItemDecoration
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.R

internal class ExtCameraSelectorFragment : BaseFragment(R.layout.player_sdk_layout_ext_camera_selector) {

    companion object {
        /**
         * The id travels in the arguments, so a fragment the framework recreates can still find
         * its player in onCreate.
         */
        fun create(playerId: String): ExtCameraSelectorFragment {
            return ExtCameraSelectorFragment().apply {
                arguments = bundleOf("playerId" to playerId)
            }
        }
    }

    private var binding: PlayerSdkLayoutExtCameraSelectorBinding? = null
    /**
     * Throws if used before onViewCreated binds the view, or after onDestroyView clears it.
     */
    private val requireBinding get() = binding!!

    private lateinit var viewModel: ExtCameraSelectorViewModel
    private lateinit var adapter: ExtCameraSelectorAdapter
    private var layoutManager: GridLayoutManager? = null

    /**
     * onStop cancels only its children, so the scope stays usable for the collectors launched by
     * the next onStart.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Read once in onCreate. The list needs at least this width, in pixels, to get three columns.
     */
    private var minItemWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerId = requireArguments().getString("playerId")
        val player = playerId?.let { PlayerRegistry.findPlayer(it) }
        // With a missing id or no matching player, the sheet dismisses itself and returns before
        // viewModel and adapter are set. Later callbacks check for this case instead of touching
        // those lateinit fields.
        if (player == null) {
            dismissAllowingStateLoss()
            return
        }
        setStyle(STYLE_NORMAL, R.style.player_sdk_ext_camera_selector_theme)

        viewModel = createViewModel(player)
        adapter = ExtCameraSelectorAdapter(viewModel.picasso)
        adapter.setOnItemClickListener { onItemClick(it) }

        minItemWidth = resources.getDimension(R.dimen.player_sdk_ext_camera_selector_min_item_width).toInt()
    }

    private fun createViewModel(player: Player): ExtCameraSelectorViewModel {
        return ViewModelProvider(
            owner = this,
            factory = ExtCameraSelectorViewModelFactory(owner = this, context = requireContext(), player = player)
        )[ExtCameraSelectorViewModel::class.java]
    }

    override fun onDestroy() {
        super.onDestroy()
        // Needed because onCreate may have returned early without creating the adapter.
        if (::adapter.isInitialized) {
            adapter.setOnItemClickListener(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layoutManager = null
        // The adapter is created in onCreate and outlives the view, so it is detached from the
        // destroyed RecyclerView here.
        binding?.recycler?.adapter = null
        binding?.root?.setOnApplyWindowInsetsListener(null)
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // binding stays null when onViewCreated skipped binding because no player was found.
        if (binding == null) {
            return
        }
        scope.launch {
            viewModel.items.collect { showItems(it) }
        }
        subscribeSignals()
        // Asks the root to dispatch insets again, so the listener set in onViewCreated reapplies
        // the margins and padding on each start.
        requireBinding.root.requestApplyInsets()
    }

    override fun onStop() {
        super.onStop()
        // Stops both the items and the signals collectors; the next onStart launches new ones.
        scope.coroutineContext.cancelChildren()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::adapter.isInitialized) {
            return
        }
        binding = PlayerSdkLayoutExtCameraSelectorBinding.bind(view)
        // Starts with one column until showItems sets the real span count once the width is known.
        layoutManager = GridLayoutManager(requireContext(), 1)
        requireBinding.recycler.layoutManager = layoutManager
        val spacing = resources.getDimension(R.dimen.player_sdk_ext_camera_selector_item_spacing).toInt()
        requireBinding.recycler.addItemDecoration(
            SpaceItemDecoration(
                spacingLeft = spacing,
                spacingTop = spacing,
                spacingRight = spacing,
                spacingBottom = spacing
            )
        )
        requireBinding.recycler.adapter = adapter
        requireBinding.root.setOnApplyWindowInsetsListener { v, insets -> applyWindowInsets(v, insets) }
        requireBinding.cancelButton.setOnClickListener { dismissAllowingStateLoss() }
        requireBinding.dismissButton.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun applyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val binding = requireBinding
        // Ignoring visibility keeps room for the status and navigation bars even while they are
        // hidden, and the combined mask gives the larger inset of the two on each side.
        val systemInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
            .getInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.statusBars()
            )
        val params = binding.cancelButton.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = systemInsets.top
        params.marginEnd = systemInsets.right
        binding.cancelButton.requestLayout()
        val horizontalPadding = resources.getDimension(R.dimen.player_sdk_ext_camera_selector_padding_horizontal).toInt()
        // The top padding ignores the system top inset. Example: left inset 0, right inset 48,
        // horizontal padding 16 gives a left padding of 16 and a right padding of 64.
        binding.recycler.setPadding(
            systemInsets.left + horizontalPadding,
            resources.getDimension(R.dimen.player_sdk_ext_camera_selector_padding_top).toInt(),
            systemInsets.right + horizontalPadding,
            systemInsets.bottom + resources.getDimension(R.dimen.player_sdk_ext_camera_selector_padding_bottom).toInt()
        )
        // The insets are returned unchanged, so they are not consumed here.
        return insets
    }

    private fun onItemClick(item: ExtCameraSelectorItem) {
        viewModel.onItemClick(item)
    }

    private fun showItems(items: List<ExtCameraSelectorItem>) {
        val root = requireBinding.root
        // The recycler's width is only meaningful after a finished layout pass. Example: 5 items,
        // width 900, minItemWidth 600 gives 3 columns, while 2 items give 2 columns at any width.
        // Before layout, the list is handed to ItemsLayoutListener instead.
        if (ViewCompat.isLaidOut(root) && root.isLayoutRequested.not()) {
            // Three columns only when there are enough items and the list is wide enough
            val spanCount = if (items.size >= 3 && requireBinding.recycler.width >= minItemWidth) 3 else 2
            val layoutManager = layoutManager!!
            layoutManager.spanCount = spanCount
            adapter.setItems(items)
        } else {
            // Each deferred call adds its own listener, and that listener removes itself after its
            // first callback.
            root.addOnLayoutChangeListener(ItemsLayoutListener(items))
        }
    }

    private fun subscribeSignals() {
        scope.launch {
            viewModel.signals.collect { signal ->
                when (signal) {
                    // The view model decides when the sheet closes; the fragment only reacts to
                    // the signal.
                    ExtCameraSelectorSignal.Dismiss -> dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Holds a list that arrived before layout and applies it with the same column rule as
     * showItems once the root reports a layout change.
     */
    private inner class ItemsLayoutListener(
        private val items: List<ExtCameraSelectorItem>
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first, so each deferred list is applied exactly once.
            v.removeOnLayoutChangeListener(this)
            val spanCount = if (items.size >= 3 && requireBinding.recycler.width >= minItemWidth) 3 else 2
            val layoutManager = layoutManager!!
            layoutManager.spanCount = spanCount
            adapter.setItems(items)
        }
    }
}
