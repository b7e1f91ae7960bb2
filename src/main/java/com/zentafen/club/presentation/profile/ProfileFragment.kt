package com.zentafen.club.presentation.profile

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.profile.guest.GuestProfileFragment
import com.zentafen.club.presentation.profile.user.UserProfileFragment
import nskobfuscated.databinding.FragmentProfileBinding
import nskobfuscated.viewbinding.fragmentViewBinding

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {
    /**
     * Only this container reports the screen; the guest and user children disable parent handling
     * themselves.
     */
    override val screenName: String = AppScreen.PROFILE.screenName
    override val isParentEnabled: Boolean = false
    private val binding: FragmentProfileBinding by fragmentViewBinding { fragment: BaseFragment ->
        FragmentProfileBinding.bind(fragment.requireView())
    }

    private val viewModel: ProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentFragment(savedInstanceState)
    }

    override fun initViews() {
        bindViewModel(viewModel)
    }

    private fun createContentFragment(): BaseFragment {
        return if (viewModel.isAuthorized)
            UserProfileFragment.newInstance()
        else GuestProfileFragment.newInstance()
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // Listens on the parent manager, where the auth flow posts its result; tied to this
        // fragment's lifecycle so it stops when it is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "auth_result_request_code",
            this,
            ::onAuthResult,
        )
    }

    /**
     * Only a successful sign-in triggers a reload; a missing key reads as false, so cancelled or
     * failed attempts leave the screen as is.
     */
    private fun onAuthResult(requestKey: String, bundle: Bundle) {
        val result = bundle.getBoolean("is_auth_success_key")
        if (result) {
            // The whole navigation stack is rebuilt rather than swapping the child, so every
            // screen reflects the new auth state.
            viewModel.reloadStack()
        }
    }

    override fun onCreateData() {}

    // Shows the user or guest profile depending on the authorization state
    private fun addContentFragment(savedInstanceState: Bundle?) {
        // On recreation the child fragment manager restores the previous content fragment, so
        // adding another would stack a duplicate. Auth state is therefore only checked on first
        // creation.
        if (savedInstanceState == null) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainerProfile, createContentFragment())
                .commit()
        }
    }
}
