package com.zentafen.club.data.model

/** An info sheet the server asks the app to show on a start screen. */
data class BottomSheetInfo(
    val id: String,
    val title: String?,
    val description: String?,
    val showingViewType: ShowingViewType,
    val button: BottomSheetButtonInfo?,
)
