/*
 * Shows a bottom sheet that asks the user to sign in for one action, with its text chosen by the
 * target passed in the navigation arguments. Tapping the action button sends the mapped AuthTarget
 * to the view model. Cancelling posts that same mapped target as a fragment result under
 * "return_from_auth_key". The authTarget mapping is recomputed from navArgs each time it is read.
 */
package com.zentafen.club.presentation.authdialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.databinding.FragmentAuthBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.authdialog.AuthBottomDialogArgs
import nskobfuscated.authdialog.AuthViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import nskobfuscated.viewbinding.viewBinding

class AuthBottomDialog : BaseBottomSheetDialogFragment(R.layout.fragment_auth_bottom_dialog) {
    /**
     * The binding is built by BindingFactory from requireView(), so reading it before the
     * fragment's view exists throws.
     */
    private val binding: FragmentAuthBottomDialogBinding by viewBinding(BindingFactory())

    private val viewModel: AuthViewModel by viewModels()
    private val navArgs: AuthBottomDialogArgs by navArgs()

    // Maps the dialog's target to the target handed over to the auth flow
    private val authTarget: AuthTarget
        get() = when (val dialogTarget = navArgs.target) {
            is AuthDialogTarget.Broadcast -> AuthTarget.Broadcast(dialogTarget.id)
            is AuthDialogTarget.Like, AuthDialogTarget.FavoriteTournament -> AuthTarget.Like
            is AuthDialogTarget.Interests -> AuthTarget.Interests
            is AuthDialogTarget.Subscriptions -> AuthTarget.Standard
            is AuthDialogTarget.Chat -> AuthTarget.Chat
            is AuthDialogTarget.Telecast -> AuthTarget.Telecast(dialogTarget.channelId, dialogTarget.telecastId)
            is AuthDialogTarget.Subscribe -> AuthTarget.Subscribe
            is AuthDialogTarget.VideoCategory -> AuthTarget.VideoCategory
        }

    /**
     * Nothing to load; no listeners beyond those set in setupViews.
     */
    override fun onCreateData() = Unit

    override fun bindViews() {
        bindViewModel(viewModel)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.actionButton.setOnClickListener {
            viewModel.selectTarget(authTarget)
        }
        // The text comes from the target's descId, so Broadcast, Telecast and Subscribe all show
        // the same ppv description.
        binding.descriptionText.setText(this.getString(navArgs.target.descId))
    }

    override fun onCancel(dialog: DialogInterface) {
        // startCancel runs before the result is posted and finishCancel runs after it, so
        // setFragmentResult sits between the two view model calls.
        viewModel.startCancel()
        // Tells the caller which target the cancelled auth was meant for
        setFragmentResult("return_from_auth_key", bundleOf("auth_target" to authTarget))
        viewModel.finishCancel()
    }

    companion object
}
