/*
 * Shows an order sheet: it builds its binding by finding views by id in an inflated layout, then
 * fills those views from view-model flows and sends button clicks to handlers. In
 * observeViewModel, each flow gets its own coroutine that collects only while the fragment is at
 * least STARTED, and each one writes to its own group of views. The pay, cancel and BNPL clicks
 * report events through the view model, call RedirectActivity and invoke the view model's optional
 * close callbacks. The card selection click listener is set again whenever the card list or the
 * selected index changes, so the sheet it opens gets the latest pair of values.
 */
package app.payment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.RedirectActivity
import spay.sdk.domain.model.response.ListOfCardsResponseBody
import spay.sdk.view.BnplButtonCompositeView
import spay.sdk.view.CardLogoCompositeView
import spay.sdk.view.MerchantLogoCompositeView
import spay.sdk.view.SPayButton

class SpayOrderSheetFragment : BaseBindingSheet<ViewBinding, BnplPayViewModel>() {

  companion object {
    /**
     * Used as the fallback payment amount (0L) when the BNPL params carry no payment.
     */
    const val DEFAULT_FLAG = 0
  }

  /**
   * Lateinit, and assigned only when SPayButton.paymentSubComponent is non-null; if it was never
   * assigned, reading it in the logoUrl collector throws UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var coilImpl: Base64ImageLoader

  override fun injectDependencies() {

    // When the subcomponent is null, neither viewModelProvider nor coilImpl is assigned here.
    SPayButton.paymentSubComponent?.let { component ->
      viewModelProvider = component.bnplPayViewModelProvider.get()
      coilImpl = component.imageLoader
    }
  }

  override fun getViewModelClass(): Class<BnplPayViewModel> =
    BnplPayViewModel::class.java

  override fun inflateBinding(): ViewBinding {
    // Inflated with no parent and not attached; the binding built below takes this view as its
    // root.
    val root = layoutInflater.inflate(R.layout.spay_bottom_sheet_order, null, false)

    // These views must exist in the layout even though the binding does not keep them
    root.requireChild<ConstraintLayout>(R.id.spay_cl_no_card_error)
    root.requireChild<ConstraintLayout>(R.id.spay_cl_selected_card)
    val bnplButton = root.requireChild<BnplButtonCompositeView>(R.id.spay_composite_btn_bnpl)
    val cancelButton = root.requireChild<CardView>(R.id.spay_cv_cancel_button)
    val cardSelectionButton = root.requireChild<CardView>(R.id.spay_cv_card_selection_button)
    val userData = root.requireChild<View>(R.id.spay_include_user_data)
    val spayIvLogo = userData.requireChild<AppCompatImageView>(R.id.spay_iv_logo)
    // Throws ClassCastException if the root of the included user-data layout is not a
    // ConstraintLayout.
    val userDataRoot = userData as ConstraintLayout
    val spayScludIvUserIcon = userData.requireChild<ShapeableImageView>(R.id.spay_sclud_iv_user_icon)
    val titleView = userData.requireChild<AppCompatTextView>(R.id.spay_sclud_tv_user_name)
    val spayIncludeUserData = ProfileItemBinding(userDataRoot, spayIvLogo, spayScludIvUserIcon, titleView)
    root.requireChild<AppCompatImageView>(R.id.spay_iv_alert_image)
    val spayIvMoreCards = root.requireChild<AppCompatImageView>(R.id.spay_iv_more_cards)
    val merchantLogo = root.requireChild<MerchantLogoCompositeView>(R.id.spay_merchant_logo_composite_view)
    val cardLogo = root.requireChild<CardLogoCompositeView>(R.id.spay_rics_card_logo_cv)
    val cardName = root.requireChild<AppCompatTextView>(R.id.spay_rics_tv_card_name)
    val cardNumber = root.requireChild<AppCompatTextView>(R.id.spay_rics_tv_card_number)
    val amount = root.requireChild<AppCompatTextView>(R.id.spay_tv_amount)
    val amountBnplTotal = root.requireChild<AppCompatTextView>(R.id.spay_tv_amount_bnpl_total)
    root.requireChild<AppCompatTextView>(R.id.spay_tv_cancel)
    root.requireChild<AppCompatTextView>(R.id.spay_tv_choose_another_way)
    val clientName = root.requireChild<AppCompatTextView>(R.id.spay_tv_client_name)
    root.requireChild<AppCompatTextView>(R.id.spay_tv_no_card_text)
    val payText = root.requireChild<AppCompatTextView>(R.id.spay_tv_pay)
    val payButton = root.requireChild<CardView>(R.id.spay_сv_btn_pay)

    // The cast requires the layout's root to be a NestedScrollView; binding casts elsewhere in
    // this class rely on this method returning an OrderSheetBinding.
    return OrderSheetBinding(
      root = root as NestedScrollView,
      bnplButton = bnplButton,
      cancelButton = cancelButton,
      cardSelectionButton = cardSelectionButton,
      spayIncludeUserData = spayIncludeUserData,
      spayIvMoreCards = spayIvMoreCards,
      merchantLogo = merchantLogo,
      cardLogo = cardLogo,
      cardName = cardName,
      cardNumber = cardNumber,
      amount = amount,
      amountBnplTotal = amountBnplTotal,
      clientName = clientName,
      payText = payText,
      payButton = payButton,
    )
  }

  /**
   * Searches this view's descendants; a missing id throws with the resource name, so inflation
   * stops at the first lookup that fails, in the order listed above.
   */
  private fun <T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
      ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

