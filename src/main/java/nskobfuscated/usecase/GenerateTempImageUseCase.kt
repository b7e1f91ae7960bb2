package nskobfuscated.usecase

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nskobfuscated.params.NoParams

/** A new empty image in the device's media store, for the camera to write the photo into. */
class GenerateTempImageUseCase(private val context: Context) : UseCaseStream<NoParams, Uri>() {
    override fun createFlow(params: NoParams): Flow<Uri> = flow {
        val values = ContentValues().apply { put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") }
        emit(context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!)
    }
}
