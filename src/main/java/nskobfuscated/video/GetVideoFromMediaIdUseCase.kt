package nskobfuscated.video

import com.zentafen.club.data.model.CheckedVideo
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nskobfuscated.api.ApiService

/** The video of a media id, as the backend checks it for playing. */
class GetVideoFromMediaIdUseCase(
    private val apiService: ApiService,
) : UseCaseStream<GetVideoFromMediaIdUseCase.Params, CheckedVideo>() {
    data class Params(val mediaId: String)

    override fun createFlow(params: Params): Flow<CheckedVideo> = flow { emit(apiService.getVideoFromMediaId(params.mediaId).result) }
}
