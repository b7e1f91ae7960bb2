package nskobfuscated.navigation

import android.net.Uri
import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.crop.CropFragmentArgs

/** Where the profile editor goes: the avatar crop, back, and the start tab after the account is removed. */
class EditProfileNavDestinations(private val appDestinations: AppDestinations) {
    fun toCrop(uri: Uri): NavDestination = NavDestination.Navigate(R.id.cropFragment, CropFragmentArgs(uri).toBundle())

    fun toPhotoSelection(): NavDestination = NavDestination.Navigate(R.id.photoSelectionBottomDialog)

    fun back(): NavDestination = NavDestination.Back

    fun toStartScreen(startScreen: StartScreen): NavDestination = appDestinations.toStartScreen(startScreen)
}
