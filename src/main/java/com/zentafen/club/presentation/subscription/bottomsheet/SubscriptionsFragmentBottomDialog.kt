/*
 * Shows a bottom sheet for buying access: a subscription, a pay-per-view item, or both as two
 * tabs, depending on which navigation arguments are present. setupViews builds a non-swipeable
 * pager whose page count and page fragments follow those two arguments, attaches tabs to it and
 * registers result listeners, while bindViews ties an IP check in the view model to the state
 * layout. The subscription page gets this fragment as its PaymentHost, and the completion, pending
 * and success callbacks each post a fragment result to the caller and dismiss the sheet. Every
 * dismissal, cancel included, also posts a close-screen result.
 */
package com.zentafen.club.presentation.subscription.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.data.model.subscription.InfoBottomSheetStatus
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.FragmentSubscriptionsBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import com.zentafen.club.presentation.base.basepay.BasePayFragment
import com.zentafen.club.presentation.infobottomsheet.InfoBottomSheetDialogFragment
import com.zentafen.club.presentation.subscription.buyppv.BuyPpvFragment
import com.zentafen.club.presentation.subscription.subscriptioninfo.SubscriptionInfoFragment
import com.zentafen.club.presentation.views.CustomTabLayout
import com.zentafen.club.presentation.views.bindTabItem
import nskobfuscated.common.TeamsPagerAdapter as PagerAdapter
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.extensions.getCurrentFragment
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.setChildFragmentResultListener
import nskobfuscated.pager.PageHelper
import nskobfuscated.payment.PaymentHost
import nskobfuscated.state.Resource as LoadResult
import nskobfuscated.subscription.SubscriptionsFragmentBottomDialogArgs
import nskobfuscated.subscription.SubscriptionsViewModel

