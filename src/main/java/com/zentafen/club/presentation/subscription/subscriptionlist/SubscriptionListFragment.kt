/*
 * Shows the user's subscriptions through a chain of view-model results. Creating data starts an IP
 * check, and a successful check starts the subscription load. A successful load fills the adapter
 * and may raise a region warning built from the stored IP check result. All three observers share
 * one state flipper, so each decides when to overwrite it, and its retry action points at
 * whichever call failed last. A cancel goes through a confirmation dialog whose answer returns as
 * a fragment result, then through the cancel observer, which reloads the list.
 */
package com.zentafen.club.presentation.subscription.subscriptionlist

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.zentafen.club.R
import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.FragmentSubscriptionListBinding
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import kotlin.NoWhenBranchMatchedException
import nskobfuscated.adapters.SubscriptionAdapter
import nskobfuscated.extensions.configure
import nskobfuscated.extensions.orDefault
import nskobfuscated.extensions.setOnRefresh
import nskobfuscated.extensions.setupParentInitialPadding
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.state.Resource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

@Suppress("TooManyFunctions")
class SubscriptionListFragment :
    BaseFragment(R.layout.fragment_subscription_list) {
    companion object

    /**
     * Created lazily, taking its store owner and factory from this fragment.
     */
    private val viewModel: SubscriptionListViewModel by createViewModelLazy(
        SubscriptionListViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this),
    )

    @Inject
    lateinit var dateFormatter: DateFormatter

    /**
     * Bound through requireView, so it can only be read while the fragment has a view.
     */
    private val binding: FragmentSubscriptionListBinding by viewBinding(BindingFactory())

    override val screenName: String = AppScreen.SUBSCRIPTIONS_LIST.screenName

    /**
     * Injected, so it outlives any one view; onDestroyView detaches it.
     */
    @Inject
    lateinit var adapter: SubscriptionAdapter

    /**
     * Does nothing unless the fragment is attached, an IP check result exists and that result
     * reports the region as not allowed.
     */
    private fun showRegionErrorDialog(checkIp: CheckIp?) {
        if (context != null && checkIp != null && !checkIp.isAllowed) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(
                    buildSpannedString {
                        // The heading is the country, or the region error title given to orDefault
                        // as its fallback.
                        bold {
                            append(
                                checkIp.country.orDefault(getString(R.string.subscription_region_error_title)),
                            )
                        }
                        append("\n\n")
                        checkIp.message?.let {
                            append(it)
                        }
                    },
                ).setPositiveButton(getString(R.string.next)) { dialog, _ -> dialog.dismiss() }
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                    // Only the negative button reaches the view model; the positive button just
                    // closes the dialog.
                    viewModel.emitDefaultCommand()
                }.show()
        }
    }

    override fun initViews() {
        bindViewModel(viewModel)
        // Every non-empty IP check state, including loading, reaches the flipper before the
        // branches below run.
        observeLiveData(viewModel.checkIpResult) { result ->
            if (!result.isEmpty) {
                // An empty result is not pushed to the flipper here; the Empty branch below shows
                // the error state and installs a retry.
                binding.stateViewFlipper.setStateFromResult(result)
            }
            val isLoading = result is Resource.Loading
            if (!isLoading) {
                when (result) {
                    is Resource.Empty -> {
                        val error = result.errorInfo
                        binding.stateViewFlipper.setStateFromResult(result)
                        // Retry repeats the IP check rather than the list load, because the list
                        // is fetched only after a successful check.
                        binding.stateViewFlipper.setRetryMethod {
                            viewModel.checkIp()
                        }
                    }
                    is Resource.PaymentResultTypes -> {
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            if (!isLoading && result !is Resource.Empty) {
                when (result) {
                    is Resource.PaymentResultTypes -> {
                        val checkIp = result.data
                        // The list load starts here; the check data is read back later from
                        // checkIpResult.
                        viewModel.loadSubscriptions()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        observeLiveData(viewModel.subscriptionsResult) { result ->
            val isLoading = result is Resource.Loading
            if (!isLoading) {
                when (result) {
                    is Resource.Empty -> {
                        val error = result.errorInfo
                        binding.stateViewFlipper.setStateFromResult(result)
                        binding.stateViewFlipper.setRetryMethod { viewModel.loadSubscriptions() }
                    }
                    is Resource.PaymentResultTypes -> {
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // Loading is applied only when the flipper isn't already loading, so one loading state
            // following another, such as the IP check handing over to the list load, isn't applied
            // again.
            if (isLoading) {
                if (!binding.stateViewFlipper.isLoading) {
                    binding.stateViewFlipper.setStateFromResult(result)
                }
            } else {
                when (result) {
                    is Resource.Empty -> {
                    }
                    is Resource.PaymentResultTypes -> {
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            if (!isLoading && result !is Resource.Empty) {
                when (result) {
                    is Resource.PaymentResultTypes -> {
                        val subscriptions = result.data
                        binding.stateViewFlipper.setStateFromResult(result)
                        adapter.submitList(subscriptions)
                        // Reads the IP check's current LiveData value; if that value is null or
                        // not a Resource, the as? cast gives null and no dialog appears. Because
                        // this runs on every successful load, the warning can return after
                        // refreshes and after cancel reloads.
                        val checkIp = (viewModel.checkIpResult.value as? Resource<CheckIp>)?.getDataOrNull()
                        showRegionErrorDialog(checkIp)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        observeLiveData(viewModel.cancelResult) { result ->
            if (!result.isLoading) {
                binding.stateViewFlipper.setStateFromResult(result)
            }
            val isLoading = result is Resource.Loading
            if (!isLoading) {
                when (result) {
                    is Resource.Empty -> {
                        val error = result.errorInfo
                        // On failure the flipper is set to a success state so the list stays
                        // visible, and the error shows only as a snackbar.
                        binding.stateViewFlipper.setStateFromResult(Resource.success(Unit))
                        showSnackbar(error.message)
                    }
                    is Resource.PaymentResultTypes -> {
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            if (!isLoading && result !is Resource.Empty) {
                when (result) {
                    is Resource.PaymentResultTypes -> {
                        val info = result.data
                        // Only the date part of the expiry is formatted; with no current
                        // subscription or no expiry, no cancel message appears, but the list still
                        // reloads.
                        val time = info.currentSubscription?.expiredAt?.toLocalDate()
                        if (time != null) {
                            viewModel.showCancelResult(info, dateFormatter.formatDate(time))
                        }
                        viewModel.loadSubscriptions()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        val binding = binding
        viewModel.setScreenName(screenName)
        binding.linearLayoutSubscriptions.setupParentInitialPadding()
        binding.recyclerViewSubscriptions.let { recycler ->
            adapter.setOnSubscribeClick { viewModel.openSubscriptionInfo(it) }
            // The request and argument keys passed here must match the ones that
            // onAfterViewCreated listens for.
            adapter.setOnDeleteClick { info ->
                viewModel.showCancelDialog(
                    info,
                    "REQ_delete_subscription",
                    "arg_delete_subscription",
                )
            }
            recycler.adapter = adapter
            recycler.configure()
        }
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClick()
        }
        // Pull-to-refresh reloads only the list and doesn't repeat the IP check.
        binding.swipeRefreshLayout.let { swipeRefreshLayout ->
            swipeRefreshLayout.setOnRefresh {
                viewModel.loadSubscriptions()
            }
        }
        adapter.setOnDetailsClick { info ->
            viewModel.openSubscriptionInfo(info)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached before super runs, leaving it no hold
        // on the destroyed RecyclerView.
        binding.recyclerViewSubscriptions.adapter = null
        super.onDestroyView()
    }

    override fun onAfterViewCreated() {
        // Cancels only when the subscription comes back under the matching argument key and
        // result_key is true; a missing parcelable or a false answer does nothing.
        setFragmentResultListener(
            "REQ_delete_subscription",
        ) { _, bundle ->
            BundleCompat.getParcelable(
                bundle,
                "arg_delete_subscription",
                SubscriptionInfo::class.java,
            )?.let { info ->
                if (bundle.getBoolean("result_key")) {
                    viewModel.cancelSubscription(info)
                }
            }
        }
        // A payment update reloads the list and passes the change on as a req_update result, so
        // listeners of that key can refresh too.
        setFragmentResultListener(
            "req_update_payment",
        ) { _, bundle ->
            if (bundle.getBoolean("arg_update_payment")) {
                viewModel.loadSubscriptions()
                setFragmentResult(
                    "req_update",
                    bundleOf("arg_update" to true),
                )
            }
        }
        // A pending-subscription result reloads the list, whatever its bundle holds.
        setFragmentResultListener(
            "subscription_result_pending_req",
        ) { _, _ ->
            viewModel.loadSubscriptions()
        }
    }

    /**
     * Data starts with the IP check; its success observer then triggers the list load.
     */
    override fun onCreateData() {
        viewModel.checkIp()
    }
}
