/*
 * Bridges the logout confirmation dialog to the profile fragment, so that confirming shows
 * progress and asks the fragment's presenter to delete the device.
 */
package android.matchclub.ru.matchtv.ui.profile

import android.matchclub.ru.matchtv.ui.profile.dialog.DialogExit

class ProfileV3FragmentExitCallback(private val fragment: ProfileV3Fragment) : DialogExit.Callback {

    override fun onExit() {
        fragment.showProgress()
        fragment.mPresenter!!.deleteDevice()
    }

}
