package nskobfuscated.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.params.PersonalDataSourceParam
import com.zentafen.club.domain.usecase.interests.SetUserInterestsUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.interests.GetInterestsUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The profile's interests: chosen and cleared in the list, saved on the backend. */
class ProfileInterestsViewModel(
    private val getInterestsUseCase: GetInterestsUseCase,
    private val setUserInterestsUseCase: SetUserInterestsUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val _interestsState = MutableLiveData<Resource<List<Interest>>>()
    val interestsState: LiveData<Resource<List<Interest>>> get() = _interestsState

    /** Handed on once: the screen, opened again from the activity-wide view model, does not see an old save and leave. */
    private val _saveState = MutableLiveDataStore<Resource<User>>()
    val saveState: LiveData<Resource<User>> get() = _saveState

    fun loadInterests() = launchLoadData(_interestsState, getInterestsUseCase(NoParams))

    /** The interest at this position of the list shown (the visible interests) is chosen or no longer. */
    fun onInterestSelected(position: Int) {
        val shown = interests().filter { it.isVisible }.getOrNull(position) ?: return
        update { if (it == shown) it.copy(isSelected = !it.isSelected) else it }
    }

    /** A long press on an interest of a list chooses its whole list (category); else it is chosen or no longer. */
    fun onInterestLongClick(interest: Interest, isListLongClick: Boolean) = update {
        when {
            isListLongClick && it.categoryId == interest.categoryId && it.id != 0 -> it.copy(isSelected = true)
            !isListLongClick && it == interest -> it.copy(isSelected = !it.isSelected)
            else -> it
        }
    }

    /** No interest chosen any more (until saved). */
    fun discardChanges() = update { it.copy(isSelected = false) }

    fun saveInterests(interests: List<Interest>) = launchLoadData(
        _saveState,
        setUserInterestsUseCase.executeFlow(
            SetUserInterestsUseCase.Params(interests, PersonalDataSourceParam.PersonalDataSource.PROFILE_EDIT)
        )
    )

    fun navigateBack() = navigate(NavDestination.Back)

    private fun interests() = _interestsState.value?.data.orEmpty()

    private fun update(change: (Interest) -> Interest) {
        val interests = _interestsState.value?.data ?: return
        _interestsState.value = Resource.success(interests.map(change))
    }
}
