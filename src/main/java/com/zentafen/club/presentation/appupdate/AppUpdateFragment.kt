/*
 * Shows an update prompt whose title, description, toolbar icon and button behaviour all depend on
 * the isCritical navigation argument. Setup runs through BaseFragment hooks: initViews binds the
 * view model, and initFromArguments applies insets, wires the toolbar and fills the texts via
 * bindViews. Both the toolbar's navigation click and the update button read isCritical and
 * updateUrl from the same navigation arguments, and both feed the view model and
 * InAppUpdateManager.
 */
package com.zentafen.club.presentation.appupdate

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.databinding.FragmentAppUpdateBinding
import com.zentafen.club.presentation.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nskobfuscated.appupdate.AppUpdateFragmentArgs
import nskobfuscated.appupdate.AppUpdateViewModel
import nskobfuscated.clicks.click
import nskobfuscated.inappupdate.InAppUpdateManager
import nskobfuscated.insets.applyStatusBarInsets
import nskobfuscated.viewbinding.viewBinding

@AndroidEntryPoint
class AppUpdateFragment : BaseFragment(R.layout.fragment_app_update) {

    @Inject
    lateinit var inAppUpdateManager: InAppUpdateManager

    /**
     * The binding is built from requireView(), so it may only be read once the fragment's view
     * exists, as in initFromArguments and bindViews.
     */
    private val binding: FragmentAppUpdateBinding by viewBinding { fragment ->
        FragmentAppUpdateBinding.bind(fragment.requireView())
    }
    private val navArgs: AppUpdateFragmentArgs by navArgs()
    private val viewModel: AppUpdateViewModel by viewModels()

    override fun onCreateData() {}

    override fun initViews() {
        bindViewModel(viewModel)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            root.applyStatusBarInsets()
            // The listener is always set, but for a critical update bindViews then clears the
            // navigation icon, so there is no button to tap.
            toolbar.setNavigationOnClickListener(::onNavigationClick)
            bindViews()
        }
    }

    private fun bindViews() {
        with(binding) {
            // For example, isCritical = true gives the critical texts and no close icon, leaving
            // the update button as the only action.
            if (navArgs.isCritical) {
                title.text = getString(R.string.app_update_critical_title)
                description.text = getString(R.string.app_update_critical_description)
                toolbar.navigationIcon = null
            } else {
                title.text = getString(R.string.app_update_not_critical_title)
                description.text = getString(R.string.app_update_not_critical_description)
                toolbar.setNavigationIcon(R.drawable.ic_close)
            }
            buttonUpdate.click(action = ::onUpdateClicked)
        }
    }

    /**
     * The clicked view is unused; tapping close for a non-critical update still passes updateUrl
     * to the view model.
     */
    private fun onNavigationClick(view: View) {
        viewModel.onUpdateRequested(updateUrl = navArgs.updateUrl)
    }

    private fun onUpdateClicked() {
        // The critical flag is passed through unchanged as showUpdateRequired.
        inAppUpdateManager.startUpdate(showUpdateRequired = navArgs.isCritical)
        // A non-critical update also hands the update URL to the view model.
        if (!navArgs.isCritical) {
            viewModel.onUpdateRequested(updateUrl = navArgs.updateUrl)
        }
    }
}
