package com.zentafen.club.presentation.welcome

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.AuthButtonTypes
import com.zentafen.club.data.model.AuthSettingsInfo
import com.zentafen.club.data.model.GidInfo
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import com.vk.id.AccessToken
import com.vk.id.VKIDAuthFail
import com.vk.id.onetap.common.OneTapOAuth
import com.vk.id.onetap.common.OneTapStyle
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthResult
import nskobfuscated.args.WelcomeArgs
import nskobfuscated.auth.AuthResult
import nskobfuscated.databinding.FragmentWelcomeBinding
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.extensions.applyWindowInsets
import nskobfuscated.extensions.isNightMode
import nskobfuscated.extensions.snackError
import nskobfuscated.state.Resource
import nskobfuscated.ui.loadingController
import nskobfuscated.openauth.OpenAuthToken
import ru.ralveto.sdk.GidSdk

class WelcomeFragment : BaseFragment(R.layout.fragment_welcome) {

    private var isBackEnabled = false

    private val binding by viewBinding(FragmentWelcomeBinding::bind)
    private val viewModel: WelcomeViewModel by viewModels()
    private val args: WelcomeArgs by navArgs()
    private val messageHelper by lazy { requireActivity().loadingController() }

    override val isParentEnabled: Boolean
        get() = isBackEnabled

    override val screenName: String
        get() = AppScreen.WELCOME.screenName

    override fun onCreateData() = Unit

    override fun initViews() {
        bindViewModel(viewModel)
        observe(viewModel.authSettings, ::onSettingsState)
        observe(viewModel.actionEvent, ::onAuthResult)
        observe(viewModel.gidInfo, ::onGidState)
        observe(viewModel.authResult, ::onAuthState)
        observe(viewModel.unitEvent) { onAuthSuccess(viewModel) }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.root.applyWindowInsets()
        // The Yandex launcher is registered here, during view setup, and its handler is captured
        // by the click listener below.
        val yandexLauncher = viewModel.registerYandexLauncher(this)
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        // It always runs proceedWithAuth instead of the default back behavior.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) { onBackPressed() }
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        binding.buttonGid.setOnClickListener(::onGidClick)
        binding.buttonYandex.setOnClickListener { onYandexClick(yandexLauncher, it) }

        // The One Tap style follows the current night mode, which is set only once at setup.
        binding.oneTapVk.style =
            if (context.isNightMode()) OneTapStyle.Dark()
            else OneTapStyle.Light()

        binding.oneTapVk.setCallbacks(
            ::onVkTokenReceived,
            ::onVkAuthFailed
        )
    }

    fun showError(error: String) {
        snackError(error)
    }

    fun submitOpenAuthToken(openAuthToken: OpenAuthToken) {
        viewModel.loginWithGid(openAuthToken)
    }

    private fun proceedWithAuth() {
        when (args.mode) {
            // In the start flow no fragment result is sent, and the view model opens the start
            // screen.
            AuthMode.START_FLOW -> {
                viewModel.openStartScreen()
            }

            AuthMode.REGULAR_FLOW -> {
                // Leaving by back or the toolbar in the regular flow reports a failed sign-in to
                // the caller, under the same result key and target that onAuthSuccess uses with
                // true.
                setFragmentResult(
                    "auth_result_request_code",
                    bundleOf(
                        "auth_target" to args.target,
                        "is_auth_success_key" to false
                    )
                )
                viewModel.skip()
            }
        }
    }

    private fun applyAuthSettings(authSettingsInfo: AuthSettingsInfo) {
        val visibleCount = listOf(
            authSettingsInfo.vkAuth,
            authSettingsInfo.gidAuth,
            authSettingsInfo.yandexAuth
        ).count { it }

        binding.textViewDescription.apply {
            // The description is hidden when fewer than two sign-in methods are enabled, for
            // example when only VK and nothing else is allowed.
            visibility = if (visibleCount < 2) View.GONE else View.VISIBLE
        }

        authSettingsInfo.authMethodOrder.forEach { type ->
            when (type) {
                // Removing the view first and re-adding it appends it at the end, so the buttons
                // end up in the order given by authMethodOrder, and disabled methods stay
                // detached. The remove call does nothing when the view is not attached.
                AuthButtonTypes.GID -> {
                    binding.buttonsContainer.removeView(binding.buttonGid)
                    if (authSettingsInfo.gidAuth) binding.buttonsContainer.addView(binding.buttonGid)
                }

                AuthButtonTypes.VK -> {
                    binding.buttonsContainer.removeView(binding.oneTapVk)
                    if (authSettingsInfo.vkAuth) binding.buttonsContainer.addView(binding.oneTapVk)
                }

                AuthButtonTypes.YANDEX -> {
                    binding.buttonsContainer.removeView(binding.buttonYandex)
                    if (authSettingsInfo.yandexAuth) binding.buttonsContainer.addView(binding.buttonYandex)
                }

                else -> {}
            }
        }
    }

