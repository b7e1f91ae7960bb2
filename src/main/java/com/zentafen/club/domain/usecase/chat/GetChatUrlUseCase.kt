/*
 * Builds the chat URL for one room and returns it with the WebView check result and whether a
 * stored user exists. A format resource picked by endpoint type is filled with user id, room id
 * and encoded name, and a thumbnail parameter is appended only when the user has one.
 */
package com.zentafen.club.domain.usecase.chat

import android.net.Uri
import com.zentafen.club.R
import com.zentafen.club.data.model.EndpointType
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.user.GetStoredUserUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.chat.ChatUrl
import nskobfuscated.endpoint.GetCurrentEndpointTypeUseCase
import nskobfuscated.repository.ResourcesRepository

class GetChatUrlUseCase(
	private val getCurrentEndpointTypeUseCase: GetCurrentEndpointTypeUseCase,
	private val getStoredUserUseCase: GetStoredUserUseCase,
	private val resourcesRepository: ResourcesRepository,
	private val checkWebViewEnabledUseCase: CheckWebViewEnabledUseCase,
) : UseCaseUnary<GetChatUrlUseCase.Params, ChatUrl>() {

	override suspend fun execute(params: Params): ChatUrl {
		val isWebViewEnabled = checkWebViewEnabledUseCase.execute(NoParams)

		val user = getStoredUserUseCase.execute(NoParams).user

		// Every endpoint type other than RELEASE uses the dev URL format.
		val baseUrl = when (getCurrentEndpointTypeUseCase.execute(NoParams)) {
			EndpointType.RELEASE -> R.string.chat_release_url
			else -> R.string.chat_dev_url
		}

		val defaultNickname = resourcesRepository.getString(R.string.chat_default_nickname)
		// Without a stored user the URL carries the default nickname and user id 0.
		val username = user?.name ?: defaultNickname
		// Uri.encode escapes spaces and reserved characters so the name fits inside the URL.
		val encodedUsername = Uri.encode(username)
		val userId = user?.passMediaId ?: 0
		val chatUrl = StringBuilder(
			resourcesRepository.getString(baseUrl, userId, params.chatRoomId, encodedUsername)
		)

		user?.image?.thumbUrl?.let {
			chatUrl.append(resourcesRepository.getString(R.string.chat_image_param, it))
		}

		return ChatUrl(
			url = chatUrl.toString(),
			isWebViewEnabled = isWebViewEnabled,
			chatRoomId = params.chatRoomId,
			isUserLoggedIn = user != null
		)
	}

	data class Params(val chatRoomId: String)
}
