/*
 * Shows one subscription's details, either full screen under a collapsing app bar or laid out flat
 * inside a host dialog, and runs its buy, upgrade and cancel flows on top of the shared pay base
 * class and a fragment-scoped view model. Arguments written by create() supply a parcelable
 * subscription and the dialog flag. onCreate passes that subscription to the view model, whose
 * three LiveData streams feed onInfoResult, onActionResult and onPaymentTypesResult. Those
 * handlers bind the status view and the channel, event, option and ppv sections, and they open
 * result sheets. The payment alert type lives in the view model and is cleared once its success
 * dialog has been shown. Fragment-result listeners carry answers from confirmation sheets back
 * into the view model. While the page scrolls, the status view moves between two containers, and
 * stickyState tracks which one holds it.
 */
package com.zentafen.club.presentation.subscription.subscriptioninfo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zentafen.club.R
import com.zentafen.club.data.model.InitPaymentType
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.PaymentTypes
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.subscription.InfoBottomSheetStatus
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.OfferStateType
import com.zentafen.club.data.model.subscription.PaymentAlertType
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.model.subscription.SubscriptionInfoWrapper
import com.zentafen.club.databinding.FragmentSubscriptionInfoBinding
import com.zentafen.club.databinding.SubscriptionAppBarBinding
import com.zentafen.club.presentation.base.basepay.BasePayFragment
import com.zentafen.club.presentation.infobottomsheet.InfoBottomSheetDialogFragment
import com.zentafen.club.presentation.views.SubscriptionStatusView
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nskobfuscated.adapters.ChannelsAdapter
import nskobfuscated.adapters.OptionsAdapter
import nskobfuscated.adapters.PpvAdapter
import nskobfuscated.extensions.setupListSpacingDp
import nskobfuscated.extensions.fitNavigationBar
import nskobfuscated.extensions.fitStatusBar
import nskobfuscated.extensions.fitSystemBars
import nskobfuscated.extensions.getColorFromAttr
import nskobfuscated.extensions.getLinkedString
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.state.Resource
import nskobfuscated.movement.ClickableLinkMovementMethod
import nskobfuscated.viewbinding.viewBinding

/**
 * Reports outcomes upward in two ways: through parentListener, which is non-null only while a host
 * sets it, and through the req_update_payment fragment result with a true flag, which tells
 * listeners to reload payment data.
 */
