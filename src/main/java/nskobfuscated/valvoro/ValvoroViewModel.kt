/*
 * Holds the partner channel list for its screen. loadChannels starts the list use case's async
 * call and hands it to launchLoadData, with channels as the target that the screen observes.
 */
package nskobfuscated.valvoro

import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.domain.usecase.channel.GetValvoroChannelsListUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.state.Resource

/** The partner channels' list. */
class ValvoroViewModel(
    private val getValvoroChannelsListUseCase: GetValvoroChannelsListUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    val channels = MutableLiveData<Resource<List<ValvoroChannel>>>()

    fun loadChannels() = launchLoadData(channels, getValvoroChannelsListUseCase.executeAsync())
}
