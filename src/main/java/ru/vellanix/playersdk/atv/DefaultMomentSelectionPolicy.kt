package ru.vellanix.playersdk.atv

/**
 * Стандартная политика для открытия хайлайтов.
 */
class DefaultMomentSelectionPolicy : MomentSelectionPolicy() {

    /**
     * Empty body: a request for moment selection access does nothing here.
     */
    override fun onAccessToMomentSelectionRequested() {

    }
}