  /**
   * Only the click listeners are set here; flow observation happens in observeViewModel.
   */
  override fun onViewCreated() {
    bindClickListeners()
  }

  override fun observeViewModel() {
    val context = requireContext()
    val orderBinding = binding as OrderSheetBinding
    val vm = viewModel

    // repeatOnLifecycle cancels the collector on stop and restarts it on the next start, so views
    // change only while started; filterNotNull drops nulls, so a view keeps its last value when
    // the flow goes null.
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        vm.cardData
          .filterNotNull()
          .collect { data ->
            orderBinding.cardName.text = data.cardName.resolveText(context)
            orderBinding.cardNumber.text = data.cardNumber.resolveText(context)
            orderBinding.cardLogo.setUrl(data.cardImage)
          }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        vm.clientData
          .filterNotNull()
          .collect { info ->
            with(orderBinding.spayIncludeUserData) {
              titleView.text = info.clientName.resolveText(context)
              avatarView.setImageDrawable(
                ResourcesCompat.getDrawable(avatarView.resources, info.iconRes, null)
              )
            }
          }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Not null-filtered: each emission switches the more-cards icon between VISIBLE and GONE.
        vm.hasSeveralCards.collect { hasSeveralCards ->
          orderBinding.spayIvMoreCards.visibility =
            if (hasSeveralCards) View.VISIBLE else View.GONE
        }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        vm.merchantData
          .filterNotNull()
          .collect { merchant ->
            orderBinding.merchantLogo.setUrl(merchant.merchantLogoUrl)
            orderBinding.clientName.text = merchant.merchantName.resolveText(context)
          }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Any CardsCount value other than the two handled below leaves the button's clickable and
        // focusable state as it was.
        vm.cardsCount
          .filterNotNull()
          .collect { count ->
            when (count) {
              // With one card there is nothing to choose, so the selection button stops taking
              // clicks and focus; with several it takes them.
              BnplPayViewModel.CardsCount.ONE_CARD -> {
                orderBinding.cardSelectionButton.isClickable = false
                orderBinding.cardSelectionButton.isFocusable = false
              }

              BnplPayViewModel.CardsCount.SEVERAL_CARDS -> {
                orderBinding.cardSelectionButton.isClickable = true
                orderBinding.cardSelectionButton.isFocusable = true
              }

              else -> Unit
            }
          }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        vm.bnplButton
          .filterNotNull()
          .collect { params ->
            val bnplVisual = params.bnplButton

            // The visual info is applied before the enabled/disabled branch, and only when
            // bnplButton is non-null.
            bnplVisual?.let { visual ->
              orderBinding.bnplButton.setViewItemInfo(visual)
            }

            // buttonEnabled is a nullable Boolean, so there are three branches: true shows the
            // enabled button and the optional total, false disables the button and hides the
            // total, and null only hides the button when buttonVisible is false.
            when (params.buttonEnabled) {
              true -> {
                // With numOfPayments and payment both null, the button gets "" and 0L; without a
                // bnplButton visual the button is not updated, but the total below still is.
                bnplVisual?.let { visual ->
                  orderBinding.bnplButton.setEnabledWithLogoAndSubtitle(
                    numOfPayments = params.numOfPayments ?: "",
                    payment = params.payment ?: DEFAULT_FLAG.toLong(),
                    bnpl = visual,
                  )
                }
                // The total text is set only when it is shown, so hiding it keeps its old text.
                orderBinding.amountBnplTotal.visibility =
                  if (params.totalAmount == null) View.GONE else View.VISIBLE
                params.totalAmount?.let {
                  orderBinding.amountBnplTotal.text = it.resolveText(context)
                }
              }

              false -> {
                bnplVisual?.let { visual ->
                  orderBinding.bnplButton.setDisabledState(bnpl = visual)
                }
                orderBinding.amountBnplTotal.visibility = View.GONE
              }

              null -> {
                if (!params.buttonVisible) {
                  orderBinding.bnplButton.hideButton()
                }
              }
            }
          }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        vm.payButtonTextFlow
          .filterNotNull()
          .collect { text ->
            orderBinding.payText.text = text.resolveText(context)
          }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        vm.amountTextFlow
          .filterNotNull()
          .collect { text ->
            orderBinding.amount.text = text.resolveText(context)
          }
      }
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        vm.logoUrl
          .filterNotNull()
          .collect { logoUrl ->
            coilImpl.loadBase64Image(logoUrl, orderBinding.spayIncludeUserData.iconView)
          }
      }
    }

    // combine emits once both flows have emitted and again on each later change. Each emission
    // replaces the click listener with one that holds the latest cards and index. Unlike the
    // collectors above, launchIn runs this for the whole life of lifecycleScope, so it keeps
    // running while the fragment is stopped.
    combine(
      vm.listOfCards,
      vm.selectedCardIndexFlow
    ) { cards, index ->
      (binding as OrderSheetBinding).cardSelectionButton.setOnClickListener { view ->
        showCardSelectionSheet(cards, index, view)
      }
    }.launchIn(lifecycleScope)
  }

  /**
   * The BNPL button's click goes to onCardSelectClick, which opens the BNPL sheet rather than the
   * card list.
   */
  fun bindClickListeners() {
    with(binding as OrderSheetBinding) {
      payButton.setOnClickListener { onPayClick(this@SpayOrderSheetFragment, it) }
      cancelButton.setOnClickListener { onCloseClick(this@SpayOrderSheetFragment, it) }
      bnplButton.setOnClickListener { onCardSelectClick(this@SpayOrderSheetFragment, it) }
    }
  }

  /**
   * Order: report the permission result, make the payment call if an index is selected, report the
   * confirmation event, then invoke closeCallback. With no selected index, no payment call is
   * made, but both events are still reported and the callback still runs.
   */
  private fun onPayClick(fragment: SpayOrderSheetFragment, v: View) {
    val viewModel = fragment.viewModel
    val permissionsResult =
      SPayButton.checkPermissions(fragment.requireContext())

    if (!permissionsResult.first) {
      val extrasMap = mutableMapOf<SdkExtraKey, String>()
      val listOfPermissions =
        SPayButton.checkPermissions(fragment.requireContext()).second
      // Every permission is written under the same key, so the map keeps only the last one; for a
      // list of "first" and "second", the reported extra is "second".
      listOfPermissions.forEach {
        extrasMap[SdkExtraKey.USER_DID_NOT_ALLOWED] = it
      }
      viewModel.reportAction(SdkEvent.PERMISSIONS_NOT_GRANTED, extrasMap)
    } else {
      viewModel.reportAction(SdkEvent.PERMISSIONS_GRANTED)
    }

    val redirectActivity = fragment.requireActivity() as RedirectActivity
    val paymentDataHandler = viewModel.bnplHandler
    val selectedCardIndex = viewModel.selectedCardIndexFlow.value

    if (selectedCardIndex != null) {
      val listOfCards: ListOfCardsResponseBody? = viewModel.listOfCards.value
      // If the list is null or the index is outside it, the call receives null instead of a
      // payment tool.
      redirectActivity.onPayBtnClicked(
        listOfCards?.paymentToolInfo?.getOrNull(selectedCardIndex),
        paymentDataHandler.let {
          // The handler flag passed on is true only when all four conditions hold; if any one is
          // false, false is passed.
          it.isBnplConfirmed && it.isInitialized && it.isBnplAvailable && it.isSelected
        }
      )
      // This is cleared only on the branch that made the payment call.
      viewModel.selectedCardIndex.value = null
    }

    // The event reported here depends only on bnplHandler.isBnplConfirmed, not on the combined condition
    // passed to onPayBtnClicked above.
    viewModel.reportAction(
      if (viewModel.bnplHandler.isBnplConfirmed)
        SdkEvent.PAY_WITH_BNPL_CONFIRMED_BY_USER
      else
        SdkEvent.PAY_CONFIRMED_BY_USER
    )

    viewModel.closeCallback?.invoke()
  }

  /**
   * Order: closeCallback, then the MANUALLY_CLOSED event, then dismissCallback, then closeSdk;
   * either callback may be null and is then skipped.
   */
  private fun onCloseClick(fragment: SpayOrderSheetFragment, v: View) {
    val viewModel = fragment.viewModel
    viewModel.closeCallback?.invoke()
    viewModel.reportAction(SdkEvent.MANUALLY_CLOSED)
    viewModel.dismissCallback?.invoke()
    (fragment.requireActivity() as RedirectActivity).closeSdk()
  }

  private fun onCardSelectClick(fragment: SpayOrderSheetFragment, v: View) {
    // Shown on the activity's fragment manager under a fixed tag, with no arguments.
    val bnplBottomSheet = BnplBottomSheet()
    BottomSheetUtils.showSingleBottomSheet(
      bnplBottomSheet,
      (fragment.requireActivity() as RedirectActivity).supportFragmentManager,
      "BNPL_BOTTOM_SHEET_FRAGMENT"
    )
  }

  private fun showCardSelectionSheet(
    cards: ListOfCardsResponseBody?,
    currentIndex: Int?,
    v: View
  ) {
    val cardSelectionSheet = CardSelectionSheet()
    // The card list and the index go under the keys "ListOfCards" and "SelectedCardIndex", and
    // either may be null. bundleOf throws IllegalArgumentException for a value type it cannot
    // store.
    cardSelectionSheet.arguments = bundleOf(
      "ListOfCards" to cards,
      "SelectedCardIndex" to currentIndex
    )

    val activity = requireActivity() as RedirectActivity
    BottomSheetUtils.showSingleBottomSheet(
      cardSelectionSheet,
      activity.supportFragmentManager,
      "CardSelectionBottomSheetFragment"
    )
  }
}
