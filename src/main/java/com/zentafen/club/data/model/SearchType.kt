package com.zentafen.club.data.model

/** A search tab: ALL asks for every type. */
enum class SearchType { ALL, TEXT, PPV, RESULTS, VIDEO }
