package nskobfuscated.splash

import com.zentafen.club.data.model.AppUpdate
import com.zentafen.club.data.model.SplashRoute

/** Where the splash leads, and the app update to offer first, if any. */
data class SplashResult(val route: SplashRoute, val appUpdate: AppUpdate?)
