/*
 * Loads and stores the settings screen's data, and publishes each result as a Resource in its own
 * LiveData. The start-tab list, the theme list and the user load from use case flows through
 * launchLoadData. A chosen start tab or theme is written to SettingsRepository and then posted as
 * a success value. The hide-results change runs through UpdateUserUseCase, and its states land in
 * loadError, apart from the user in result.
 */
package com.zentafen.club.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.SettingThemeType
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.SettingsRepository
import com.zentafen.club.domain.usecase.settings.GetSettingThemeListUseCase
import com.zentafen.club.domain.usecase.settings.GetStartScreenListUseCase
import com.zentafen.club.domain.usecase.user.GetUserUseCase
import com.zentafen.club.domain.usecase.user.UpdateUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.items.SettingThemeItem
import nskobfuscated.items.StartScreenItem
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/**
 * SettingsFragment's view model: the start tab and the theme, kept on the device (the start tab is
 * the one the next start opens), and the account's "hide results" setting, kept by the backend.
 */
class SettingsViewModel(
    private val getStartScreenListUseCase: GetStartScreenListUseCase,
    private val getSettingThemeListUseCase: GetSettingThemeListUseCase,
    private val settingsRepository: SettingsRepository,
    private val getUserUseCase: GetUserUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {
    /**
     * Each pair keeps the mutable LiveData private and exposes a read-only view, so only this
     * class posts values.
     */
    private val _startScreensList = MutableLiveData<Resource<List<StartScreenItem>>>()
    val startScreensList: LiveData<Resource<List<StartScreenItem>>> = _startScreensList
    private val _startScreenSelected = MutableLiveData<Resource<StartScreen>>()
    val startScreenSelected: LiveData<Resource<StartScreen>> = _startScreenSelected
    private val _themesList = MutableLiveData<Resource<List<SettingThemeItem>>>()
    val themesList: LiveData<Resource<List<SettingThemeItem>>> = _themesList
    private val _themeSelected = MutableLiveData<Resource<SettingThemeType>>()
    val themeSelected: LiveData<Resource<SettingThemeType>> = _themeSelected
    private val _result = MutableLiveData<Resource<User>>()
    val result: LiveData<Resource<User>> = _result
    /**
     * Whatever launchLoadData emits for the hide-results update lands here, not in result.
     */
    private val _loadError = MutableLiveData<Resource<User>>()
    val loadError: LiveData<Resource<User>> = _loadError

    /**
     * Each call collects a fresh flow from the use case, so calling it again acts as a reload.
     */
    fun loadData() = _startScreensList.launchLoadData(getStartScreenListUseCase.executeFlow(NoParams))

    fun loadTheme() = _themesList.launchLoadData(getSettingThemeListUseCase.executeFlow(NoParams))

    fun loadUser() = _result.launchLoadData(getUserUseCase.executeFlow(NoParams))

    /**
     * The choice is stored before it is posted, so observers that react to the new value find it
     * already saved.
     */
    fun selectStartScreen(startScreen: StartScreen) {
        settingsRepository.setStartScreen(startScreen)
        // Setting value directly requires the main thread, so this method must be called from it.
        _startScreenSelected.value = Resource.success(startScreen)
    }

    /**
     * Same order as selectStartScreen: the choice is saved first, then posted, and the call must
     * come from the main thread.
     */
    fun selectSettingTheme(type: SettingThemeType) {
        settingsRepository.setThemeType(type)
        _themeSelected.value = Resource.success(type)
    }

    /**
     * Only hideResults is set in Params; its other fields keep their defaults.
     */
    fun updateHideResults(hideResults: Boolean) =
        _loadError.launchLoadData(updateUserUseCase.executeFlow(UpdateUserUseCase.Params(hideResults = hideResults)))

    /**
     * Hands a back step to BaseViewModel's navigate.
     */
    fun goBack() = navigate(NavDestination.Back)
}
