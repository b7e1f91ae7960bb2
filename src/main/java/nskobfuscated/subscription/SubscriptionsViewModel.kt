/*
 * Runs the region check for the subscriptions dialog. The check starts when the view model is
 * built, its Resource results go into a private LiveData, and callers can retry with checkIp and
 * read the results only through observeCheckIp.
 */
package nskobfuscated.subscription

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.checkip.CheckIpUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The subscriptions dialog: its pages show once the region check allows payments. */
class SubscriptionsViewModel(
    private val checkIpUseCase: CheckIpUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val checkIpResult = MutableLiveData<Resource<CheckIp>>()

    /**
     * Starting the check here means it is already running before any screen observes it.
     */
    init {
        checkIp()
    }

    /**
     * Each call, including a retry, hands a new use case flow to the same LiveData.
     */
    fun checkIp() {
        checkIpResult.launchLoadData(checkIpUseCase.executeFlow(NoParams))
    }

    /**
     * LiveData gives an observer the latest value when it becomes active, so a late observer still
     * sees the last result.
     */
    fun observeCheckIp(owner: LifecycleOwner, observer: (Resource<CheckIp>) -> Unit) =
        checkIpResult.observe(owner, observer)
}