    private fun handleAuthResult(result: YandexAuthResult) {
        when (result) {
            is YandexAuthResult.Success -> {
                viewModel.loginWithYandex(result.token.value)
            }

            is YandexAuthResult.Failure -> {
                snackError(getString(R.string.welcome_auth_error))
            }

            // A cancelled Yandex sign-in shows nothing.
            YandexAuthResult.Cancelled -> Unit
        }
    }

    private fun onAuthResult(result: YandexAuthResult) {
        handleAuthResult(result)
    }

    private fun onGidState(state: Resource<GidInfo>) {
        binding.buttonGid.bindResult(state)
        when (state) {

            is Resource.Loading -> Unit

            is Resource.Error -> {
                // A zero error code shows the generic error text; any other code shows the message
                // carried by the error.
                if (state.error.code == 0) {
                    snackError(getString(R.string.welcome_auth_error))
                } else {
                    snackError(state.error.message)
                }
            }

            is Resource.Success -> {
                val info = state.value
                // The Success payload is not read here; success only triggers opening the GID SDK.
                openGidSdk()
            }
        }
    }

    private fun onAuthState(state: Resource<AuthResult>) {
        // The message helper sees every state, including Loading, before the Error message and the
        // Success handoff below.
        messageHelper.control(state)
        when (state) {
            is Resource.Loading -> Unit
            is Resource.Error -> snackError(state.error.message)
            is Resource.Success -> {
                val result = state.value
                // The mode and target from the arguments go with the result, so the view model
                // decides where to go next.
                viewModel.handleAuthResult(
                    authResult = result,
                    mode = args.mode,
                    target = args.target
                )
            }
        }
    }

    private fun onAuthSuccess(viewModel: WelcomeViewModel) {
        setFragmentResult(
            "auth_result_request_code",
            bundleOf("auth_target" to args.target, "is_auth_success_key" to true)
        )
        // The success result is posted before the view model's default command runs.
        viewModel.emitDefaultCommand()
    }

    private fun onSettingsState(state: Resource<AuthSettingsInfo>) {
        binding.stateViewFlipper.setStateFromResult(state)
        when (state) {
            is Resource.Success -> {
                applyAuthSettings(state.value)
            }
            else -> {}
        }
    }

    private fun onBackPressed() {
        proceedWithAuth()
    }

    private fun onNavigationClick(view: View) {
        proceedWithAuth()
    }

    private fun onGidClick(view: View) {
        viewModel.requestGidInfo()
    }

    private fun onYandexClick(
        registerForActivityResult: ActivityResultLauncher<YandexAuthLoginOptions>,
        view: View
    ) {
        registerForActivityResult.launch(YandexAuthLoginOptions())
    }

    private fun onVkTokenReceived(auth: OneTapOAuth?, token: AccessToken) {
        viewModel.loginWithVk(token.token)
    }

    private fun onVkAuthFailed(auth: OneTapOAuth?, fail: VKIDAuthFail) {
        // A cancelled VK sign-in is ignored silently; every other failure shows the generic error.
        when (fail) {
            is VKIDAuthFail.Canceled -> Unit
            else -> snackError(getString(R.string.welcome_auth_error))
        }
    }

    private fun openGidSdk() {
        // Guards against the fragment being detached when the GID state arrives, since
        // requireContext would throw.
        if (context != null) {
            try {
                requireContext().startActivity(GidSdk.createOAuth2BrowserIntent())
            } catch (_: ActivityNotFoundException) {
                // No activity can handle the primary flow, use the alternative one
                requireContext().startActivity(GidSdk.createOAuth2WebViewIntent())
            }
        }
    }

    companion object
}
