/*
 * Loads a native ad for the given block id, calling the repository at most twice and returning the
 * first success.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.domain.repository.YandexAdsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.yandex.mobile.ads.nativeads.NativeAd

class YandexAdsUseCase(
    private val yandexAdsRepository: YandexAdsRepository,
) : UseCaseUnary<YandexAdsUseCase.Params, NativeAd>() {

    override suspend fun execute(params: Params): NativeAd {
        // Up to two load attempts; the last failure is rethrown.
        var currentThrowable: Throwable? = null
        repeat(2) {
            runCatching {
                // runCatching is inline, so this return leaves execute at once and skips the
                // second attempt.
                return yandexAdsRepository.loadAd(params.blockId)
            }.onFailure {
                currentThrowable = it
            }
        }
        // Reached only after both attempts failed, so the second failure is thrown.
        throw currentThrowable ?: NullPointerException()
    }

    data class Params(
        val blockId: String,
    )

    companion object
}
