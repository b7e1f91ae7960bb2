/*
 * Drives a single row above a tournament's games: tour tabs, a spinner or empty message, and
 * Continue and Subscribe buttons. Each of setTours, setPurchaseDialogData and setState stores its
 * data and calls notifyItemChanged(0), and onBindViewHolder rebuilds the whole row from the stored
 * fields. A selection reaches the caller in one of two ways: a tab tap calls onTourSelected, while
 * setTours picks the id itself and calls onTourIdChanged only when the id changes.
 */
package nskobfuscated.matches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.TournamentTourItem
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.ItemGameInfoBinding
import java.time.LocalDateTime
import javax.inject.Inject
import nskobfuscated.state.Resource

/**
 * What the games tab offers for the selected tour's broadcast: watching it ([showContinue],
 * [onContinue]) or a subscription that holds it ([purchaseInfo], [offerInfo]).
 */
data class PurchaseDialogData(
    val ppv: ListPpv? = null,
    val purchaseInfo: SubscriptionInfo? = null,
    val offerInfo: Offer? = null,
    val showContinue: Boolean,
    val onContinue: (ListPpv) -> Unit = {},
    val onSubscribeBought: (SubscriptionInfo?, Offer?) -> Unit = { _, _ -> },
    val onSubscribeAgain: (SubscriptionInfo?, Offer?) -> Unit = { _, _ -> },
)

/**
 * The row above a tournament's games: its tours to pick from, the selected tour's broadcast offer
 * and the state of the games' load.
 */
class GameInfoAdapter @Inject constructor() : RecyclerView.Adapter<GameInfoAdapter.Holder>() {

    // Both the tab listener and setTours write selectedId, so it holds whichever of them picked
    // last.
    class TourState(var tours: List<TournamentTourItem> = emptyList(), var selectedId: String? = null)

    val tourState = TourState()
    private var purchaseDialogData: PurchaseDialogData? = null
    private var state: Resource<*>? = null
    private var onTourSelected: (String) -> Unit = {}
    private var onTourIdChanged: (String?) -> Unit = {}

    fun setOnTourSelected(listener: (String) -> Unit) {
        onTourSelected = listener
    }

    fun setOnTourIdChanged(listener: (String?) -> Unit) {
        onTourIdChanged = listener
    }

    /**
     * A null [selectedId] keeps the current tour; with none yet, the tour on now (else the next,
     * else the last) is taken. A new selection is reported to setOnTourIdChanged.
     */
    fun setTours(tours: List<TournamentTourItem>, selectedId: String?) {
        tourState.tours = tours
        val now = LocalDateTime.now()
        // Each candidate is kept only if some tour has its id, in this order: the given id, then
        // the current id, then the first tour not yet ended, else the last tour. For example, with
        // tours ending yesterday and next week and no id given, the second is picked; if both have
        // ended, the last is picked. An empty list gives null.
        val id = selectedId?.takeIf { id -> tours.any { it.id == id } }
            ?: tourState.selectedId?.takeIf { id -> tours.any { it.id == id } }
            ?: (tours.firstOrNull { !it.endDate.isBefore(now) } ?: tours.lastOrNull())?.id
        val changed = id != tourState.selectedId
        tourState.selectedId = id
        // Rebinds even when the id is unchanged, so new tour names or a new order are still drawn.
        notifyItemChanged(0)
        if (changed) onTourIdChanged(id)
    }

    fun setPurchaseDialogData(data: PurchaseDialogData) {
        purchaseDialogData = data
        notifyItemChanged(0)
    }

    fun setState(result: Resource<*>) {
        state = result
        notifyItemChanged(0)
    }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemGameInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        // The old listener is removed before the tabs are rebuilt. Without this, addTab with
        // selected true would call onTabSelected with a selection the user never made, and
        // listeners would pile up across binds.
        tabLayoutTours.clearOnTabSelectedListeners()
        tabLayoutTours.removeAllTabs()
        tourState.tours.forEach { tour ->
            tabLayoutTours.addTab(tabLayoutTours.newTab().setText(tour.name).setTag(tour.id), tour.id == tourState.selectedId)
        }
        tabLayoutTours.visibility = if (tourState.tours.isEmpty()) View.GONE else View.VISIBLE
        tabLayoutTours.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val id = tab.tag as String
                // A tap on the tab that is already selected is ignored, so onTourSelected fires
                // only when the tour really changes.
                if (id == tourState.selectedId) return
                tourState.selectedId = id
                onTourSelected(id)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        val result = state
        // Only Loading shows the spinner and only Empty shows the message; any other state, or
        // null, hides both.
        progressBarGames.visibility = if (result is Resource.Loading) View.VISIBLE else View.GONE
        textViewGamesError.visibility = if (result is Resource.Empty) View.VISIBLE else View.GONE
        textViewGamesError.text = (result as? Resource.Empty)?.message
        val data = purchaseDialogData
        val ppv = data?.ppv
        // Continue needs both the showContinue flag and a ppv. The listeners capture the data
        // present at bind time.
        buttonContinue.visibility = if (data?.showContinue == true && ppv != null) View.VISIBLE else View.GONE
        buttonContinue.setOnClickListener { ppv?.let { data?.onContinue?.invoke(it) } }
        // Either a subscription info or an offer is enough to show Subscribe.
        val offersSubscription = data != null && (data.purchaseInfo != null || data.offerInfo != null)
        buttonSubscribe.visibility = if (offersSubscription) View.VISIBLE else View.GONE
        buttonSubscribe.setOnClickListener {
            // A subscription the user held before is bought again; else a new one.
            if (data?.purchaseInfo?.currentSubscription != null) data.onSubscribeAgain(data.purchaseInfo, data.offerInfo)
            else data?.onSubscribeBought?.invoke(data.purchaseInfo, data.offerInfo)
        }
    }

    class Holder(val binding: ItemGameInfoBinding) : RecyclerView.ViewHolder(binding.root)
}
