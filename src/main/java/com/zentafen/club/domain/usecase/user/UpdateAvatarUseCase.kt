/*
 * Encodes a bitmap to a file, uploads it as the new avatar with a crop covering the whole image,
 * and stores the returned user locally.
 */
package com.zentafen.club.domain.usecase.user

import android.graphics.Bitmap
import nskobfuscated.params.UpdateAvatarParams
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.bitmap.BitmapEncoder

class UpdateAvatarUseCase(
    private val userRepository: UserRepository,
    private val storeUserUseCase: StoreUserUseCase
) : UseCaseUnary<UpdateAvatarUseCase.Params, Unit>() {

    data class Params(val bitmap: Bitmap)

    override suspend fun execute(params: Params) {
        val filePath = BitmapEncoder.encode(params.bitmap)
        /**
         * A blank path from the encoder ends the call with no upload and no store.
         */
        if (filePath.isBlank()) return

        /**
         * The crop spans the full bitmap, so for a 400x300 image it is left 0, top 0, right 400,
         * bottom 300.
         */
        val cropData = UpdateAvatarParams(
            path = filePath,
            left = 0,
            top = 0,
            right = params.bitmap.width,
            bottom = params.bitmap.height
        )

        val updatedUser = userRepository.updateAvatar(cropData)
        storeUserUseCase.execute(StoreUserUseCase.Params(updatedUser))
    }
}
