/*
 * Base view model that runs loads on viewModelScope and writes their Resource or PagingData
 * results into live data, logging and tracking each failure or Empty state through
 * AnalyticsManager. loadData builds the loading, success and error flow, and launchLoadData
 * collects it into a MutableLiveData. emitLoadState does the same logging for paging LoadState
 * changes, and navigation commands go through one store that observers read as LiveData.
 */
package com.zentafen.club.presentation.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.util.toResource

/**
 * Base view model that publishes [Resource] states to live data, reports failures
 * to the log and to analytics, and exposes navigation commands.
 */
abstract class BaseViewModel(
    private val analyticsManager: AnalyticsManager,
) : ViewModel() {

    private val mutableNavigationCommands = MutableLiveDataStore<NavDestination>()
    /**
     * Exposed as LiveData so observers cannot write to it; only navigate and emitDefaultCommand
     * do.
     */
    val navigationCommands = mutableNavigationCommands as LiveData<NavDestination>

    //region Basic flow helpers
    // Collects the given flow into this live data, logging and tracking every error state.
    protected fun <T> MutableLiveData<Resource<T>>.launchLoadData(
        block: Flow<Resource<T>>,
    ) = viewModelScope.launch {
        // Collection runs on viewModelScope, whose main dispatcher is what allows setValue below.
        block.collect {
            when (it) {
                is Resource.Empty -> it.errorInfo.let { errorInfo ->
                    Logger.e(errorInfo.message)
                    analyticsManager.trackEvent(
                        ErrorEvent(errorInfo.message)
                    )
                }

                is Resource.Loading -> {}
                is Resource.PaymentResultTypes -> {}
            }
            // Every state is forwarded, including Empty after it is logged and tracked.
            this@launchLoadData.setValue(it)
        }
    }

    /**
     * cachedIn keeps loaded pages across collectors, and collectLatest drops a stale PagingData
     * when a newer one arrives.
     */
    protected fun <T : Any> MutableLiveData<PagingData<T>>.launchPagingData(
        block: () -> Flow<PagingData<T>>,
    ) = viewModelScope.launch {
        block()
            .cachedIn(viewModelScope)
            .collectLatest { setValue(it) }
    }

    // Emits a loading state, then the block's result; any failure is logged, tracked and emitted as an error state.
    protected fun <T> loadData(
        block: suspend () -> T,
    ): Flow<Resource<T>> = flow {
        try {
            emit(Resource.loading())

            val loadedContent = block()
            emit(Resource.success(loadedContent))

        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            Logger.e(exception)
            analyticsManager.trackEvent(
                ErrorEvent(exception.message)
            )
            // A failed block therefore emits loading and then error, never success.
            emit(Resource.error(exception))
        }
    }

    /**
     * Maps a paging LoadState through toResource and applies the same Empty logging as
     * launchLoadData.
     */
    protected fun MutableLiveData<Resource<Unit>>.emitLoadState(loadState: LoadState){
        val resourceState = loadState.toResource()
        when(resourceState){
            is Resource.Empty -> resourceState.errorInfo.let { errorInfo ->
                Logger.e(errorInfo.message)
                analyticsManager.trackEvent(
                    ErrorEvent(errorInfo.message)
                )
            }
            is Resource.Loading -> {}
            is Resource.PaymentResultTypes -> {}
        }
        this.setValue(resourceState)
    }
    /**
     * Needed because the extension above compiles to the same JVM signature, taking the receiver
     * as its first parameter.
     */
    @JvmName("launchLoadDataInto")
    protected fun <T> launchLoadData(liveData: MutableLiveData<Resource<T>>, block: Flow<Resource<T>>) =
        liveData.launchLoadData(block)
    //endregion

    protected fun navigate(navigationCommand: NavDestination) {
        mutableNavigationCommands.value = navigationCommand
    }

    /**
     * navigateTo and onNavigate both delegate to navigate.
     */
    protected fun navigateTo(navigationCommand: NavDestination) = navigate(navigationCommand)

    protected fun onNavigate(navigationCommand: NavDestination) = navigate(navigationCommand)

    /**
     * postValue lets this run from any thread, unlike navigate's direct value assignment.
     */
    fun emitDefaultCommand() =
        mutableNavigationCommands.postValue(NavDestination.Default)
}
