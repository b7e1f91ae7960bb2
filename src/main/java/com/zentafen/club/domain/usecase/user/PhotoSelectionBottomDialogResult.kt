/*
 * Lists the two photo sources a selection dialog can report.
 */
package com.zentafen.club.domain.usecase.user

enum class PhotoSelectionBottomDialogResult {
    CAMERA, GALLERY
}
