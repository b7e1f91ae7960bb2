package nskobfuscated.authdialog

import com.zentafen.club.R
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.args.WelcomeArgs

/**
 * AuthBottomDialog's view model: the button opens the sign-in for the target (in the regular flow, so
 * the result goes back to the screen that asked); a cancel closes the dialog once its result is set.
 */
class AuthViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    private var cancelling = false

    fun selectTarget(target: AuthTarget) {
        navigate(NavDestination.Navigate(R.id.welcomeFragment, WelcomeArgs(AuthMode.REGULAR_FLOW, target).toBundle()))
    }

    fun startCancel() {
        cancelling = true
    }

    fun finishCancel() {
        if (cancelling) {
            cancelling = false
            navigate(NavDestination.Back)
        }
    }
}
