package nskobfuscated.config

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.objects.GidConfig

/** Points the sign-in SDK at the client, scope and server the backend names. */
class ChangeGidConfigUseCase : UseCaseUnary<ChangeGidConfigUseCase.Params, Unit>() {
    override suspend fun execute(params: Params) {
        val current = GidServiceLocator.inject(GidConfig::class.java)
        GidSdk.setDebugConfig(current.copy(clientId = params.clientId, scope = params.scope, baseUrl = params.url))
    }

    data class Params(val clientId: String, val scope: String, val url: String)
}
