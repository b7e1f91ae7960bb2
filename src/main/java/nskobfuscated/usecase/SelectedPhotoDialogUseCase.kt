package nskobfuscated.usecase

import android.os.Bundle
import com.zentafen.club.domain.usecase.base.UseCaseStream
import com.zentafen.club.domain.usecase.user.PhotoSelectionBottomDialogResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import nskobfuscated.photo.PhotoSelectionBottomDialog

/** The photo source chosen in the photo selection dialog, read from its result. */
class SelectedPhotoDialogUseCase : UseCaseStream<SelectedPhotoDialogUseCase.Params, PhotoSelectionBottomDialogResult>() {
    data class Params(val bundle: Bundle)

    @Suppress("DEPRECATION")
    override fun createFlow(params: Params): Flow<PhotoSelectionBottomDialogResult> =
        flowOf(params.bundle.getSerializable(PhotoSelectionBottomDialog.RESULT_KEY) as PhotoSelectionBottomDialogResult)
}
