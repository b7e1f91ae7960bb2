package nskobfuscated.endpoint

import com.zentafen.club.data.model.EndpointType
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.repository.EndpointRepository

/** Which of the known backends the app talks to. */
class GetCurrentEndpointTypeUseCase(
    private val endpointRepository: EndpointRepository,
) : UseCaseUnary<NoParams, EndpointType>() {
    override suspend fun execute(params: NoParams): EndpointType = when (endpointRepository.getEndpoint().trimEnd('/')) {
        endpointRepository.getReleaseEndpoint() -> EndpointType.RELEASE
        endpointRepository.getStableEndpoint() -> EndpointType.STABLE
        else -> EndpointType.DEBUG
    }
}
