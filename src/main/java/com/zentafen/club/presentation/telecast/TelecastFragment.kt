/*
 * Decides which player screen to open for a telecast and shows loading and error states on a state
 * view flipper until then. The work runs as a chain of observed LiveData streams. onCreateData
 * starts the trial check. Its result either marks the trial done or loads the telecast, the
 * trial-done result then loads the telecast, and the telecast result navigates away. Retry
 * restarts the chain from the trial check, and the close buttons on the loading and error views
 * both emit the view model's default command.
 */
package com.zentafen.club.presentation.telecast

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.databinding.FragmentTelecastBinding
import nskobfuscated.extensions.applyInsetsPadding
import nskobfuscated.navigation.TelecastFragmentArgs
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import androidx.fragment.app.viewModels

class TelecastFragment : BaseFragment(R.layout.fragment_telecast) {

    override val screenName: String = AppScreen.TV_ITEM.screenName
    override val isParentEnabled = false

    /**
     * Supplies channelId, telecastId, an optional ready telecast, the player id, openChat and
     * isPastTelecast; every step of the chain reads them again from here.
     */
    private val navArgs by navArgs<TelecastFragmentArgs>()
    private val binding by viewBinding { fragment -> FragmentTelecastBinding.bind(fragment.requireView()) }
    private val viewModel: TelecastViewModel by viewModels()

    override fun onCreateData() {
        // Starts the chain, both when the screen is created and from retryLoad.
        viewModel.checkTrialViewed(navArgs.channelId)
    }

    override fun initViews() = with(viewModel) {
        bindViewModel(this)

        // Only non-success results reach the flipper here, so a successful check leaves the
        // visible state to the next step.
        observeLiveData(trialViewedLiveData) { result ->
            if (!result.isSuccess) binding.stateViewFlipper.setStateFromResult(result)
            when (result) {
                is Resource.Loading,
                is Resource.Empty -> Unit
                is Resource.PaymentResultTypes -> {
                    // A true result first goes through markTrialDone; loadTelecast then waits
                    // until trialDoneLiveData reports.
                    if (result.data) {
                        markTrialDone(navArgs.channelId)
                    } else {
                        loadTelecast(navArgs.channelId, navArgs.telecastId, navArgs.telecast)
                    }
                }
            }
        }

        observeLiveData(trialDoneLiveData) { result ->
            if (result is Resource.Loading) binding.stateViewFlipper.setStateFromResult(result)
            when(result){
                is Resource.Empty -> {
                    // Empty and PaymentResultTypes both continue to loadTelecast, so either of
                    // these outcomes of the trial call leads to the same load.
                    loadTelecast(navArgs.channelId, navArgs.telecastId, navArgs.telecast)
                }
                is Resource.Loading -> Unit
                is Resource.PaymentResultTypes -> {
                    loadTelecast(navArgs.channelId, navArgs.telecastId, navArgs.telecast)
                }
            }
        }

        observeLiveData(telecastLiveData) { result ->
            binding.stateViewFlipper.setStateFromResult(result)
            when (result) {
                is Resource.Loading,
                is Resource.Empty -> Unit
                is Resource.PaymentResultTypes -> {
                    val telecastAndSignedIn = result.data
                    val telecast = telecastAndSignedIn.telecast
                    val channel = telecast?.channel
                    // Without a telecast, a channel or a channel TV icon, the telecast player is
                    // used; only a fully described channel goes to the Valvoro player.
                    if (telecast == null || channel == null || channel.tvIconUrl == null) {
                        openTelecastPlayer(
                            telecastAndSignedIn,
                            navArgs.channelId,
                            navArgs.telecastId,
                            navArgs.telecastPlayerId,
                            navArgs.openChat,
                            navArgs.isPastTelecast,
                        )
                    } else {
                        openValvoroPlayer(
                            navArgs.channelId,
                            telecast,
                            navArgs.openChat,
                        )
                    }
                }
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) = with(binding) {
        root.applyInsetsPadding()
        // Retry reruns the whole chain from checkTrialViewed rather than only the step that
        // failed.
        stateViewFlipper.setRetryMethod {
            retryLoad()
        }
        // Both buttons are looked up inside the flipper's own state views; their handlers do the
        // same thing.
        val errorCloseButton = stateViewFlipper.findViewById<ImageView>(R.id.imageViewPlayerErrorClose)
        val loadingCloseButton = stateViewFlipper.findViewById<ImageView>(R.id.imageViewPlayerLoadingClose)

        errorCloseButton.setOnClickListener(::onErrorCloseClick)
        loadingCloseButton.setOnClickListener(::onLoadingCloseClick)
    }

    private fun retryLoad() {
        onCreateData()
    }

    private fun onErrorCloseClick(view: View) {
        viewModel.emitDefaultCommand()
    }

    private fun onLoadingCloseClick(view: View) {
        viewModel.emitDefaultCommand()
    }
}
