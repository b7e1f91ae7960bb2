package ru.valvoro.tvis.settings

/**
 * A view an app may show while an overlay ad loads (ComplexSettings.adLoadingOverlayProducer).
 */
interface AdLoadingOverlay
