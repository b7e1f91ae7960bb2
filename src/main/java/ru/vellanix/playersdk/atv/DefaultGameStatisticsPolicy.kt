package ru.vellanix.playersdk.atv

/**
 * Стандартная политика для открытия игровой статистики.
 */
class DefaultGameStatisticsPolicy : GameStatisticsPolicy() {

    /**
     * Empty body: a request for game statistics access does nothing here.
     */
    override fun onAccessToGameStatisticsRequested() {
    }
}
