package nskobfuscated.bitmap

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/** An image as the backend takes it: JPEG in Base64 (empty when it cannot be encoded). */
object BitmapEncoder {
    fun encode(bitmap: Bitmap): String {
        val bytes = ByteArrayOutputStream()
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)) return ""
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }
}
