/*
 * Loads an olympiad's medal data through OlympiadRepository and publishes it as a Resource in
 * state. Nothing reaches observers until load is called.
 */
package nskobfuscated.olympiadmedals

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.domain.repository.OlympiadRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.olympiaddata.OlympiadMedalsData
import nskobfuscated.state.Resource

/** An olympiad's medal table, loaded in the app's language. */
class OlympiadMedalsViewModel(
    private val olympiadRepository: OlympiadRepository,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {
    private val _state = MutableLiveData<Resource<OlympiadMedalsData>>()
    val state: LiveData<Resource<OlympiadMedalsData>> = _state

    /**
     * The language is passed to the repository as given. Each call loads the data again for the
     * given tournament id.
     */
    fun load(tournamentId: Int, language: String) {
        _state.launchLoadData(loadData { olympiadRepository.getOlympiadMedals(tournamentId, language) })
    }
}
