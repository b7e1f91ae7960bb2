package nskobfuscated.usecases

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/** Whether the app must ask for the notification permission: from Android 13, while it is not granted. */
class NotificationCheckUseCase(private val context: Context) : UseCaseUnary<NoParams, Boolean>() {
    override suspend fun execute(params: NoParams): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
}
