package com.zentafen.club.data.model

/** The sports the match screens draw in their own way. */
enum class SportAlias { FOOTBALL, HOCKEY, BASKETBALL, FORMULA_1 }
