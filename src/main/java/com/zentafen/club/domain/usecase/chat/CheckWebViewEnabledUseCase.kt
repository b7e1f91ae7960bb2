/*
 * Reports whether the WebView cookie store can be reached by calling CookieManager.getInstance()
 * on the IO dispatcher, treating any thrown error other than cancellation as false.
 */
package com.zentafen.club.domain.usecase.chat

import android.webkit.CookieManager
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nskobfuscated.params.NoParams

class CheckWebViewEnabledUseCase : UseCaseUnary<NoParams, Boolean>() {

    override suspend fun execute(params: NoParams): Boolean {
        return withContext(Dispatchers.IO) {
            // runCatching catches every Throwable, cancellation included, which is why the check
            // below rethrows it.
            val result = runCatching { CookieManager.getInstance() }
            // Cancellation is passed on instead of being reported as a failure
            val error = result.exceptionOrNull()
            if (error is CancellationException) throw error
            result.isSuccess
        }
    }
}
