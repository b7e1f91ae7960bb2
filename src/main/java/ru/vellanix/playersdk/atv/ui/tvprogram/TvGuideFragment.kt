/*
 * Shows a TV guide screen with two leanback vertical grids: one for calendar days and one for
 * programs. Both are driven by a TvGuideViewModel built for a player looked up from the fragment's
 * id argument. While the fragment is started, two coroutines collect the view model's item lists.
 * Each new list goes to its adapter, and then the matching selected-item flow is collected to move
 * that grid's selection. User selection in either grid goes back to the view model through
 * child-view-holder listeners, which are muted by ignore flags while the code moves the selection
 * itself. Long program jumps that land during a pending layout are finished by a layout-change
 * listener and a posted runnable.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentTvGuideBinding
import ru.vellanix.playersdk.atv.ui.Router
import ru.vellanix.playersdk.atv.ui.router
import ru.vellanix.playersdk.atv.ui.ThemedFragment
import ru.vellanix.playersdk.atv.ui.tvprogram.calendar.CalendarAdapter
import ru.vellanix.playersdk.atv.ui.tvprogram.calendar.CalendarHeightHelper
import ru.vellanix.playersdk.atv.ui.tvprogram.calendar.CalendarItem
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.ProgramItem
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.ProgramsAdapter
import ru.vellanix.playersdk.atv.utils.ui.SelectViewOnHolderSelected
import ru.vellanix.playersdk.atv.widget.CustomConstraintLayout
import ru.vellanix.playersdk.atv.widget.FocusDispatcher
import kotlin.math.abs

internal class TvGuideFragment : ThemedFragment(R.layout.player_sdk_fragment_tv_guide) {

    /**
     * Non-null only between onViewCreated and onDestroyView; reading ui outside that window
     * throws.
     */
    private var _ui: PlayerSdkFragmentTvGuideBinding? = null
    private val ui: PlayerSdkFragmentTvGuideBinding
        get() = _ui!!

    /**
     * Collectors are launched here in onStart and cancelled with cancelChildren in onStop, so the
     * same scope is reused on every restart.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main.immediate)

    private lateinit var router: Router
    private lateinit var viewModel: TvGuideViewModel

    private val programsAdapter = ProgramsAdapter(Picasso.get())
    private val calendarAdapter = CalendarAdapter()
    /**
     * Set true around programmatic selection calls so the selection listeners below do not report
     * those moves back to the view model as user choices.
     */
    private var ignoreCalendarItemSelection: Boolean = false
    private var ignoreProgramsItemSelection: Boolean = false
    private var calendarHeightHelper: CalendarHeightHelper? = null

    /**
     * Index of a program whose smooth scroll must wait for the grid's layout to finish; NO_INDEX
     * means nothing is waiting.
     */
    private var pendingTvProgramSelectionIndex: Int = NO_INDEX
    private val onTvProgramsLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (pendingTvProgramSelectionIndex == NO_INDEX) {
            return@OnLayoutChangeListener
        }
        // Removing before posting keeps at most one queued run however many layout changes fire in
        // a row.
        ui.tvPrograms.removeCallbacks(maybeSmoothSelectTvProgramPositionRunnable)
        ui.tvPrograms.post(maybeSmoothSelectTvProgramPositionRunnable)
    }
    private val maybeSmoothSelectTvProgramPositionRunnable = Runnable {
        // If a layout is still requested, nothing happens here; the next layout change posts the
        // runnable again, until the grid settles and the pending index is consumed and cleared.
        if (pendingTvProgramSelectionIndex != NO_INDEX && !ui.tvPrograms.isLayoutRequested) {
            ignoreProgramsItemSelection = true
            ui.tvPrograms.setSelectedPositionSmooth(pendingTvProgramSelectionIndex)
            ignoreProgramsItemSelection = false
            pendingTvProgramSelectionIndex = NO_INDEX
        }
    }

    private val focusDispatcher = object : FocusDispatcher {
        override fun onRequestFocusInDescendants(
            layout: CustomConstraintLayout,
            direction: Int,
            previouslyFocusedRect: Rect?
        ): Boolean {
            var consumed = false
            // A null rect means focus is entering without a known source area, so the program list
            // gets first claim; otherwise the layout's default search runs.
            if (previouslyFocusedRect == null) {
                val tvPrograms = ui.tvPrograms
                if (tvPrograms.isVisible && tvPrograms.isFocusable) {
                    consumed = tvPrograms.requestFocus()
                }
            }
            return consumed || layout.superOnRequestFocusInDescendants(direction, previouslyFocusedRect)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        router = router(this)

        val player = requireArguments().getString(KEY_PLAYER_ID)?.let { PlayerFactory.playerWithId(it) }
        // Without a valid player the screen closes and viewModel stays uninitialized, which
        // onStart checks before using it.
        player ?: run {
            router.close()
            return
        }
        viewModel = getViewModel(player)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _ui = PlayerSdkFragmentTvGuideBinding.bind(view)
        ui.root.setFocusSearchDispatcher(focusDispatcher)

        configTvProgramContentView()
        configCalendarContentView()
    }

    override fun onStart() {
        super.onStart()
        if (!::viewModel.isInitialized) return
        // Created on each start and released in onStop, so the helper is bound only while the
        // fragment is visible.
        calendarHeightHelper = CalendarHeightHelper(ui.calendar, VISIBLE_CALENDAR_ITEMS_COUNT)

        uiScope.launch {
            // collectLatest cancels the previous onCalendarItemsChanged, including its inner
            // selection collect, when a new list arrives, so indexes always refer to the newest
            // list.
            viewModel.calendarItems.collectLatest { onCalendarItemsChanged(it) }
        }
        uiScope.launch {
            viewModel.programItems.collectLatest { onProgramItemsChanged(it) }
        }
    }

    override fun onStop() {
        calendarHeightHelper?.release()
        uiScope.coroutineContext.cancelChildren()
        super.onStop()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters are fields that outlive the view, so they are detached here to stop them
        // holding the destroyed grids.
        ui.root.setFocusSearchDispatcher(null)
        calendarAdapter.onItemClick = null
        ui.tvPrograms.apply<VerticalGridView> {
            adapter = null
            removeOnLayoutChangeListener(onTvProgramsLayoutChangeListener)
        }
        ui.calendar.apply<VerticalGridView> {
            adapter = null
        }
        _ui = null
    }

    private fun configTvProgramContentView() {
        ui.tvPrograms.apply {
            adapter = programsAdapter
            val resources = resources
            val topMargin = resources.getDimensionPixelOffset(R.dimen.player_sdk_tv_program_list_spacing)
            setItemSpacing(topMargin)
            addOnChildViewHolderSelectedListener(onProgramsVhSelectedListener)
            addOnLayoutChangeListener(onTvProgramsLayoutChangeListener)
        }
    }

    private fun configCalendarContentView() {
        // Picking a day moves focus over to the program list.
        calendarAdapter.onItemClick = {
            ui.tvPrograms.requestFocus()
        }
        ui.calendar.apply {
            adapter = calendarAdapter

            val topMargin = resources.getDimensionPixelOffset(R.dimen.player_sdk_tv_calendar_spacing)
            setItemSpacing(topMargin)

            addOnChildViewHolderSelectedListener(SelectViewOnHolderSelected())
            addOnChildViewHolderSelectedListener(onCalendarVhSelectedListener)

            ui.calendarScrollIndicator.attach(this)
        }
    }

    private suspend fun onProgramItemsChanged(items: List<ProgramItem>) {
        programsAdapter.setItems(items)
        // A pending index from the previous list would point at the wrong row, so it is dropped.
        pendingTvProgramSelectionIndex = NO_INDEX

        var isFirstSelectionAfterItemsUpdate = true
        // Runs until collectLatest cancels it for the next list; each emission re-resolves the
        // selection against this list.
        viewModel.selectedProgramItem.collect {
            pendingTvProgramSelectionIndex = NO_INDEX
            it ?: return@collect

            val index = items.indexOf(it)
            if (index > -1) {
                ignoreProgramsItemSelection = true

                val layoutHeight = ui.tvPrograms.height
                // The first selection for a list, or one made before the grid has a height, jumps
                // straight to the row without animation.
                if (isFirstSelectionAfterItemsUpdate || layoutHeight < 1) {
                    isFirstSelectionAfterItemsUpdate = false
                    ui.tvPrograms.setSelectedPosition(index)
                } else {
                    // Signed row distance from the current selection; positive means moving down
                    // the list.
                    val selectedPosition = index - ui.tvPrograms.selectedPosition
                    // For long jumps, first place the target one screen away, then scroll smoothly to it
                    if (abs(selectedPosition) >= FAST_SCROLL_TV_PROGRAM_ITEMS_COUNT) {
                        // Example: current row 10, target 30 gives distance 20, which reaches 8,
                        // so the target is placed with an extra offset of minus one view height
                        // before the smooth scroll; a target at row 13 is only 3 rows away and
                        // scrolls smoothly at once.
                        val extra = if (selectedPosition > 0) -layoutHeight else layoutHeight
                        ui.tvPrograms.setSelectedPosition(index, extra)
                        // The placement may have requested a layout; a smooth scroll then has to
                        // wait, so the layout listener finishes it.
                        if (ui.tvPrograms.isLayoutRequested) {
                            pendingTvProgramSelectionIndex = index
                        } else {
                            ui.tvPrograms.setSelectedPositionSmooth(index)
                        }
                    } else {
                        ui.tvPrograms.setSelectedPositionSmooth(index)
                    }
                }
                // Cleared after every branch so later user moves reach the view model again.
                ignoreProgramsItemSelection = false
            }
        }
    }

    private suspend fun onCalendarItemsChanged(items: List<CalendarItem>) {
        calendarAdapter.setItems(items)

        var isFirstSelectionAfterItemsUpdate = true
        viewModel.selectedCalendarItem.collect {
            it ?: return@collect

            val index = items.indexOf(it)
            if (index > -1) {
                ignoreCalendarItemSelection = true
                // Same rule as the program list: jump on the first selection after a new list,
                // animate after that.
                if (isFirstSelectionAfterItemsUpdate) {
                    isFirstSelectionAfterItemsUpdate = false
                    ui.calendar.setSelectedPosition(index)
                } else {
                    ui.calendar.setSelectedPositionSmooth(index)
                }
                ignoreCalendarItemSelection = false
            }
        }
    }

    private val onCalendarVhSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            // Forwards only selections the user made; moves started by onCalendarItemsChanged are
            // skipped through the flag.
            if (!ignoreCalendarItemSelection && position >= 0 && position <= calendarAdapter.itemCount) {
                viewModel.onCalendarItemSelected(calendarAdapter.getItem(position))
            }
        }
    }

    private val onProgramsVhSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            // Forwards only selections the user made; moves started by onProgramItemsChanged are
            // skipped through the flag.
            if (!ignoreProgramsItemSelection && position >= 0 && position <= programsAdapter.itemCount) {
                viewModel.onProgramItemSelected(programsAdapter.getItem(position))
            }
        }
    }

    private fun getViewModel(player: Player): TvGuideViewModel {
        val context = requireContext()
        // Scoped to this fragment, so the same view model is returned across view recreation.
        val factory = TvGuideVMFactory(this, context, player)
        return ViewModelProvider(this, factory).get(TvGuideViewModel::class.java)
    }

    companion object {

        private const val NO_INDEX = -1

        private const val KEY_PLAYER_ID = "playerId"

        private const val VISIBLE_CALENDAR_ITEMS_COUNT = 3

        /**
         * Row distance at or above which a program jump is placed before it is animated, instead
         * of scrolling through every row.
         */
        private const val FAST_SCROLL_TV_PROGRAM_ITEMS_COUNT = 8

        /**
         * Puts the player id into the arguments that onCreate reads; an instance built any other
         * way has no id and closes at once.
         */
        internal fun create(playerId: String): TvGuideFragment {
            val args = Bundle()
            args.putString(KEY_PLAYER_ID, playerId)
            return TvGuideFragment().apply {
                arguments = args
            }
        }
    }

}
