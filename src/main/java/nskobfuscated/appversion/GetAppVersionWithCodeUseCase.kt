/*
 * Reads this app's own package info and returns its version name and its version code as text.
 */
package nskobfuscated.appversion

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.zentafen.club.data.model.AppVersionWithCode
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/** The installed app's version name and version code. */
class GetAppVersionWithCodeUseCase(private val context: Context) : UseCaseUnary<NoParams, AppVersionWithCode>() {
    override suspend fun execute(params: NoParams): AppVersionWithCode {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName may be null and falls back to empty. PackageInfoCompat reads the long code
        // on every API level, so a code of 1234 becomes "1234".
        return AppVersionWithCode(info.versionName.orEmpty(), PackageInfoCompat.getLongVersionCode(info).toString())
    }
}
