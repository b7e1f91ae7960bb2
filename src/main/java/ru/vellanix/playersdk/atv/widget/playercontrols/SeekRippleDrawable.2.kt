package ru.vellanix.playersdk.atv.widget.playercontrols

/**
 * Ratio constant; its use is not shown in this file.
 */
private const val HEIGHT_FRAC = 3.17646f
