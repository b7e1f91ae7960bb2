package nskobfuscated.usecases

import nskobfuscated.repository.AppInfoRepository

/** Whether the debug tools (the session tracker) run: in the debug build only. */
class InitialStateProvider(private val appInfoRepository: AppInfoRepository) {
    fun isNeeded(): Boolean = appInfoRepository.isDebugBuild
}
