/*
 * Shows the about screen: the app version, an organization line with the current year, and entries
 * for writing to support, the FAQ, the user agreement and the privacy policy. initViews binds the
 * view model and observes its version, user and navigate-event LiveData. onCreateData starts the
 * web-view check and the version load, and initFromArguments wires the toolbar and the click
 * listeners. Tapping write-us loads the stored user, and a successful load hands the user back to
 * the view model. The view model then either navigates or fires the event that copies the support
 * email. Document entries open in-app only when the web-view check has finished with true, and in
 * an external browser otherwise.
 */
package com.zentafen.club.presentation.about

import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updatePadding
import androidx.fragment.app.createViewModelLazy
import com.zentafen.club.R
import com.zentafen.club.data.model.Document
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentAboutUsBinding
import com.zentafen.club.presentation.base.BaseFragment
import java.time.Year
import nskobfuscated.browser.ExternalBrowser
import nskobfuscated.extensions.applyInsets
import nskobfuscated.extensions.copyText
import nskobfuscated.extensions.hideSnack
import nskobfuscated.extensions.setScrollChangeListener
import nskobfuscated.extensions.snack
import nskobfuscated.extensions.snackError
import nskobfuscated.plugins.ActivityPlugin
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class AboutUsFragment : BaseFragment(R.layout.fragment_about_us) {

    /**
     * Built from requireView(), so the binding must only be read while the fragment has a view.
     */
    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentAboutUsBinding.bind(fragment.requireView())
    }
    /**
     * The view model is created on first access, using the owner and factory supplied by the
     * fragment's producers.
     */
    private val viewModel: AboutUsViewModel by createViewModelLazy(
        AboutUsViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    override val screenName: String = AppScreen.ABOUT.screenName

    override fun initPlugins() {
        super.initPlugins()
        addPlugin(ActivityPlugin(requireActivity()))
    }

    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)

            // Loading and error leave the version text as it is; only success fills about_version
            // with the version name and code.
            observeLiveData(appVersionResult) { result ->
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> {
                        val appVersion = result.value
                        binding.textViewAboutVersion.text = getString(
                            R.string.about_version,
                            appVersion.version,
                            appVersion.code
                        )
                    }
                }
            }
            // This first pass reacts only to success and passes the loaded user to the view model
            // to pick a destination.
            observeLiveData(userResult) { result ->
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> onUserLoaded(result.value.user)
                }
                // This second pass over the same result reacts only to errors and shows the error
                // message in a snack.
                when (result) {
                    is Resource.Loading -> Unit
                    is Resource.Error -> snackError(result.error.message)
                    is Resource.Success -> Unit
                }
            }
            // Fires only when the view model finds no user destination. If context is null the
            // copy is skipped, but the snack is still shown.
            observeLiveData(navigateEvent) {
                context?.copyText(getString(R.string.about_write_us_email))
                snack(getString(R.string.about_write_us_email_copied))
            }
        }
    }

    override fun onCreateData() {
        // The web-view flag is set asynchronously, so any document tap made before the check
        // finishes goes to the external browser.
        viewModel.checkWebViewEnabled()
        viewModel.loadAppVersion()
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            setupToolbar()
            setupOrganizationText()
            // Write-us does not navigate by itself; the outcome arrives through the userResult and
            // navigateEvent observers.
            itemAboutWriteUs.setOnClickListener {
                viewModel.loadUser()
            }
            itemAboutFaq.setOnClickListener {
                openDocument(R.string.about_faq, R.string.about_faq_url, AppScreen.FAQ.screenName)
            }
            itemAboutUserAgreement.setOnClickListener {
                openDocument(
                    R.string.about_user_agreement,
                    R.string.about_user_agreement_url,
                    AppScreen.AGREEMENT.screenName
                )
            }
            itemAboutPrivacyPolicy.setOnClickListener {
                openDocument(
                    R.string.about_privacy_policy,
                    R.string.about_privacy_policy_url,
                    AppScreen.PRIVACY_POLICY.screenName
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any snack still showing when the screen returns, such as the email-copied
        // confirmation.
        hideSnack()
    }

    private fun setupToolbar() {
        with(binding) {
            toolbarAbout.setNavigationOnClickListener {
                // The navigation icon hands control to the view model's default command instead of
                // popping the back stack here.
                viewModel.emitDefaultCommand()
            }
            // Combining system bars and IME gives the larger bottom inset. For example, a 48px
            // navigation bar with a 300px keyboard open pads the root by 300px.
            toolbarAbout.applyInsets { insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                root.updatePadding(bottom = bars.bottom)
            }
            nestedScrollViewAbout.setScrollChangeListener(toolbarAbout)
        }
    }

    private fun setupOrganizationText() {
        with(binding) {
            // Pushes the organization text down when the content is shorter than the scroll view
            nestedScrollViewAbout.doOnPreDraw { view ->
                val topPadding = (view.measuredHeight - layoutAboutContent.measuredHeight).coerceAtLeast(0)
                // doOnPreDraw runs once, before the next draw. For example, an 800px scroll view
                // with 600px of content gives 200px of padding, while 900px of content gives 0
                // because of coerceAtLeast.
                textViewAboutOrganization.updatePadding(top = topPadding)
            }
            // The year is read from the device clock each time the views are set up.
            textViewAboutOrganization.text = getString(
                R.string.about_organization,
                Year.now().value.toString()
            )
        }
    }

    private fun openDocument(documentTitleRes: Int, documentUrlRes: Int, analystScreenName: String) {
        // Comparing with true treats null, meaning the check has not finished, the same as
        // disabled.
        if (viewModel.webViewEnabled == true) {
            viewModel.openDocumentLink(
                Document(
                    title = getString(documentTitleRes),
                    url = getString(documentUrlRes)
                ),
                analystScreenName
            )
        } else {
            // The browser path drops analystScreenName; only the in-app route passes it on.
            ExternalBrowser.openUrl(
                requireContext(),
                resources.getString(documentUrlRes)
            )
        }
    }
}
