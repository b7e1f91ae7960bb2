/*
 * Backs the edit-profile screen. loadUser feeds the stored user into userState, and
 * computeHasChanges and submitProfile both compare the screen's values against that user and
 * against pendingAvatar. Photo work runs in steps: first the source choice, then an optional
 * temporary URI for the camera, then navigation to crop with a URI. Each async result goes to
 * launchLoadData together with the LiveData it fills, and observers see only the read-only views.
 * Account removal and the later move to the start screen are separate calls.
 */
package com.zentafen.club.presentation.editprofile

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.domain.usecase.user.PhotoSelectionBottomDialogResult
import com.zentafen.club.domain.usecase.user.RemoveUserUseCase
import com.zentafen.club.domain.usecase.user.UpdateUserAndAvatarUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.extensions.asLiveData
import nskobfuscated.navigation.EditProfileNavDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource
import nskobfuscated.usecase.GenerateTempImageUseCase
import nskobfuscated.user.GetStoredUserFlowUseCase
import nskobfuscated.usecase.SelectedPhotoDialogUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.validation.TextInputValidator

class EditProfileViewModel(
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val selectedPhotoDialogUseCase: SelectedPhotoDialogUseCase,
    private val generateTempImageUseCase: GenerateTempImageUseCase,
    private val updateUserAndAvatarUseCase: UpdateUserAndAvatarUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val removeUserUseCase: RemoveUserUseCase,
    private val destinations: EditProfileNavDestinations,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Holds the last loaded user. removeAvatar, computeHasChanges and submitProfile all read its
     * data, and each treats a missing value as null.
     */
    private val userState = MutableLiveData<Resource<User>>()
    val user: LiveData<Resource<User>> = userState.asLiveData()

    private val _updateEvents = MutableLiveDataStore<Resource<Unit>>()
    val updateEvents: LiveData<Resource<Unit>> = _updateEvents

    private val hasChangesState = MutableLiveData<Boolean>()
    val hasChanges: LiveData<Boolean> = hasChangesState

    private val _photoSelectionEvents = MutableLiveDataStore<Resource<PhotoSelectionBottomDialogResult>>()
    val photoSelectionEvents: LiveData<Resource<PhotoSelectionBottomDialogResult>> = _photoSelectionEvents

    private val avatarBitmapState = MutableLiveDataStore<Bitmap>()
    val avatarBitmap: LiveData<Bitmap> = avatarBitmapState

    /**
     * Baseline avatar for change checks: an avatar equal to it counts as unchanged in both
     * computeHasChanges and submitProfile. It stays null until setPendingAvatar is called.
     */
    private var pendingAvatar: Bitmap? = null

    private val tempImageUriState = MutableLiveDataStore<Resource<Uri>>()
    val tempImageUri: LiveData<Resource<Uri>> = tempImageUriState

    private val _removeAccountEvents = MutableLiveDataStore<Resource<Unit>>()
    val removeAccountEvents: LiveData<Resource<Unit>> = _removeAccountEvents

    /**
     * Passes the stored-user flow with userState to launchLoadData. The other methods see no user
     * until a result with data arrives.
     */
    fun loadUser() {
        launchLoadData(userState, getStoredUserFlowUseCase.observe(NoParams))
    }

    fun removeAvatar() {
        // Does nothing when no user data is loaded. Otherwise only the image's thumbUrl changes,
        // and a null image stays null. postValue delivers later, so reading userState right after
        // this still gives the old user.
        val current = userState.value
        val currentUser = current?.getDataOrNull()
        if (currentUser != null) {
            val avatar = currentUser.image
            userState.postValue(
                Resource.success(
                    currentUser.copy(image = avatar?.copy(thumbUrl = ""))
                )
            )
        }
    }

    fun setPendingAvatar(bitmap: Bitmap?) {
        pendingAvatar = bitmap
    }

    /**
     * With no user loaded, subscribeNews is null, which never equals the Boolean switch, so the
     * result is true. Example: stored name "Ann" and nickname "Ann", unchanged email, the same
     * switch and an avatar equal to pendingAvatar give false.
     */
    fun computeHasChanges(
        avatar: Bitmap?,
        nickname: String?,
        email: String?,
        isMarketingSwitch: Boolean
    ) {
        // Empty strings are treated the same as missing values
        hasChangesState.setValue(
            pendingAvatar != avatar ||
                userState.value?.getDataOrNull()?.name.takeUnless { it == "" } != nickname.takeUnless { it == "" } ||
                userState.value?.getDataOrNull()?.email.takeUnless { it == "" } != email.takeUnless { it == "" } ||
                userState.value?.getDataOrNull()?.subscribeNews != isMarketingSwitch
        )
    }

    fun generateTempImage() {
        // Must run before onTempImageCaptured, which reads the URI this stores.
        launchLoadData(tempImageUriState, generateTempImageUseCase.execute(NoParams))
    }

    fun showPhotoSelectionDialog(bundle: Bundle) {
        launchLoadData(_photoSelectionEvents, selectedPhotoDialogUseCase.execute(SelectedPhotoDialogUseCase.Params(bundle)))
    }

    fun setAvatarBitmap(bitmap: Bitmap?) {
        // A null bitmap is ignored and leaves the last posted one in place.
        bitmap?.let { avatarBitmapState.postValue(it) }
    }

    fun onImageUriSelected(uri: Uri?) {
        if (uri != null) {
            navigate(destinations.toCrop(uri))
        }
    }

    fun onTempImageCaptured() {
        // Navigates only if the last temp-URI result holds data. Without an earlier
        // generateTempImage, nothing happens.
        tempImageUriState.value?.getDataOrNull()?.let {
            navigate(destinations.toCrop(it))
        }
    }

    fun submitProfile(
        nicknameInputValidator: TextInputValidator,
        emailInputValidator: TextInputValidator,
        avatar: Bitmap?,
        isMarketingSwitch: Boolean
    ) {
        // Stops with no update event when either validator fails. The email validator is not
        // consulted if the nickname one already fails.
        if (!nicknameInputValidator.isValid() || !emailInputValidator.isValid()) return

        // Values that did not change are sent as null
        val newName = nicknameInputValidator.text
            .takeUnless { it == userState.value?.getDataOrNull()?.name }

        // A null avatar never counts as new, so clearing the avatar sends no image. An avatar
        // equal to pendingAvatar is also skipped.
        val hasNewImage = avatar != null && avatar != pendingAvatar

        val newEmail = emailInputValidator.text
            .takeUnless { it == userState.value?.getDataOrNull()?.email }

        // With no loaded user the stored value is null, so this is true and the switch value is
        // sent. Unlike computeHasChanges, name and email here are compared without folding empty
        // strings into null.
        val marketingUpdate = isMarketingSwitch != userState.value?.getDataOrNull()?.subscribeNews

        launchLoadData(
            _updateEvents,
            updateUserAndAvatarUseCase.executeFlow(
                UpdateUserAndAvatarUseCase.Params(
                    nickname = newName,
                    email = newEmail,
                    avatar = if (hasNewImage) avatar else null,
                    isMarketingSwitch = if (marketingUpdate) isMarketingSwitch else null
                )
            )
        )
    }

    fun navigateBack() {
        navigate(destinations.back())
    }

    /**
     * Runs in viewModelScope so the start screen is loaded before navigating. It returns the
     * launched Job.
     */
    fun reloadStackAfterRemoveAccount() = viewModelScope.launch {
        navigate(destinations.toStartScreen(getStartScreenUseCase.load(NoParams)))
    }

    /** The avatar opens the choice of the photo's source (camera or gallery). */
    fun onAvatarClicked() = navigate(destinations.toPhotoSelection())

    /** A new photo was cropped for the avatar. */
    fun onAvatarSelected() = analyticsManager.trackEvent(ClickUiEvent(AppScreen.PROFILE_ACCOUNT_DATA.screenName, "avatar"))

    fun removeAccount() {
        // Results land in removeAccountEvents. Moving to the start screen is a separate call to
        // reloadStackAfterRemoveAccount.
        launchLoadData(_removeAccountEvents, removeUserUseCase.executeFlow(NoParams))
    }
}
