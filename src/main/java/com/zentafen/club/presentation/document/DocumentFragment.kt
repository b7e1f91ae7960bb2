/*
 * Shows a document in a WebView and keeps a state view in step with the page load. onCreateData
 * asks the view model to load the document from the navigation arguments, and initViews loads each
 * URL the view model emits. WebView callbacks switch the state view between loading, success and
 * error, and errors are also reported to analytics. Retry on the state view calls onCreateData
 * again.
 */
package com.zentafen.club.presentation.document

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.databinding.FragmentDocumentBinding
import nskobfuscated.document.DocumentFragmentArgs
import nskobfuscated.document.DocumentViewModel
import nskobfuscated.extensions.applyInsetsPadding
import nskobfuscated.error.ErrorInfo
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class DocumentFragment : BaseFragment(R.layout.fragment_document) {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Built by ViewBindingFactory from the fragment's current view, so it can only be read while
     * that view exists.
     */
    private val binding by viewBinding(ViewBindingFactory())

    private val navArgs by navArgs<DocumentFragmentArgs>()

    private val viewModel by createViewModelLazy(
        DocumentViewModel::class,
        storeProducer = FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    /**
     * Read from the navigation arguments on each access rather than stored.
     */
    override val screenName: String get() = navArgs.screenName

    override fun initViews() {
        viewModel.run {
            bindViewModel(this)
            // Each URL the view model publishes is loaded into the WebView, so a retry that emits
            // a new URL reloads the page.
            observeLiveData(url) {
                binding.webView.loadUrl(it)
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.root.applyInsetsPadding()
        binding.stateViewFlipper.setRetryMethod(::onCreateData)
        setupToolbar()
        setupWebView()
    }

    override fun onCreateData() {
        viewModel.loadDocument(navArgs.document)
    }

    /**
     * The WebView is stopped and destroyed before the base teardown, while the binding can still
     * reach it.
     */
    override fun onDestroyView() {
        binding.run {
            webView.stopLoading()
            webView.destroy()
        }
        super.onDestroyView()
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            setNavigationOnClickListener { viewModel.onBackClick() }
            title = navArgs.title
        }
    }

    private fun setupWebView() {
        binding.run {
            // A page start shows the loading state, and a page finish switches it to success.
            webView.setOnPageStartedListener { _, _, _ ->
                stateViewFlipper.setStateFromResult(Resource.loading(Unit))
            }

            webView.setOnPageFinishedListener { _, _ ->
                stateViewFlipper.setStateFromResult(Resource.success(Unit))
            }

            // Reports the load error to analytics and shows it in the state view
            webView.setOnErrorReceivedListener { _, _, webResourceError ->
                val description = webResourceError.description.toString()
                analyticsManager.trackEvent(ErrorEvent(description))
                // The same description is used as the throwable message and both text fields of
                // ErrorInfo, next to the WebView error code.
                stateViewFlipper.setStateFromResult(
                    Resource.error<Unit>(
                        Throwable(description),
                        errorInfo = ErrorInfo(webResourceError.errorCode, description, description)
                    )
                )
            }
        }
    }

    /**
     * Binds the view already inflated from the layout passed to BaseFragment instead of inflating
     * a new one.
     */
    private class ViewBindingFactory : ((BaseFragment) -> FragmentDocumentBinding) {
        override fun invoke(fragment: BaseFragment): FragmentDocumentBinding =
            FragmentDocumentBinding.bind(fragment.requireView())
    }
}