class SubscriptionInfoFragment :
    BasePayFragment(R.layout.fragment_subscription_info) {

    companion object {

        private const val ARG_SUBSCRIPTION = "subscriptionInfo"
        private const val ARG_FROM_DIALOG = "from_dialog"

        /**
         * The subscription may be null, in which case onCreateData loads it by subscriptionId.
         * create() writes no subscriptionId, so with only these arguments that id resolves to
         * null.
         */
        fun create(subscription: SubscriptionInfo?, fromDialog: Boolean) =
            SubscriptionInfoFragment().apply {
                arguments = bundleOf(
                    ARG_SUBSCRIPTION to subscription,
                    ARG_FROM_DIALOG to fromDialog
                )
            }
    }

    private val binding by viewBinding(FragmentSubscriptionInfoBinding::bind)
    /**
     * The view model is scoped to this fragment's own ViewModelStore. It outlives view recreation
     * but not the fragment itself.
     */
    override val viewModel: SubscriptionInfoViewModel by createViewModelLazy(
        SubscriptionInfoViewModel::class,
        { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    @Inject
    lateinit var optionsAdapter: OptionsAdapter

    @Inject
    lateinit var ppvAdapter: PpvAdapter

    @Inject
    lateinit var channelsAdapter: ChannelsAdapter

    @Inject
    lateinit var dateFormatter: DateFormatter

    private val subscription: SubscriptionInfo? by lazy {
        // Yields null when there is no arguments bundle or no parcelable under the key.
        arguments?.let { BundleCompat.getParcelable(it, ARG_SUBSCRIPTION, SubscriptionInfo::class.java) }
    }

    private val isFromDialog: Boolean by lazy {
        // getBoolean returns false for a missing key, so this throws only when the arguments
        // bundle itself is null.
        requireNotNull(arguments?.getBoolean(ARG_FROM_DIALOG))
    }

    private val subscriptionId: Int? by lazy {
        // Maps the -1 default, meaning the key is absent, to null.
        arguments?.getInt("subscriptionId", -1)?.takeIf { it != -1 }
    }

    override val ppv: ListPpv? = null

    /**
     * Written when an offer is clicked on the status view. It is read again by applyOffer when
     * there is no payment method to choose, and when an error sheet asks for a retry.
     */
    var selectedOffer: Offer? = null

    override val getSelectedOffer: Offer? get() = selectedOffer

    /**
     * Set only by setupAppBarLayout, that is, in full-screen mode. In dialog mode it stays null,
     * so bindSubscriptionInfo skips all icon and toolbar work.
     */
    private var appBarBinding: SubscriptionAppBarBinding? = null

    /**
     * Kept so that onDestroyView can detach exactly this listener from the app bar.
     */
    private var appBarOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Pixel sizes are read from resources on first access, which therefore must happen after the
     * fragment is attached. They are the full, unscaled logo bounds that computeScaledSize
     * shrinks.
     */
    private val logoHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.subscription_logo_height)
    }

    private val logoWidth: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.subscription_logo_width)
    }

    private val defaultPadding: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.padding_16)
    }

    /**
     * onCreate passes this name to the view model, so the dialog flag decides which analytics
     * screen the whole session reports.
     */
    override val screenName: String
        get() {
            return if (isFromDialog) AppScreen.SUBSCRIPTION_DETAIL_SH.screenName
            else AppScreen.SUBSCRIPTION_DETAIL.screenName
        }

    /**
     * Each animator is held so that a new fade can cancel the one still running, and so that
     * onDestroyView can stop both.
     */
    private var containerAnimator: ValueAnimator? = null
    private var statusAnimator: ValueAnimator? = null

    // true: status view in its place, false: pinned in the sticky container, null: moving back
    private var stickyState: Boolean? = true

    /**
     * Notifies a host dialog, if any, and always broadcasts req_update_payment so that other
     * screens reload.
     */
    override fun onInfoSuccess() {
        parentListener?.onPaymentCompleted()
        setFragmentResult("req_update_payment", bundleOf("arg_update_payment" to true))
    }

    /**
     * In a dialog, the host receives the pending payment id from the view model. Full screen, only
     * the reload broadcast is sent.
     */
    override fun onInfoFailure() {
        if (isFromDialog) {
            parentListener?.onPaymentPending(viewModel.createdPaymentId)
        } else {
            setFragmentResult("req_update_payment", bundleOf("arg_update_payment" to true))
        }
    }

    /**
     * Any non-success resource clears the alert type and the status-view spinner. Success is left
     * for the LiveData handlers to consume.
     */
    override fun handleResult(result: Resource<*>) {
        if (!result.isSuccess) {
            resetPaymentState()
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            super.initFromArguments(savedInstanceState)

            coordinatorLayout.fitNavigationBar()

            // Dialog mode removes the scroll view and puts contentLayout straight into the card.
            // The removals must come first, because addView throws IllegalStateException for a
            // child that still has a parent.
            if (isFromDialog) {
                cardViewContent.setBackgroundTintList(
                    ColorStateList.valueOf(requireContext().getColorFromAttr(R.attr.colorSurface))
                )
                stateViewFlipper.collapseStatesToTop = true
                cardViewContent.radius = 0f
                cardViewContent.removeView(nestedScrollView)
                nestedScrollView.removeView(contentLayout)
                cardViewContent.addView(contentLayout)
            } else {
                // Full-screen mode inflates the collapsing app bar and swaps in full-page loading
                // and error layouts, whose views the inset listener below pads.
                setupAppBarLayout()
                stateViewFlipper.setLoadingView(R.layout.view_state_subscription_loading)
                stateViewFlipper.setErrorView(R.layout.view_state_subscription_error)
                stateViewFlipper.findViewById<View>(R.id.constraintLayoutSubscriptionError).fitSystemBars()
                // On each inset pass, the card overlaps the app bar by padding_16 plus the
                // status-bar height; for example 48 px plus 72 px gives an overlap of 120 px. The
                // loading and error layouts are padded by the status-bar height alone.
                ViewCompat.setOnApplyWindowInsetsListener(binding.stateViewFlipper) { _, insets ->
                    val params = binding.cardViewContent.layoutParams as CoordinatorLayout.LayoutParams
                    // The card's layout params must carry an AppBarLayout.ScrollingViewBehavior,
                    // or this cast throws.
                    val behavior = params.behavior as AppBarLayout.ScrollingViewBehavior
                    behavior.setOverlayTop(
                        defaultPadding + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    )

                    stateViewFlipper.findViewById<View>(R.id.constraintLayoutSubscriptionError).apply {
                        setPadding(
                            paddingLeft,
                            insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                            paddingRight,
                            paddingBottom
                        )
                    }

                    stateViewFlipper.findViewById<View>(R.id.constraintLayoutSubscriptionLoading).apply {
                        setPadding(
                            paddingLeft,
                            insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                            paddingRight,
                            paddingBottom
                        )
                    }

                    // The insets are returned unconsumed, so child views still receive them.
                    insets
                }

                cardViewContent.setBackgroundTintList(
                    ColorStateList.valueOf(requireContext().getColorFromAttr(R.attr.backgroundSecondary))
                )
                headerLayout.background = null

                // Both toolbars exist only in the loading and error layouts set just above, so
                // this lookup has to follow setLoadingView and setErrorView.
                listOf(
                    stateViewFlipper.findViewById<MaterialToolbar>(R.id.toolbarError),
                    stateViewFlipper.findViewById<MaterialToolbar>(R.id.toolbarLoading)
                ).forEach { toolbar ->
                    toolbar.setNavigationOnClickListener {
                        viewModel.navigateBack()
                    }
                }
            }

            recyclerViewOptions.adapter = optionsAdapter

            recyclerViewChannels.apply {
                setupListSpacingDp(R.dimen.padding_8)
                // The clicked position indexes the adapter's list as it stands at click time, and
                // the view model receives the item id.
                channelsAdapter.setOnItemClickListener { position ->
                    viewModel.showChannel(isFromDialog, channelsAdapter.currentList[position].id)
                }
                adapter = channelsAdapter
            }

            recyclerViewPpv.apply {
                ppvAdapter.setOnItemClickListener { position ->
                    viewModel.showBroadcast(isFromDialog, ppvAdapter.currentList[position].id)
                }
                adapter = ppvAdapter
            }

            setupStatusView()

            // stickyState is a fragment field and survives view recreation. If the old view was
            // pinned when it was destroyed, the new status view is moved straight into the sticky
            // container, at full opacity and without its description.
            if (stickyState == false) {
                statusContainer.removeView(subscriptionStatusView)
                stickyStatusContainer.addView(subscriptionStatusView)
                stickyStatusContainer.alpha = 1f
                subscriptionStatusView.setDescriptionVisible(false)
            }

            setupTermsText()
        }
    }

    /**
     * Reads viewModel once, runs base setup first, and then subscribes the three result streams
     * handled below.
     */
    override fun initViews2() {
        val model = viewModel
        super.initViews2()

        bindViewModel(model)

        observeLiveData(model.subscriptionWrapperLiveData, ::onInfoResult)

        observeLiveData(model.subscriptionInfoLiveData, ::onActionResult)

        observeLiveData(model.paymentTypes, ::onPaymentTypesResult)
    }

    /**
     * The state flipper switches its loading, error or content state first. On success,
     * subscriptionInfo is stored before binding, so the payment and cancel callbacks see the
     * latest model. On Empty, the retry refetches with the current info and id.
     */
    private fun onInfoResult(result: Resource<*>) {
        binding.stateViewFlipper.setStateFromResult(result)

        when (result) {
            is Resource.Loading -> Unit

            is Resource.PaymentResultTypes -> {
                val resultData = result.data as SubscriptionInfoWrapper
                subscriptionInfo = resultData.subscriptionInfo
                bindSubscriptionInfo(resultData)
            }

            is Resource.Empty -> {
                binding.stateViewFlipper.setRetryMethod {
                    viewModel.fetchSubscription(subscriptionInfo, subscriptionId)
                }
            }
        }
    }

    /**
     * Handles the outcome of a cancellation. Any settled result stops the status view's spinner.
     */
    private fun onActionResult(result: Resource<*>) {
        if (result !is Resource.Loading) {
            binding.subscriptionStatusView.resetLoading()
        }

        when (result) {
            is Resource.Loading -> Unit

            is Resource.PaymentResultTypes -> {
                val resultData = result.data as SubscriptionInfo

                // The cancellation sheet appears only when the subscription has an expiry date,
                // which it shows formatted. The refetch and the reload broadcast below run either
                // way.
                resultData.currentSubscription?.expiredAt?.toLocalDate()?.let {
                    viewModel.showCancellationResult(
                        isFromDialog,
                        resultData,
                        dateFormatter.formatDate(it),
                        "req_cancelling_subscription",
                        "arg_cancelling_subscription"
                    )
                }

                viewModel.fetchSubscription(null, resultData.id)

                setFragmentResult("req_update_payment", bundleOf("arg_update_payment" to true))
            }

            is Resource.Empty -> {
                showSnackbar(result.message)
            }
        }
    }

    /**
     * Chooses how a purchase continues after payment methods load. With methods present, the first
     * one is stored in paymentKey and paymentType and shown for choice, as a bottom sheet in a
     * dialog or as a screen otherwise. With a null or empty list, or a failed load, the selected
     * offer is paid directly; for example payments = [] leads to applyOffer(selectedOffer).
     */
    private fun onPaymentTypesResult(result: Resource<*>) {
        when (result) {
            is Resource.Loading -> Unit

            is Resource.PaymentResultTypes -> {
                val resultData = result.data as PaymentTypes

                val list = resultData.payments
                if (list != null) {
                    val first = list.firstOrNull()
                    if (first != null) {
                        paymentKey = first.id
                        paymentType = first.type

                        if (isFromDialog) {
                            viewModel.showPaymentTypesBottomSheet(first, AppScreen.PAYMENT_TYPE_SUBSCR.screenName)
                        } else {
                            viewModel.showPaymentTypesScreen(first, AppScreen.PAYMENT_TYPE_SUBSCR.screenName)
                        }
                    } else {
                        viewModel.trackScreenPostfix(AppScreen.PAYMENT_TYPE_SUBSCR.screenName)

                        selectedOffer?.let(::applyOffer)
                    }
                } else {
                    viewModel.trackScreenPostfix(AppScreen.PAYMENT_TYPE_SUBSCR.screenName)

                    selectedOffer?.let(::applyOffer)
                }
            }

            is Resource.Empty -> {
                viewModel.trackScreenPostfix(AppScreen.PAYMENT_TYPE_SUBSCR.screenName)

                selectedOffer?.let(::applyOffer)
            }
        }
    }

    /**
     * A FREE alert is consumed here, because its dialog needs the date logic in
     * showFreeSuccessDialog. PAYMENT and UPGRADE alerts stay set until the refetch below reaches
     * bindSubscriptionInfo.
     */
    override fun showPaymentSuccess(offerShortName: String?, ppvTitle: String?) {
        if (viewModel.getPaymentAlertType() == PaymentAlertType.FREE) {
            viewModel.setPaymentAlertType(null)

            subscriptionInfo?.let {
                showFreeSuccessDialog(it)
            }
        }

        viewModel.fetchSubscription(null, subscriptionInfo?.id)
    }

    /**
     * Shows the pending sheet and reloads the subscription by its id, so the status reflects the
     * unfinished payment.
     */
    override fun showPaymentProcessing() {
        resetPaymentState()
        showInfoPayment(
            getString(R.string.subscription_pending_payment_dialog_title),
            getString(R.string.subscription_pending_payment_dialog_message),
            resultKey = "info_dialog_failure_result",
            screenName = AppScreen.PAY_PROCESS_MW.screenName
        )
        viewModel.updateSubscription(subscriptionInfo?.id)
    }

    override fun showError(error: String) {
        val model = viewModel
        // The alert type has to be read before resetPaymentState clears it; otherwise an upgrade
        // failure would be tracked as a plain payment.
        model.trackPaymentResult(viewModel.getPaymentAlertType() == PaymentAlertType.UPGRADE, false)
        resetPaymentState()
        setFragmentResult("req_update_payment", bundleOf("arg_update_payment" to true))
        if (isFromDialog) {
            parentListener?.showPaymentError(error)
        } else {
            // A blank error message falls back to the default error text.
            InfoBottomSheetDialogFragment.newInstance(
                getString(R.string.subscription_error_payment_dialog_title),
                error?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.subscription_error_payment_dialog_message),
                resultKey = "info_bottom_sheet_req",
                screenName = AppScreen.RESULT_MW.screenName,
                status = InfoBottomSheetStatus.ERROR
            ).show(childFragmentManager, "info_bottom_sheet_tag")
        }
        viewModel.fetchSubscription(null, subscriptionInfo?.id)
    }

    /**
     * Reacts only to the end of loading. Starting the spinner is left to the status view itself.
     */
    override fun setLoading(isLoading: Boolean) {
        if (!isLoading) {
            binding.subscriptionStatusView.resetLoading()
        }
    }

    /**
     * Loads by id only when no subscription came in the arguments. Otherwise onCreate has already
     * handed that subscription to the view model.
     */
    override fun onCreateData() {
        val model = viewModel
        if (subscription == null) {
            model.updateSubscription(subscriptionId)
        }
    }

    /**
     * Clears the pending alert type so that no success dialog fires later, and stops the
     * status-view spinner.
     */
    fun resetPaymentState() {
        viewModel.setPaymentAlertType(null)
        binding.subscriptionStatusView.resetLoading()
    }

    /**
     * Binds one loaded subscription into every section. Rebinding replaces the scroll listener and
     * the list contents each time.
     */
    private fun bindSubscriptionInfo(subscriptionInfoWrapper: SubscriptionInfoWrapper) {
        with(binding) {
            appBarBinding?.let { appBar ->
                appBar.imageViewSubscriptionIcon.loadImage(
                    subscriptionInfoWrapper.subscriptionInfo.logo?.url,
                    null,
                    onError = { onIconError(appBar, subscriptionInfoWrapper) },
                    onSuccess = { onIconLoaded(appBar) }
                )
                appBar.toolbar.setNavigationOnClickListener {
                    viewModel.navigateBack()
                }
            }

            imageViewBackground.loadImage(
                subscriptionInfoWrapper.subscriptionInfo.background,
                R.drawable.bg_list_item_placeholder_results
            )

            // Pinning applies only when there is no current subscription, and the no-op listener
            // removes any listener left by an earlier bind. Example: with a 300 px status view and
            // stickyState true, scrollY 301 pins the view. With stickyState false, scrollY 300
            // sets stickyState to null and starts the fade-out. While the state is null, neither
            // branch can fire until the fade ends.
            if (subscriptionInfoWrapper.subscriptionInfo.currentSubscription == null) {
                // Pins the status view to the top once it is scrolled out of sight
                nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                    if (scrollY > subscriptionStatusView.height && stickyState == true) {
                        statusContainer.removeView(subscriptionStatusView)
                        subscriptionStatusView.setDescriptionVisible(false)
                        stickyStatusContainer.addView(subscriptionStatusView)
                        animateContainerFade(true)
                        stickyState = false
                    } else if (scrollY <= subscriptionStatusView.height && stickyState == false) {
                        stickyState = null
                        animateContainerFade(false)
                    }
                })
            } else {
                nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ -> })
            }

            // The last argument is true unless the view is currently pinned, so it also counts as
            // not pinned while moving back.
            subscriptionStatusView.bind(
                subscriptionInfoWrapper.subscriptionInfo,
                dateFormatter,
                stickyState != false
            )

            bindAdditionalInfo(subscriptionInfoWrapper)

            // Each success dialog is shown once, and the alert type is then cleared so that later
            // rebinds do not repeat it.
            when (viewModel.getPaymentAlertType()) {
                PaymentAlertType.PAYMENT -> {
                    showPaymentSuccessDialog(subscriptionInfoWrapper.subscriptionInfo)
                    viewModel.setPaymentAlertType(null)
                }

                PaymentAlertType.UPGRADE -> {
                    showUpgradeSuccessDialog(subscriptionInfoWrapper.subscriptionInfo)
                    viewModel.setPaymentAlertType(null)
                }

                else -> Unit
            }

            // The dialog height is updated in the submitList commit callback, after the adapter
            // has applied the new rows.
            if (!subscriptionInfoWrapper.ppvList.isNullOrEmpty() &&
                subscriptionInfoWrapper.subscriptionInfo.showPpv
            ) {
                linearLayoutPpv.isVisible = true
                ppvAdapter.submitList(subscriptionInfoWrapper.ppvList) {
                    parentListener?.updateDialogHeight()
                }
            } else {
                linearLayoutPpv.isVisible = false
            }
        }
    }

    /**
     * Each section is shown only when its list is non-empty and the subscription's matching flag
     * is set. The !! holds because the isNullOrEmpty check has already established that
     * additionalInfo is non-null. Counts include only active items; for example 5 channels with 3
     * active give the plural for 3, while the adapter still lists all 5.
     */
    private fun bindAdditionalInfo(subscriptionInfoWrapper: SubscriptionInfoWrapper) = with(binding) {
        if (!subscriptionInfoWrapper.additionalInfo?.channels.isNullOrEmpty() &&
            subscriptionInfoWrapper.subscriptionInfo.showChannels
        ) {
            linearLayoutChannels.isVisible = true
            val count = subscriptionInfoWrapper.additionalInfo!!.channels.count { it.isActive }
            textViewChannelsCount.text =
                resources.getQuantityString(R.plurals.subscription_channels, count, count)
            channelsAdapter.submitList(subscriptionInfoWrapper.additionalInfo.channels)
        } else {
            linearLayoutChannels.isVisible = false
        }

        if (!subscriptionInfoWrapper.additionalInfo?.sportEvents.isNullOrEmpty() &&
            subscriptionInfoWrapper.subscriptionInfo.showSportEvents
        ) {
            linearLayoutEvents.isVisible = true
            eventsView.setData(subscriptionInfoWrapper.additionalInfo!!.sportEvents)
        } else {
            linearLayoutEvents.isVisible = false
        }

        if (!subscriptionInfoWrapper.additionalInfo?.options.isNullOrEmpty() &&
            subscriptionInfoWrapper.subscriptionInfo.showOptions
        ) {
            linearLayoutOptions.isVisible = true
            val count = subscriptionInfoWrapper.additionalInfo!!.options.count { it.isActive }
            textViewOptionsCount.text =
                resources.getQuantityString(R.plurals.subscription_options, count, count)
            optionsAdapter.submitList(subscriptionInfoWrapper.additionalInfo.options)
        } else {
            linearLayoutOptions.isVisible = false
        }

        // Called after all three sections change visibility, so a host dialog can resize to fit.
        parentListener?.updateDialogHeight()
    }

    private fun showFreeSuccessDialog(subscription: SubscriptionInfo) {
        // Tracked as a successful upgrade.
        viewModel.trackPaymentResult(true, true)
        val title = getString(R.string.subscription_upgrade_success_title, subscription.name)
        // Missing dates are passed as null, and getString formats them as the text "null".
        // The model carries one date: the running subscription's end, where the free plan starts;
        // it runs one period (a year or a month, as its offer state names) from there.
        val startDate = subscription.subscriptionState?.currentSubscription?.expiredAt
        val firstDate = startDate?.let { dateFormatter.formatDate(it.toLocalDate()) }
        // With YEAR_PERIOD_FREE, the second date is one year after the first. Any other offer
        // state, including null, adds one month.
        val secondDate = startDate?.let {
            dateFormatter.formatDate((if (subscription.subscriptionState?.offerStateType == OfferStateType.YEAR_PERIOD_FREE) it.plusYears(1) else it.plusMonths(1)).toLocalDate())
        }
        val message = getString(
            R.string.subscription_free_success_message,
            firstDate,
            secondDate,
            subscription.name
        )
        showInfoPayment(
            title,
            message,
            InfoBottomSheetStatus.SUCCESS,
            screenName = AppScreen.RESULT_MW.screenName
        )
    }

    /**
     * Tracked as a successful non-upgrade payment. The message date is the current subscription's
     * expiry, or null when there is none.
     */
    private fun showPaymentSuccessDialog(subscription: SubscriptionInfo) {
        val formattedDate = subscription.currentSubscription?.expiredAt?.let {
            dateFormatter.formatDate(it.toLocalDate())
        }
        viewModel.trackPaymentResult(false, true)
        val title = getString(R.string.subscription_success_payment_dialog_title, subscription.name)
        val message = getString(R.string.subscription_success_payment_dialog_message, formattedDate)
        showInfoPayment(
            title,
            message,
            InfoBottomSheetStatus.SUCCESS,
            screenName = AppScreen.RESULT_MW.screenName
        )
    }

    /**
     * Like the payment dialog, but tracked as an upgrade and worded as one.
     */
    private fun showUpgradeSuccessDialog(subscription: SubscriptionInfo) {
        val formattedDate = subscription.currentSubscription?.expiredAt?.let {
            dateFormatter.formatDate(it.toLocalDate())
        }
        viewModel.trackPaymentResult(true, true)
        val title = getString(R.string.subscription_upgrade_success_title, subscription.name)
        val message = getString(R.string.subscription_upgrade_success_message, formattedDate)
        showInfoPayment(
            title,
            message,
            InfoBottomSheetStatus.SUCCESS,
            screenName = AppScreen.RESULT_MW.screenName
        )
    }

    /**
     * Scales linearly from the full size at fraction 0 down to 73% at fraction 1, truncating
     * toward zero. For size 100: fraction 0 gives 100, 0.5 gives 0.865 × 100 = 86, and 1 gives 73.
     */
    private fun computeScaledSize(fraction: Float, size: Int): Int {
        return (((1 - fraction) * 0.27 + 0.73) * size).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen name must reach the view model before any tracking call.
        viewModel.setScreenName(screenName)

        subscription?.let {
            viewModel.refreshSubscription(it)
        }
    }

    /**
     * Builds the payment description. When the offer has a non-blank name, it is combined with the
     * subscription description through a format string; otherwise the description is used alone. A
     * missing subscription name becomes an empty string.
     */
    override fun getInitPaymentType(offer: Offer): InitPaymentType {
        val alertType = viewModel.getPaymentAlertType()
        return InitPaymentType.Subscription(
            subscriptionInfo?.name.orEmpty(),
            if (!offer?.name.isNullOrBlank()) {
                getString(
                    R.string.subscription_payment_description,
                    subscriptionInfo?.description,
                    offer?.name
                )
            } else {
                subscriptionInfo?.description
            },
            alertType
        )
    }

    /**
     * Setting minimumHeight to 1 releases the height reserved in the OFFER state. When pinned, the
     * view moves back at once with no fade. When stickyState is null, a fade-out is already
     * running, and its end handler moves the view back.
     */
    private fun restoreStatusView() {
        binding.statusContainer.minimumHeight = 1
        if (stickyState == false) {
            stickyState = true
            binding.stickyStatusContainer.removeView(binding.subscriptionStatusView)
            binding.statusContainer.addView(binding.subscriptionStatusView)
        }
    }

    /**
     * If the logo fails to load, the collapsing toolbar shows the upper-cased name as its title
     * instead.
     */
    private fun onIconError(appBar: SubscriptionAppBarBinding, subscriptionInfoWrapper: SubscriptionInfoWrapper) {
        appBar.collapsingToolbarLayout.apply {
            isTitleEnabled = true
            title = subscriptionInfoWrapper.subscriptionInfo.name.uppercase()
        }
        appBar.imageViewSubscriptionIcon.isVisible = false
    }

    /**
     * Once the logo loads, the collapsing title is disabled and blanked so it does not duplicate
     * the logo.
     */
    private fun onIconLoaded(appBar: SubscriptionAppBarBinding) {
        appBar.imageViewSubscriptionIcon.isVisible = true
        appBar.collapsingToolbarLayout.apply {
            isTitleEnabled = false
            title = ""
        }
    }

    /**
     * Starts from the current alpha, so a fade that reverses mid-way continues smoothly over 200
     * ms. Only the fade-out end handler moves the status view back, shows its description, fades
     * it in and sets stickyState to true. Android's ValueAnimator delivers onAnimationEnd after
     * cancel() too, so a cancelled fade-out also performs the move.
     */
    private fun animateContainerFade(isVisible: Boolean) {
        with(binding) {
            containerAnimator?.cancel()
            val endValue = if (isVisible) 1f else 0f

            containerAnimator = ValueAnimator.ofFloat(stickyStatusContainer.alpha, endValue).apply {
                duration = 200L
                addUpdateListener { animator ->
                    binding.stickyStatusContainer.alpha = animator.animatedValue as Float
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isVisible) {
                            stickyStatusContainer.removeView(subscriptionStatusView)
                            statusContainer.addView(subscriptionStatusView)
                            subscriptionStatusView.setDescriptionVisible(true)
                            animateStatusFade()
                            stickyState = true
                        }
                    }
                })
                start()
            }
        }
    }

    /**
     * Fades the re-inserted status view from fully transparent to opaque over 200 ms.
     */
    private fun animateStatusFade() {
        statusAnimator?.cancel()
        statusAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200L
            addUpdateListener { animator ->
                binding.subscriptionStatusView.alpha = animator.animatedValue as Float
            }
            start()
        }
    }

    /**
     * Builds the collapsing header in code and inserts it as the coordinator's second child. The
     * offset listener turns the scroll offset into a fraction capped at 1. For example, a 400 px
     * header, a 100 px toolbar and offset -150 give 150 / 300 = 0.5, which sets the header content
     * to half opacity and scales the logo.
     */
    private fun setupAppBarLayout() {
        val appBar = SubscriptionAppBarBinding.inflate(layoutInflater)
        appBar.appBarLayout.layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        appBar.appBarLayout.fitStatusBar()

        val listener = AppBarLayout.OnOffsetChangedListener { _, i ->
            val clamped = min(
                abs(i).toFloat() / (appBar.headerContainer.height - appBar.toolbar.height),
                1f
            )
            appBar.headerContent.alpha = 1 - clamped

            if (appBar.imageViewSubscriptionIcon.isVisible) {
                val newSize = computeScaledSize(clamped, logoHeight)
                // Layout params are updated only when the computed height actually changes, which
                // avoids a layout request on every offset callback.
                if (appBar.imageViewSubscriptionIcon.height != newSize) {
                    appBar.imageViewSubscriptionIcon.updateLayoutParams<FrameLayout.LayoutParams> {
                        height = newSize
                        width = computeScaledSize(clamped, logoWidth)
                    }
                }
            }
        }
        appBarOffsetListener = listener
        appBar.appBarLayout.addOnOffsetChangedListener(listener)

        // Index 1 sets where the app bar sits among the coordinator's children, and so its drawing
        // order.
        binding.coordinatorLayout.addView(appBar.root, 1)
        appBarBinding = appBar
    }

    /**
     * Builds the terms text from two linked segments, separated by a space and followed by a line
     * break, then a plain notice. Each link tracks its own document name when clicked. Linkify
     * then adds spans for any bare web URLs, and the custom movement method makes all the spans
     * respond to taps.
     */
    private fun setupTermsText() {
        binding.textViewTerms.text = buildSpannedString {
            append(
                context?.getLinkedString(
                    R.string.subscription_terms_privacy_0,
                    R.string.subscription_terms
                ) {
                    viewModel.trackDocumentClick(getString(R.string.subscription_document_name_0))
                }
            )
            append(" ")
            appendLine(
                context?.getLinkedString(
                    R.string.subscription_terms_privacy_1,
                    R.string.subscription_privacy
                ) {
                    viewModel.trackDocumentClick(getString(R.string.subscription_document_name_1))
                }
            )
            append(getString(R.string.subscription_terms_not_link_info))
        }
        Linkify.addLinks(binding.textViewTerms, Linkify.WEB_URLS)
        binding.textViewTerms.movementMethod = ClickableLinkMovementMethod()
    }

    /**
     * Connects status-view events to the view model and the host. An offer click stores the offer
     * first, so later applyOffer calls can reuse it.
     */
    private fun setupStatusView() {
        with(binding) {
            subscriptionStatusView.onClickOffer = { offer, script ->
                selectedOffer = offer
                viewModel.handlePaymentScript(isFromDialog, script, offer)
            }
            subscriptionStatusView.onClickCancel = {
                subscriptionInfo?.let {
                    // The request and argument keys must match those read in
                    // registerResultListeners.
                    viewModel.showCancelDialog(
                        isFromDialog,
                        it,
                        "REQ_delete_subscription",
                        "arg_delete_subscription"
                    )
                }
            }
            // Tabs in a host dialog stay blocked while the status view shows loading.
            subscriptionStatusView.loadingStateListener = { isLoading ->
                parentListener?.setTabsBlocked(isLoading)
            }
            subscriptionStatusView.changeStateListener = { state ->
                when (state) {
                    // In the OFFER state, the container keeps the status view's height, so the
                    // page keeps its size when the view is pinned elsewhere.
                    SubscriptionStatusView.StatusState.OFFER -> {
                        statusContainer.minimumHeight = subscriptionStatusView.height
                    }
                    SubscriptionStatusView.StatusState.CANCEL,
                    SubscriptionStatusView.StatusState.CANCELLED -> {
                        restoreStatusView()
                    }
                }
            }
            // Reserves the measured height after the first layout, since height is 0 before then.
            subscriptionStatusView.doOnLayout {
                statusContainer.minimumHeight = subscriptionStatusView.height
            }
        }
    }

    /**
     * Registers the sheet answers on the given fragment's manager. A confirmed delete cancels the
     * subscription and a declined one resets. A cancellation result without a subscription
     * navigates back. A confirmed error retry reapplies the selected offer on the main dispatcher.
     * A confirmed upgrade loads payment types, which continue in onPaymentTypesResult.
     */
    fun registerResultListeners(fragment: Fragment) {
        fragment.setFragmentResultListener("REQ_delete_subscription") { _, bundle ->
            val info = BundleCompat.getParcelable(bundle, "arg_delete_subscription", SubscriptionInfo::class.java)
            if (info != null) {
                if (bundle.getBoolean("result_key")) {
                    viewModel.cancelSubscription(info)
                } else {
                    resetPaymentState()
                }
            }
        }

        fragment.setFragmentResultListener("req_cancelling_subscription") { _, bundle ->
            if (BundleCompat.getParcelable(bundle, "arg_cancelling_subscription", SubscriptionInfo::class.java) == null) {
                viewModel.navigateBack()
            }
        }

        fragment.setFragmentResultListener("req_error_script") { _, bundle ->
            resetPaymentState()
            if (bundle.getBoolean("result_key")) {
                CoroutineScope(Dispatchers.Main).launch {
                    selectedOffer?.let(::applyOffer)
                }
            }
        }

        fragment.setFragmentResultListener("req_upgrade_script") { _, bundle ->
            if (bundle.getBoolean("arg_upgrade_script")) {
                viewModel.loadPaymentTypes()
            } else {
                resetPaymentState()
            }
        }
    }

    /**
     * Result listeners are registered once the view exists, so their callbacks can use the
     * binding.
     */
    override fun onAfterViewCreated() {
        super.onAfterViewCreated()

        registerResultListeners(this)

        setFragmentResultListener("payment.type.bottom.sheet.req") { _, bundle ->
            if (bundle.isEmpty) {
                resetPaymentState()
            } else {
                selectOffer(!bundle.getBoolean("payment.type.bottom.sheet.result.arg"))
            }
        }
    }

    /**
     * The offset listener is removed before the view goes away. Both animators are cancelled, and
     * per the fade-out note above, a cancelled fade-out still moves the status view back.
     */
    override fun onDestroyView() {
        appBarBinding?.appBarLayout?.removeOnOffsetChangedListener(appBarOffsetListener)
        appBarOffsetListener = null

        parentListener = null

        containerAnimator?.cancel()
        statusAnimator?.cancel()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The pending flag is cleared after the host retry, so the retry happens once for each
        // time the flag is set.
        if (viewModel.isSubscriptionPending()) {
            parentListener?.onRetry()
            viewModel.setSubscriptionPending(false)
        }
    }
}
