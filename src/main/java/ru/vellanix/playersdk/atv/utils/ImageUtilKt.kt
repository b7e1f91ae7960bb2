package ru.vellanix.playersdk.atv.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformWhile

/**
 * Фетчим картинку в кэш Picasso.
 */
suspend fun fetchBitmap(imageUri: Uri) = suspendCoroutine<Unit> { continuation ->
    val resumed = AtomicBoolean(false)
    val callback = object : Callback {
        override fun onError(exception: Exception) {
            // The flag lets only the first Picasso callback resume the continuation; a second
            // resume would throw IllegalStateException.
            if (!resumed.getAndSet(true)) {
                continuation.resumeWithException(exception)
            }
        }

        override fun onSuccess() {
            if (!resumed.getAndSet(true)) {
                continuation.resume(Unit)
            }
        }
    }
    Picasso.get()
        .load(imageUri)
        .fetch(callback)
}

private val pendingTargets: MutableSet<Target> = Collections.synchronizedSet(HashSet<Target>())

suspend fun loadBitmap(imageUri: Uri): Bitmap? = suspendCoroutine { continuation ->
    val resumed = AtomicBoolean(false)
    // Picasso may hold the target only weakly, so it is kept in pendingTargets until a callback
    // arrives.
    val target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            pendingTargets.remove(this)
            if (!resumed.getAndSet(true)) {
                continuation.resume(bitmap)
            }
        }

        override fun onBitmapFailed(error: Exception, errorDrawable: Drawable?) {
            pendingTargets.remove(this)
            if (!resumed.getAndSet(true)) {
                continuation.resumeWithException(error)
            }
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }
    }
    pendingTargets.add(target)
    Picasso.get().load(imageUri)
        .noPlaceholder()
        .into(target)
}

/**
 * Подгружаем [uri] и отдаем битмап как только он готов.
 *
 * Если через [noBitmapTimeMs] милисекунд картинка не подгрузилась, шлем null.
 */
fun loadBitmapAsap(uri: String?, noBitmapTimeMs: Long) = if (!uri.isNullOrBlank()) {
    val noBitmapSrc = flow<Bitmap?> {
        delay(noBitmapTimeMs)
        emit(null)
    }

    val bitmapSrc = flow {
        try {
            emit(loadBitmap(Uri.parse(uri)))
        } catch (t: TimeoutCancellationException) {
            // игнорируем, словили таймаут
        } catch (t: CancellationException) {
            // Rethrown so that cancellation of the collecting coroutine still propagates; the
            // broad Throwable catch below would otherwise swallow it.
            throw t
        } catch (t: Throwable) {
            // остальные ошибки глушаем, загрузка не удалась - ну с кем не бывает
        }
    }

    // Whichever source emits first is passed on. If the delay wins, null goes out first and
    // collection continues until the bitmap arrives; if loading fails, the flow ends after that
    // null.
    merge(bitmapSrc, noBitmapSrc)
        .transformWhile {
            emit(it) // шлем как только значение пришло
            // Returning false after a non-null bitmap stops the merge, which cancels the pending
            // delay source.
            it == null // продолжаем, пока не придет значение не равное null
        }
} else {
    // A null or blank uri emits a single null right away, with no delay.
    flowOf<Bitmap?>(null)
}
