/*
 * Shows the signed-in user's profile screen. It asks the view model for the user, social networks,
 * subscriptions, user devices and smart devices, observes each LiveData stream, and writes
 * successful values into the descriptions of the menu rows. Row clicks are forwarded to view model
 * navigation methods. Logout goes through a confirmation dialog, and the view model's logout
 * stream then drives a loadable result dialog. A "req_update" fragment result refetches the user
 * and subscriptions, and the binding is built from the fragment's view, so it is only reachable
 * while that view exists.
 */
package com.zentafen.club.presentation.profile.user

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import com.zentafen.club.R
import com.zentafen.club.data.model.Setting
import com.zentafen.club.data.model.SmartDevice
import com.zentafen.club.data.model.SocialNetwork
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.FragmentUserProfileBinding
import com.zentafen.club.presentation.base.BaseFragment

import javax.inject.Inject

import nskobfuscated.alerts.DialogBuilder
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.dialog.LoadableResultDialog
import nskobfuscated.dialog.loadableResultDialog
import nskobfuscated.extensions.fixViewPadding
import nskobfuscated.extensions.joinToStringWithLast
import nskobfuscated.extensions.resourcesOrNull
import nskobfuscated.extensions.snackError
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.results.observeFragmentResult
import nskobfuscated.state.Resource

class UserProfileFragment : BaseFragment(R.layout.fragment_user_profile) {

    /**
     * BindingFactory binds to requireView(), so touching binding before the view is created or
     * after it is destroyed throws.
     */
    private val binding by viewBinding(BindingFactory())

    private val hasTopBar: Boolean = false

    private val hasBottomBar: Boolean = false

    /**
     * Used only by bindSubscriptions to format the expiry date of a single current subscription.
     */
    @Inject
    lateinit var dateFormatter: DateFormatter

    private val viewModel by viewModels<UserProfileViewModel>()

    /**
     * Only starts requests; their results come back through the LiveData streams observed in
     * initViews. Each stored-data call comes before its matching fetch, except for smart devices,
     * where loadSmartDevices follows the other fetches.
     */
    override fun onCreateData() {
        viewModel.loadStoredUser()
        viewModel.loadStoredSocialNetworks()
        viewModel.loadStoredSubscriptions()
        viewModel.loadUserDevices()
        viewModel.fetchUser()
        viewModel.fetchSubscriptions()
        viewModel.fetchDevices()
        viewModel.fetchSocialNetworks()
        viewModel.loadSmartDevices()
        viewModel.fetchSmartDevices()
    }

