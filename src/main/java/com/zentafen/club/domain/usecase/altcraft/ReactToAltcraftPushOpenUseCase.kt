/*
 * Rejects input that is not a non-blank web URL, then records it as a push click.
 */
package com.zentafen.club.domain.usecase.altcraft

import android.util.Patterns
import com.zentafen.club.domain.repository.AltcraftPushRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class ReactToAltcraftPushOpenUseCase(
    private val altcraftPushRepository: AltcraftPushRepository
) : UseCaseUnary<String, Unit>() {

    override suspend fun execute(params: String) {
        // A failed check throws IllegalStateException and nothing is tracked.
        check(value = params.isNotEmpty() && params.isNotBlank()) {
            "Altcraft url is empty or blank somehow"
        }
        // matches() needs the whole string to fit WEB_URL, so text around a URL fails.
        check(value = Patterns.WEB_URL.matcher(params).matches()) {
            "UseCase input is NOT an url"
        }

        altcraftPushRepository.trackPushClick(params)
    }
}
