package ru.vellanix.playersdk.atv.widget

/**
 * Marks that no index is set.
 */
private const val NO_INDEX = -1

/*
* Множитель нормального размера иконки.
*/
private const val ICON_NORMAL_ZOOM = 1.0f

/*
* Множитель размера иконки при фокусе.
*/
private const val ICON_MAX_ZOOM = 1.222222f

private const val ICON_HEIGHT_FRAC = 0.83f