    /**
     * bindViewModel runs before the observers are attached, and each stream gets its own handler
     * below.
     */
    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.user) {
            onUserResult(it)
        }
        observeLiveData(viewModel.socialNetworks) {
            onSocialsResult(it)
        }
        observeLiveData(viewModel.subscriptions) {
            onSubscriptionsResult(it)
        }
        observeLiveData(viewModel.userDevices) {
            onDevicesResult(it)
        }
        observeLiveData(viewModel.smartDevices) {
            onSmartTvsResult(it)
        }
        // One dialog instance is created here and captured by the logout observer, so every logout
        // result, loading included, updates the same dialog.
        val actionModal = loadableResultDialog()
        observeLiveData(viewModel.logout) {
            onActionResult(actionModal, viewModel, it)
        }
    }

    /**
     * Inside with(binding), root, stateView and buttonLogout are binding properties, and the setup
     * helpers run first so that all listeners exist before any data arrives.
     */
    override fun initFromArguments(savedInstanceState: Bundle?) = with(binding) {
        setupToolbar()
        setupSocials()
        setupClickListeners()

        root.fixViewPadding()
        // A retry reloads only the user, not the other sections.
        stateView.setRetryMethod(::retryLoad)
        buttonLogout.setOnClickListener(::onLogoutClick)

        // Reload profile data when the settings screen reports a change
        observeFragmentResult(key = "req_update") { _, bundle ->
            val updated = bundle.getBoolean("arg_update")
            // Only a true flag triggers the refetch; a bundle without "arg_update" gives false
            // from getBoolean, so nothing is reloaded.
            if (updated) {
                viewModel.fetchUser()
                viewModel.fetchSubscriptions()
            }
        }
    }

    private fun onUserResult(result: Resource<User?>) = with(binding) {
        // The state view tracks only the user stream, so loading or failure in other sections is
        // not reflected there.
        stateView.setStateFromResult(result)
        // A Success carrying a null user leaves the previously bound views unchanged.
        when (result) {
            is Resource.Success -> result.value?.let { bindUser(it) }
            else -> Unit
        }
    }

    private fun onSocialsResult(result: Resource<List<SocialNetwork>>) {
        when (result) {
            is Resource.Success -> binding.socialsView.setSocials(result.value)
            else -> Unit
        }
    }

    private fun onSubscriptionsResult(result: Resource<List<SubscriptionInfo>>) {
        when (result) {
            is Resource.Success -> bindSubscriptions(result.value)
            else -> Unit
        }
    }

    private fun onDevicesResult(result: Resource<List<UserDevice>>) {
        when (result) {
            is Resource.Success -> bindDevices(result.value)
            else -> Unit
        }
    }

    private fun onSmartTvsResult(result: Resource<List<SmartDevice>>) {
        when (result) {
            is Resource.Success -> bindSmartTvs(result.value)
            else -> Unit
        }
    }

    private fun onActionResult(
        modal: LoadableResultDialog,
        viewModel: UserProfileViewModel,
        result: Resource<Unit>
    ) {
        // The dialog receives every state. Success also reloads the stack, and Failure
        // additionally shows the error message in a snackbar.
        modal.setResult(result)
        if (result is Resource.Success) viewModel.reloadStack()
        if (result is Resource.Failure) snackError(result.error.message)
    }

    private fun bindUser(user: User) = with(binding) {
        val image = user.image
        // Prefers the original image URL, falls back to the thumbnail, and passes null when there
        // is no image, alongside the placeholder drawable.
        layoutUser.loadIcon(image?.originalUrl ?: image?.thumbUrl, R.drawable.ic_profile_info_placeholder)
        layoutUser.setTitle(user.name)
        bindInterests(user)
        bindPurchaseCount(user)
    }

    private fun bindInterests(user: User) {
        // Labels are joined with the default ", " separator, so two interests labelled A and B
        // become "A, B". An empty selection gives "", which switches to the generic description.
        val interests = user.selectedInterests
            .joinToString(transform = Setting::label)
        binding.menuInterests.setDescription(if (interests.isEmpty()) getString(R.string.profile_menu_interests_description) else interests)
    }

    private fun bindPurchaseCount(user: User) {
        // Zero uses a dedicated empty string instead of a plural form. For any other count, the
        // count serves both as the plural quantity and as the format argument, so 3 picks the
        // plural form for 3 and inserts 3. If resources are unavailable, null is passed as the
        // description.
        val text = when (user.purchaseCount) {
            0 -> getString(R.string.profile_purchase_empty)
            else -> context.resourcesOrNull()?.getQuantityString(
                R.plurals.profile_menu_purchase_count, user.purchaseCount, user.purchaseCount
            )
        }
        binding.menuPurchases.setDescription(text)
    }

    private fun bindDevices(devices: List<UserDevice>) = with(binding) {
        // Joined with ", ". An empty device list leaves an empty description rather than a
        // placeholder text.
        val formattedString = devices.joinToString(transform = { deviceLabel(it) })
        menuDevices.setDescription(formattedString)
    }

    private fun FragmentUserProfileBinding.deviceLabel(device: UserDevice): CharSequence {
        // A device named N with model M shows as "N (M)", and without a model just as N.
        return if (device.model != null) "${device.name} (${device.model})" else device.name
    }

    private fun bindSmartTvs(devices: List<SmartDevice>) = with(binding) {
        // Follows the same zero-versus-plural rule as bindPurchaseCount, keyed on the list size.
        val description = when (val count = devices.size) {
            0 -> getString(R.string.profile_menu_smart_tv_description_activate)
            else -> context.resourcesOrNull()?.getQuantityString(R.plurals.profile_menu_smart_tv_description, count, count)
        }
        menuSmartTv.setDescription(description)
    }

    private fun bindSubscriptions(items: List<SubscriptionInfo>) = with(binding) {
        // Only items that currently have an active subscription are counted.
        val subs = items.filter { it.currentSubscription != null }
        val subtitle = when (subs.size) {
            0 -> getString(R.string.profile_menu_subscription_subtitle_none)
            // With exactly one, the subtitle shows its name and its expiry date formatted by
            // dateFormatter.shortDate.
            1 -> {
                val subscription = subs[0]
                val current = subscription.currentSubscription
                // The filter ensured currentSubscription was non-null; reading it into a local
                // lets expiredAt be accessed without a nullable call.
                if (current != null) {
                    getString(
                        R.string.profile_menu_subscription_subtitle_one,
                        subscription.name,
                        dateFormatter.shortDate(current.expiredAt)
                    )
                } else ""
            }
            else -> {
                // Any count above one uses the "two" string, with the names joined by
                // joinToStringWithLast using the localized last separator.
                val last = getString(R.string.profile_menu_last_separator)
                val joined = subs.joinToStringWithLast(lastSeparator = last, transform = SubscriptionInfo::name)
                getString(R.string.profile_menu_subscription_subtitle_two, joined)
            }
        }
        menuSubscription.setDescription(subtitle)
    }


    private fun onSocialNetworkClick(social: SocialNetwork) {
        // The network object handles its own opening, given a Context, so this throws if the
        // fragment is detached.
        social.click(requireContext())
    }


    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener(::onToolbarNavigationClick)
    }

    private fun setupSocials() = with(binding) {
        socialsView.socialClick = ::onSocialNetworkClick
        // socialsView reports whether the title should show, and the title and subtitle are
        // toggled together.
        socialsView.showTitle = { visible -> setSocialsTitleVisible(visible) }
    }

    /**
     * Each row only forwards its click to a view model navigation call defined below.
     */
    private fun setupClickListeners() = with(binding) {
        layoutUser.setOnClickListener(::onAvatarClick)

        menuSubscription.setOnClickListener(::onSubscriptionsClick)
        menuPurchaseOptions.setOnClickListener(::onPurchasesClick)

        menuSettings.setOnClickListener(::onSettingsClick)
        menuInterests.setOnClickListener(::onInterestsClick)
        menuDevices.setOnClickListener(::onDevicesClick)
        menuSmartTv.setOnClickListener(::onSmartTvClick)

        menuSocials.setOnClickListener(::onSocialNetworksClick)
        menuPurchases.setOnClickListener(::onPurchaseHistoryClick)
    }

    private fun retryLoad() {
        viewModel.loadStoredUser()
        viewModel.fetchUser()
    }

    private fun onToolbarNavigationClick(view: View) {
        // Toolbar navigation emits the view model's default command rather than popping the
        // fragment directly.
        viewModel.emitDefaultCommand()
    }

    private fun onAvatarClick(view: View) {
        viewModel.openEditProfile()
    }

    private fun onSubscriptionsClick(view: View) {
        viewModel.openBuySubscription()
    }

    private fun onPurchasesClick(view: View) {
        viewModel.openBuySubscription()
    }

    private fun onSettingsClick(view: View) {
        viewModel.openSettings()
    }

    private fun onInterestsClick(view: View) {
        viewModel.openInterests()
    }

    private fun onDevicesClick(view: View) {
        viewModel.openDevices()
    }

    private fun onSmartTvClick(view: View) {
        viewModel.openSmartDevices()
    }

    private fun onSocialNetworksClick(view: View) {
        viewModel.openAboutApp()
    }

    private fun onPurchaseHistoryClick(view: View) {
        viewModel.openPurchaseHistory()
    }

    private fun FragmentUserProfileBinding.setSocialsTitleVisible(visible: Boolean) {
        textViewSocialsTitle.isVisible = visible
        textViewSocialsSubtitle.isVisible = visible
    }

    /**
     * The positive button confirms the logout, and the negative one only closes the dialog.
     */
    private fun showLogoutDialog() {
        DialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.logout_dialog_title))
            message(getString(R.string.logout_dialog_description))
            positiveButton(getString(R.string.logout_dialog_exit), ::onLogoutConfirmed)
            negativeButton(getString(R.string.cancel), ::onLogoutCancelled)
        }.show()
    }

    /**
     * Dismisses first, then starts the logout, whose progress and result arrive through the logout
     * stream observed in initViews.
     */
    private fun onLogoutConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        viewModel.logoutUser()
    }

    private fun onLogoutCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onLogoutClick(view: View) = showLogoutDialog()

    companion object {

        // Creates the fragment with no arguments bundle; initFromArguments reads no arguments from
        // it.
        fun newInstance(): UserProfileFragment {
            return UserProfileFragment()
        }
    }

    /**
     * Implements the function type expected by viewBinding, so the binding is created from the
     * fragment's view on first access.
     */
    private class BindingFactory : (BaseFragment) -> FragmentUserProfileBinding {

        override fun invoke(page: BaseFragment): FragmentUserProfileBinding {
            return FragmentUserProfileBinding.bind(page.requireView())
        }
    }
}