class SubscriptionsFragmentBottomDialog :
    BaseBottomSheetDialogFragment(R.layout.fragment_subscriptions_bottom_dialog),
    PaymentHost {
    
    /**
     * Bound from requireView, so it is only usable between view creation and onDestroyView.
     */
    private val binding: FragmentSubscriptionsBottomDialogBinding by viewBinding { fragment ->
        FragmentSubscriptionsBottomDialogBinding.bind(fragment.requireView())
    }
    /**
     * Whether subscriptionInfo and ppvId are null decides the page count, the header layout,
     * dragging and the starting page.
     */
    private val navArgs: SubscriptionsFragmentBottomDialogArgs by navArgs()
    val viewModel: SubscriptionsViewModel by createViewModelLazy(
        SubscriptionsViewModel::class,
        { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory },
    )
    var sheetDialog: androidx.appcompat.app.AppCompatDialog? = null
    val parentDialog: androidx.appcompat.app.AppCompatDialog? = null
    /**
     * Holds the pager from setupViews until onDestroyView and reports the height used as the
     * sheet's peek height.
     */
    private val pageHelper = PageHelper()
    private var tabMediator: TabLayoutMediator? = null
    
    /**
     * requireContext throws IllegalStateException when the fragment is not attached.
     */
    val hostContext: Context
        get() = requireContext()

    /**
     * Reruns the same IP check that the error state's retry action calls.
     */
    override fun onRetry() {
        viewModel.checkIp()
    }

    override fun bindViews() {
        with(viewModel) {
            bindViewModel(this)
            // Each emitted result updates the state layout through handleCheckIpResult.
            observeCheckIp(this@SubscriptionsFragmentBottomDialog) {
                handleCheckIpResult(this, it)
            }
        }
    }
    
    override fun setupViews(savedInstanceState: Bundle?) {
        with(binding) {
            // Swiping is off, so pages change only through tab taps or setCurrentItem.
            viewPagerSubscriptionDialog.isUserInputEnabled = false
            stateLayout.setMeasureAllChildren(navArgs.subscriptionInfo == null)
            
            // The adapter builds each page through createPageFragment with the page count chosen
            // below.
            viewPagerSubscriptionDialog.adapter =
                PagerAdapter(
                    this@SubscriptionsFragmentBottomDialog,
                    when {
                        // Both present gives 2 pages (subscription, then pay-per-view), both
                        // missing gives 0, and exactly one present gives 1.
                        navArgs.subscriptionInfo != null && navArgs.ppvId != null -> 2
                        navArgs.subscriptionInfo == null && navArgs.ppvId == null -> 0
                        else -> 1
                    },
                ) {
                    createPageFragment(it)
                }
            textViewDescription.text = navArgs.subscriptionInfo?.description
            
            // The header follows the same three cases: single subscription, single pay-per-view,
            // or tabs.
            when {
                navArgs.subscriptionInfo != null && navArgs.ppvId == null -> {
                    customTabLayout.isVisible = false
                    textViewTitle.isVisible = false
                    textViewDescription.isVisible =
                        !navArgs.subscriptionInfo?.description.isNullOrBlank()
                    frameLayoutSingleTab.isVisible = true
                    // The branch condition already guarantees subscriptionInfo is non-null here.
                    bindLogo(navArgs.subscriptionInfo!!)
                }
                
                navArgs.subscriptionInfo == null && navArgs.ppvId != null -> {
                    customTabLayout.isVisible = false
                    textViewTitle.isVisible = false
                    textViewDescription.isVisible = false
                    frameLayoutSingleTab.isVisible = true
                    imageViewLogo.setImageResource(R.drawable.ic_ppv_buy_tab)
                }
                
                else -> {
                    customTabLayout.isVisible = true
                    textViewTitle.isVisible = true
                    textViewDescription.isVisible =
                        !navArgs.subscriptionInfo?.description.isNullOrBlank()
                    frameLayoutSingleTab.isVisible = false
                }
            }
            
            // The starting page is set before the mediator attaches, so the tabs start on the
            // restored page.
            restorePagerPosition()
            tabMediator = TabLayoutMediator(
                customTabLayout.tabLayout,
                viewPagerSubscriptionDialog,
            ) { tab, position ->
                configureTab(tab, position)
            }.also {
                it.attach()
            }
            
            pageHelper.setViewPager(viewPagerSubscriptionDialog)
            
            // The error info sheet is shown in childFragmentManager, so its result arrives through
            // the child listener.
            setChildFragmentResultListener(REQUEST_KEY_INFO_SHEET) { _, _ ->
                onInfoSheetResult()
            }
            
            // Registered on the parent fragment manager, where the payment-type sheet posts its
            // result.
            setFragmentResultListener(REQUEST_KEY_PAYMENT_TYPE) { _, bundle ->
                onPaymentTypeResult(bundle)
            }
        }
    }

    /**
     * The helper measures the current page and its callback becomes the BottomSheetDialog's peek
     * height; the cast leaves it unset if the dialog is another type.
     */
    override fun updateDialogHeight() {
        pageHelper.calculateHeight(binding.viewPagerSubscriptionDialog.currentItem) { height ->
            (dialog as? BottomSheetDialog)?.behavior?.peekHeight = height
        }
    }

    /**
     * The caller gets an empty success result, and dismiss then also triggers onDismiss's
     * close-screen result.
     */
    override fun onPaymentCompleted() {
        setFragmentResult(REQUEST_SUBSCRIPTION_RESULT_CAME, bundleOf())
        dismiss()
    }

    /**
     * The transaction id may be null and is passed through unchanged.
     */
    override fun onPaymentPending(transactionId: Int?) {
        setFragmentResult(
            REQUEST_SUBSCRIPTION_PENDING_CAME,
            bundleOf(REQUEST_SUBSCRIPTION_PENDING_KEY to transactionId),
        )
        dismiss()
    }

    override fun onSubscriptionSuccess() {
        setFragmentResult(
            REQUEST_SUBSCRIPTION_DIALOG_RESULT,
            bundleOf(REQUEST_SUBSCRIPTION_DIALOG_SUCCESS_KEY to true),
        )
        dismiss()
    }

    /**
     * Blocking makes every tab's view non-clickable; unblocking restores clicks.
     */
    override fun setTabsBlocked(isBlocked: Boolean) {
        repeat(binding.customTabLayout.tabLayout.tabCount) { index ->
            binding.customTabLayout.tabLayout.getTabAt(index)
                ?.view?.isClickable = isBlocked.not()
        }
    }

    /**
     * Runs only for user cancels, before onDismiss, so the caller sees the cancel result before
     * the close-screen result.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(REQUEST_SUBSCRIPTION_DIALOG_CANCELED_BY_USER, Bundle.EMPTY)
        super.onCancel(dialog)
    }

    /**
     * A null or blank error falls back to the default message; any result from this sheet goes to
     * onInfoSheetResult.
     */
    override fun showPaymentError(error: String?) {
        InfoBottomSheetDialogFragment.newInstance(
            title = getString(R.string.subscription_error_payment_dialog_title),
            message = error?.takeIf { it.isNotBlank() }
                ?: getString(R.string.subscription_error_payment_dialog_message),
            resultKey = REQUEST_KEY_INFO_SHEET,
            status = InfoBottomSheetStatus.ERROR,
        ).show(childFragmentManager, TAG_INFO_BOTTOM_SHEET)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Forces portrait before the dialog is built, writing only when the orientation differs.
        if (activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Dragging is disabled when there is no subscriptionInfo, which is the pay-per-view-only
        // case.
        val isDraggable = navArgs.subscriptionInfo != null
        return super.onCreateDialog(savedInstanceState).setExpandAtStart(
            disableDrag = !isDraggable,
            fullHeight = false,
        )
    }

    /**
     * Posted on every dismissal, whether from a cancel, a payment callback or onInfoSheetResult.
     */
    override fun onDismiss(dialog: DialogInterface) {
        setFragmentResult(REQUEST_CLOSE_SUBSCRIPTION_SCREEN, bundleOf())
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // Detaches the pager so the helper does not reference views that are being destroyed.
        pageHelper.setViewPager(null)
        releasePaymentHost()
        super.onDestroyView()
    }

    private fun handleCheckIpResult(
        subscriptionsViewModel: SubscriptionsViewModel,
        result: LoadResult<CheckIp>,
    ) {
        // The state layout reflects every result; only an error also installs a retry action.
        binding.stateLayout.setStateFromResult(result)
        when (result) {
            is LoadResult.Success -> Unit
            is LoadResult.Error -> {
                result.error
                // Retry calls checkIp on the view model passed in, which is this fragment's view
                // model.
                binding.stateLayout.setRetryMethod { subscriptionsViewModel.checkIp() }
            }
            is LoadResult.Loading -> Unit
        }
    }

    private fun createPageFragment(position: Int): Fragment {
        val subscriptionInfo = navArgs.subscriptionInfo
        // Page 0 is the subscription page only when subscriptionInfo exists; every other page is
        // pay-per-view.
        return if (subscriptionInfo != null && position == 0) {
            SubscriptionInfoFragment.create(navArgs.subscriptionInfo, true).also {
                it.setPaymentHost(this)
            }
        } else {
            // The last argument is true only when the pay-per-view page is page 0, that is, when
            // there is no subscriptionInfo.
            BuyPpvFragment.newInstance(navArgs.ppvId, navArgs.ppvName, position == 0)
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Uses the same page rule as createPageFragment, so each tab matches its page.
        if (navArgs.subscriptionInfo != null && position == 0) {
            val subscriptionInfo = navArgs.subscriptionInfo!!
            bindTabItem(
                tab,
                CustomTabLayout.TabInfo(
                    title = subscriptionInfo.name,
                    imageUrl = subscriptionInfo.logo?.url?.let { Uri.parse(it) },
                    imageSize = subscriptionInfo.logo?.size,
                    extra = subscriptionInfo.id,
                ),
            )
        } else {
            bindTabItem(
                tab,
                CustomTabLayout.TabInfo(
                    title = getString(R.string.buy_ppv_tab_name),
                    drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_ppv_buy_tab),
                    extra = id,
                ),
            )
        }
    }

    /**
     * Whatever the info sheet sends, the caller gets the success-result key and the sheet closes.
     */
    private fun onInfoSheetResult() {
        setFragmentResult(REQUEST_SUBSCRIPTION_RESULT_CAME, bundleOf())
        dismiss()
    }

    private fun onPaymentTypeResult(bundle: Bundle) {
        // The page visible when the payment-type result arrives is the one that gets it.
        val fragment = binding.viewPagerSubscriptionDialog.getCurrentFragment(childFragmentManager)
        if (!bundle.isEmpty) {
            // The stored boolean is inverted before it goes to selectOffer; an empty bundle
            // instead resets the subscription page's payment state.
            val paymentTypeResult = !bundle.getBoolean("payment.type.bottom.sheet.result.arg")
            if (fragment is BasePayFragment) {
                fragment.selectOffer(paymentTypeResult)
            }
        } else if (fragment is SubscriptionInfoFragment) {
            fragment.resetPaymentState()
        }
    }

    private fun restorePagerPosition() {
        // Without subscriptionInfo the start page is 0; otherwise it is selectedPage from the
        // arguments.
        binding.viewPagerSubscriptionDialog.setCurrentItem(
            if (navArgs.subscriptionInfo == null) 0 else navArgs.selectedPage,
            false,
        )
    }

    private fun bindLogo(subscriptionInfo: SubscriptionInfo) {
        with(binding) {
            // Scales the logo width to keep the image's aspect ratio at the view's height
            imageViewLogo.updateLayoutParams<ViewGroup.LayoutParams> {
                // Width = view height ÷ logo height × logo width; with a 100 px view and a 200×50
                // logo that gives 400. Without a logo size the factors are the view's own size, so
                // the width stays the same.
                width = (
                    height.toFloat() / (subscriptionInfo.logo?.size?.height ?: height) *
                        (subscriptionInfo.logo?.size?.width ?: width)
                    ).toInt()
            }
            // If the image fails to load, the subscription name is shown as text in its place.
            imageViewLogo.loadImage(
                subscriptionInfo.logo?.url,
                null,
                onError = {
                    textViewSubscriptionName.isVisible = true
                    imageViewLogo.isVisible = false
                    textViewSubscriptionName.text = subscriptionInfo.name
                },
                onSuccess = {
                    textViewSubscriptionName.isVisible = false
                    imageViewLogo.isVisible = true
                },
            )
        }
    }

    /**
     * Request and bundle keys shared with the screens that listen for this sheet's results.
     */
    companion object {
        private const val TAG_INFO_BOTTOM_SHEET = "info_bottom_sheet_tag"
        private const val REQUEST_KEY_INFO_SHEET = "info_bottom_sheet_req"
        private const val REQUEST_KEY_PAYMENT_TYPE = "payment.type.bottom.sheet.req"
        private const val REQUEST_SUBSCRIPTION_RESULT_CAME =
            "subscription_result_success_req"
        private const val REQUEST_SUBSCRIPTION_PENDING_CAME =
            "subscription_result_pending_req"
        private const val REQUEST_SUBSCRIPTION_PENDING_KEY =
            "subscription_pending_key"
        private const val REQUEST_SUBSCRIPTION_DIALOG_RESULT =
            "subscription_result_success_req"
        private const val REQUEST_SUBSCRIPTION_DIALOG_SUCCESS_KEY =
            "subscription_success_key"
        private const val REQUEST_SUBSCRIPTION_DIALOG_CANCELED_BY_USER =
            "subscription_dialog_closed_key"
        private const val REQUEST_CLOSE_SUBSCRIPTION_SCREEN =
            "subscription_close_screen"
    }
}
