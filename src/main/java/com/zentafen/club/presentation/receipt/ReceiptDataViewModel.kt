/*
 * Backs a form that updates the user's name, email, news subscription and terms acceptance, and
 * also handles logout and navigation to authentication. Results reach the UI through three
 * read-only LiveData streams, each fed by its private mutable counterpart. Logout is a chain: the
 * device is removed remotely, then the local session and push token are cleared, then the start
 * screen is resolved for navigation. Nothing is cached between calls, so the start screen is
 * looked up again on every logout or auth navigation.
 */
package com.zentafen.club.presentation.receipt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.User
import com.zentafen.club.domain.usecase.altcraft.UpdateAltcraftPushTokenUseCase
import com.zentafen.club.domain.usecase.auth.LocalLogoutUseCase
import com.zentafen.club.domain.usecase.device.RemoveUserDeviceUseCase
import com.zentafen.club.domain.usecase.user.UpdateUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import nskobfuscated.device.GetDeviceIdUseCase
import nskobfuscated.extensions.asLiveData
import nskobfuscated.navigation.ReceiptDestinations
import nskobfuscated.state.Resource
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.validation.TextInputValidator

class ReceiptDataViewModel(
    private val destinations: ReceiptDestinations,
    private val updateUserUseCase: UpdateUserUseCase,
    private val localLogoutUseCase: LocalLogoutUseCase,
    private val startScreenUseCase: GetStartScreenUseCase,
    private val removeUserDeviceUseCase: RemoveUserDeviceUseCase,
    private val deviceIdUseCase: GetDeviceIdUseCase,
    private val analyticsManager: AnalyticsManager,
    private val updateAltcraftPushTokenUseCase: UpdateAltcraftPushTokenUseCase
) : BaseViewModel(analyticsManager) {

    /**
     * Written only by updateUser through launchLoadData; it keeps its previous value when
     * validation stops an update.
     */
    private val _userUpdateResult = MutableLiveData<Resource<User>>()
    val userUpdateResult = _userUpdateResult.asLiveData()

    private val _formValid = MutableLiveData<Boolean>()
    val formValid = _formValid.asLiveData()

    private val _logoutResult = MutableLiveData<Resource<Unit>>()
    val logoutResult = _logoutResult.asLiveData()

    /**
     * Only presence is checked here, and whitespace-only text counts as blank, so ("  ", "a@b",
     * true) gives false; the stricter validator rules apply only in updateUser.
     */
    fun validateForm(nickname: String, email: String, termsAccepted: Boolean) {
        _formValid.value = !nickname.isBlank() && !email.isBlank() && termsAccepted
    }

    fun logout(navigateToStartScreen: Boolean) {
        viewModelScope.launch {
            loadData {
                removeUserDeviceUseCase.execute(RemoveUserDeviceUseCase.Params(deviceIdUseCase.execute()))
            }.collect(object : FlowCollector<Resource<Unit>> {
                override suspend fun emit(value: Resource<Unit>) {
                    // Every state is published before filtering, so observers see Loading as well
                    // as the final result.
                    _logoutResult.value = value
                    // The local session is cleared only once the device removal has finished
                    when (value) {
                        is Resource.Loading -> return
                        is Resource.Error -> Resource.error(value.message, value.errorInfo.code, value.data)
                        is Resource.Success -> Resource.success(value.data)
                    }
                    // Runs after both Error and Success, so a failed remote device removal still
                    // ends the local session.
                    localLogoutUseCase.execute(NoParams)
                    // Both nulls are passed so that push delivery is detached from the logged-out
                    // user.
                    updateAltcraftPushTokenUseCase.execute(UpdateAltcraftPushTokenUseCase.UpdateTokenParams(null, null))
                    // Resolved after the local logout, so the value reflects the logged-out state.
                    val startScreen = startScreenUseCase.execute(NoParams)
                    if (navigateToStartScreen) {
                        navigate(destinations.forStartScreen(startScreen))
                    } else {
                        emitDefaultCommand()
                    }
                }
            })
        }
    }

    fun navigateToAuth(fromSplash: Boolean, mode: AuthMode, target: AuthTarget) = viewModelScope.launch {
        // The start screen is fetched inside the coroutine because the use case must finish before
        // the destination can be built.
        navigate(destinations.create(fromSplash, mode, target, startScreenUseCase.execute(NoParams)))
    }

    fun updateUser(
        textInputValidatorNickname: TextInputValidator,
        textInputValidatorEmail: TextInputValidator,
        termsAccepted: Boolean,
        subscribeNews: Boolean
    ) {
        // Both validators must pass; otherwise no request starts and nothing is emitted.
        if (textInputValidatorNickname.isValid() && textInputValidatorEmail.isValid()) {
            launchLoadData(
                _userUpdateResult,
                updateUserUseCase.executeFlow(
                    UpdateUserUseCase.Params(
                        name = textInputValidatorNickname.text,
                        email = textInputValidatorEmail.text,
                        subscribeNews = subscribeNews,
                        terms = termsAccepted
                    )
                )
            )
        }
    }
}
