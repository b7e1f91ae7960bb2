/*
 * Holds the state behind the about screen: a web-view flag, the app version and stored-user
 * results, and a one-shot event used when no user destination exists. The version and user loads
 * feed use-case flows into their LiveData through launchLoadData. Navigation for the user is built
 * from the loaded user together with whatever version result is cached at that moment.
 */
package com.zentafen.club.presentation.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.AppVersionWithCode
import com.zentafen.club.data.model.Document
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.UserWrapper
import com.zentafen.club.domain.usecase.chat.CheckWebViewEnabledUseCase
import com.zentafen.club.domain.usecase.user.GetStoredUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nskobfuscated.appversion.GetAppVersionWithCodeUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.navigation.AboutDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

class AboutUsViewModel(
    private val getAppVersionWithCodeUseCase: GetAppVersionWithCodeUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val aboutDestinations: AboutDestinations,
    private val checkWebViewEnabledUseCase: CheckWebViewEnabledUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    /**
     * Null until the coroutine in checkWebViewEnabled completes. The fragment reads it directly
     * instead of observing it.
     */
    var webViewEnabled: Boolean? = null

    private val mutableAppVersion = MutableLiveData<Resource<AppVersionWithCode>>()
    val appVersionResult: LiveData<Resource<AppVersionWithCode>> = mutableAppVersion

    private val mutableUserResult = MutableLiveDataStore<Resource<UserWrapper>>()
    val userResult: LiveData<Resource<UserWrapper>> = mutableUserResult

    private val mutableNavigateEvent = MutableLiveDataStore<Unit>()
    val navigateEvent: LiveData<Unit> = mutableNavigateEvent

    /**
     * Launched in viewModelScope, so it is cancelled together with the view model. The returned
     * Job exposes when it completes.
     */
    fun checkWebViewEnabled(): Job = viewModelScope.launch {
        webViewEnabled = checkWebViewEnabledUseCase.execute(NoParams)
    }

    fun loadAppVersion() {
        launchLoadData(mutableAppVersion, getAppVersionWithCodeUseCase.executeFlow(NoParams))
    }

    fun loadUser() {
        launchLoadData(mutableUserResult, getStoredUserUseCase.executeFlow(NoParams))
    }

    fun openDocumentLink(document: Document, analystScreenName: String) {
        navigate(aboutDestinations.documentDestination(document.title, document.url, analystScreenName))
    }

    fun onUserLoaded(user: User?) {
        // Reads the version result cached right now. If the version has not loaded, both version
        // and code passed on are null.
        val version = appVersionResult.value?.data
        val navigation = aboutDestinations.userDestination(user, version?.version, version?.code)
        // A null destination means no user route applies. Firing navigateEvent then lets the
        // fragment copy the support email instead.
        if (navigation != null) {
            navigate(navigation)
        } else {
            mutableNavigateEvent.value = Unit
        }
    }
}
