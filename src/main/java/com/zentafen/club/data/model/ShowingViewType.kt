package com.zentafen.club.data.model

/** When an info sheet is shown: on the first start only, every time, or never. */
enum class ShowingViewType { ONLY_FIRST_SHOW, EVERY_TIME_SHOW, NEVER_SHOW }
