package nskobfuscated.document

import androidx.lifecycle.LiveData
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.livedata.MutableLiveDataStore

/** DocumentFragment's view model: the address its web view loads, and back. */
class DocumentViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    private val mutableUrl = MutableLiveDataStore<String>()
    val url: LiveData<String> = mutableUrl

    fun loadDocument(document: String) {
        mutableUrl.value = document
    }

    fun onBackClick() = navigate(NavDestination.Back)
}
