/*
 * The theme choice: follow the system, or always light or dark.
 */
package com.zentafen.club.data.model

enum class SettingThemeType { SYSTEM, LIGHT, DARK }
