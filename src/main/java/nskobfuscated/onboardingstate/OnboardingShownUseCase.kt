package nskobfuscated.onboardingstate

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.onboarding.OnboardingRepository
import nskobfuscated.params.NoParams

/** Marks the onboarding as shown, so the splash leads past it from then on. */
class OnboardingShownUseCase(
    private val onboardingRepository: OnboardingRepository,
) : UseCaseUnary<NoParams, Unit>() {
    override suspend fun execute(params: NoParams) = onboardingRepository.setOnboardingCompleted()
}
