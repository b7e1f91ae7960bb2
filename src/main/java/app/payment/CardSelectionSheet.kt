/*
 * Shows a bottom sheet that lists a user's cards and lets them pick one. Bundle arguments become
 * selection args for the view model. The layout is inflated and checked view by view into a
 * list-screen binding. Three collectors, active only while the sheet is started, fill the header
 * logo, the user name and avatar, and the card list. Tapping a card stores its index in the view
 * model's selection and opens the order sheet.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import javax.inject.Inject
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.RedirectActivity
import spay.sdk.view.SPayButton

class CardSelectionSheet : BaseBindingSheet<ViewBinding, CardSelectionViewModel>() {

    /**
     * Turns the base64 logo string into the header icon image.
     */
    @Inject
    lateinit var coilImpl: Base64ImageLoader

    /**
     * Bundle.getInt gives 0 when "SelectedCardIndex" is absent, so the first card is selected by
     * default; getParcelable gives null when "ListOfCards" is absent.
     */
    override fun parseArguments(bundle: Bundle): BaseSPayViewModel.EventListener2 {
        return CardSelectionViewModel.SelectionArgsImpl(
            listOfCards = bundle.getParcelable("ListOfCards"),
            selectedCardIndex = bundle.getInt("SelectedCardIndex")
        )
    }

    /**
     * Looks up each required view in turn and throws on the first one that is missing; id and
     * childId always hold the last ID looked up, so the message names the missing view.
     */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.spay_bottom_sheet_card_selection, null, false)
        var id = R.id.spay_include_user_data
        val userDataView = ViewBindings.findChildViewById<View>(view, id)
        if (userDataView != null) {
            var childId = R.id.spay_iv_logo
            val iconView = ViewBindings.findChildViewById<AppCompatImageView>(userDataView, childId)
            if (iconView != null) {
                // Throws ClassCastException if the included header root is not a ConstraintLayout.
                val headerRoot = userDataView as ConstraintLayout
                childId = R.id.spay_sclud_iv_user_icon
                val avatarView = ViewBindings.findChildViewById<ShapeableImageView>(userDataView, childId)
                if (avatarView != null) {
                    childId = R.id.spay_sclud_tv_user_name
                    val titleView = ViewBindings.findChildViewById<AppCompatTextView>(userDataView, childId)
                    if (titleView != null) {
                        val headerBinding = ProfileItemBinding(headerRoot, iconView, avatarView, titleView)
                        id = R.id.spay_rv_cards_list
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                        if (recyclerView != null) {
                            id = R.id.spay_tv_choose_card
                            // The choose-card label must exist, but it is only checked, not kept
                            // in the binding.
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                return ListScreenBinding(view as FrameLayout, headerBinding, recyclerView)
                            }
                        }
                        // Reached when the card list or the choose-card label is missing; for
                        // example, with no spay_rv_cards_list, id still holds that ID here.
                        val resourceName = view.resources.getResourceName(id)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                }
            }
            // Reached when the logo, avatar or name view is missing inside the header; childId
            // names the missing one.
            val resourceName = userDataView.resources.getResourceName(childId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        // Reached only when the header include itself is missing, so id is still
        // spay_include_user_data.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun getViewModelClass() = CardSelectionViewModel::class.java
    override fun injectDependencies() {
        // With no payment subcomponent, neither viewModel nor coilImpl is assigned here, and the
        // later view model reads and image loading depend on both.
        SPayButton.paymentSubComponent?.let { impl ->
            viewModelProvider = impl.cardSelectionViewModelProvider.get()
            coilImpl = impl.imageLoader
        }
    }

    override fun observeViewModel() {
        val context = requireContext()
        // This cast holds because inflateBinding returns a ListScreenBinding.
        val binding = binding as ListScreenBinding

        // Observe logoUrl
        val logoFlow = viewModel.logoUrl.asStateFlow().filterNotNull()
        // Each collector runs only while the sheet is at least STARTED and restarts on return; a
        // StateFlow then re-delivers its current value.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                logoFlow.collect { logo ->
                    coilImpl.loadBase64Image(logo, binding.headerBinding.iconView)
                }
            }
        }

        // Observe userInfo
        val userInfoFlow = viewModel.userInfo.filterNotNull()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                userInfoFlow.collect { userInfo ->
                    val headerBinding = binding.headerBinding
                    // The name is resolved with the context taken when observing began.
                    headerBinding.titleView.text = userInfo.nameText.resolveText(context)
                    val avatar = headerBinding.avatarView
                    avatar.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            avatar.resources,
                            userInfo.avatarRes,
                            null
                        )
                    )
                }
            }
        }

        // Observe cards
        val cardsFlow = viewModel.cards
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission builds a new adapter and layout manager to replace the old ones,
                // so scroll position is not kept between updates.
                cardsFlow.collect { cards ->
                    val adapter = CardSelectionAdapter { card ->
                        val selectionViewModel = viewModel
                        // The index is looked up by equality in the current list when the card is
                        // tapped; if the card is no longer there, indexOf returns -1 and that
                        // value is passed to select.
                        val index = selectionViewModel.cards.value.indexOf(card)
                        selectionViewModel.selection.select(index)
                        val fragment = SpayOrderSheetFragment()
                        // The cast throws ClassCastException if the host activity is not a
                        // RedirectActivity.
                        BottomSheetUtils.showSingleBottomSheet(
                            fragment,
                            (requireActivity() as RedirectActivity).supportFragmentManager,
                            "OrderBottomSheetFragment"
                        )
                    }
                    // The adapter gets its own list, filled with a copy of the emitted cards.
                    adapter.items = ArrayList()
                    adapter.items.addAll(cards)
                    adapter.notifyDataSetChanged()
                    val recyclerView = binding.recyclerView
                    recyclerView.adapter = adapter
                    recyclerView.layoutManager = LinearLayoutManager(context)
                }
            }
        }
    }
}
