package com.zentafen.club.domain.usecase.smartdevice

/**
 * Represents the user's choice of input method.
 */
enum class InputSelectionBottomDialogResult {
    /** User selected QR code scanning */
    QR,
    /** User selected manual code entry */
    MANUAL
}
