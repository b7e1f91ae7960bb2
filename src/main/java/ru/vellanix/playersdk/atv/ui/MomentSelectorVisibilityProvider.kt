/*
 * Keeps a moment-selector visibility flag in private SharedPreferences and exposes it as a
 * StateFlow. The flow is a top-level value shared by every instance in the process: the first
 * instance loads the stored value, defaulting to true, and later instances reuse it.
 */
package ru.vellanix.playersdk.atv.ui

import android.content.Context
import android.content.SharedPreferences

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class MomentSelectorVisibilityProvider(context: Context) {

    private val prefs: SharedPreferences = context.run {
        getSharedPreferences("playersdk_moment_selector_settings", Context.MODE_PRIVATE)
    }

    private val prefsEditor: SharedPreferences.Editor = prefs.edit()

    internal val isMomentSelectorVisible: StateFlow<Boolean> = isMomentSelectorVisibleFlow

    // Общий флоу заполняется из настроек только при первом создании
    init {
        if (!isFlowInitialized) {
            isMomentSelectorVisibleFlow.value =
                prefs.getBoolean(IS_MOMENT_SELECTOR_VISIBLE_KEY, isMomentSelectorVisibleFlow.value)
            isFlowInitialized = true
        }
    }

    internal fun setIsMomentSelectorVisible(isVisible: Boolean) {
        // compareAndSet expects the opposite value, so only a real flip succeeds and is saved with
        // apply; setting true while already true fails and writes nothing.
        if (isMomentSelectorVisibleFlow.compareAndSet(!isVisible, isVisible)) {
            prefsEditor.putBoolean(IS_MOMENT_SELECTOR_VISIBLE_KEY, isVisible).apply()
        }
    }
}

private val isMomentSelectorVisibleFlow = MutableStateFlow(true)

private var isFlowInitialized = false

private const val IS_MOMENT_SELECTOR_VISIBLE_KEY = "moment_selector_visible"
