/*
 * Loads an image with Picasso as a suspending call and as a Flow. awaitBitmap turns Picasso's
 * Target callbacks into a single coroutine resumption, holding the target in pendingTargets until
 * a callback fires. loadBitmapAsap races that load against a delay and emits null if the delay
 * finishes first.
 */
package ru.vellanix.playersdk.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformWhile

// Picasso holds a target only weakly, so each one is kept here until its callback arrives.
private val pendingTargets: MutableSet<Target> = Collections.synchronizedSet(HashSet<Target>())

internal suspend fun awaitBitmap(imageUri: Uri): Bitmap =
    suspendCoroutine { oneshot ->
        val requestCompleted = AtomicBoolean(false)
        val target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                pendingTargets.remove(this)
                // getAndSet lets only the first callback resume the continuation, since resuming
                // it twice throws.
                if (!requestCompleted.getAndSet(true)) {
                    oneshot.resume(bitmap)
                }
            }

            override fun onBitmapFailed(e: java.lang.Exception, errorDrawable: Drawable?) {
                pendingTargets.remove(this)
                if (!requestCompleted.getAndSet(true)) {
                    oneshot.resumeWithException(e)
                }
            }
        }

        // Added before into(), because Picasso can call back synchronously on a memory-cache hit,
        // and that callback removes the target.
        pendingTargets.add(target)
        Picasso
            .get().load(imageUri).noFade()
            .into(target)
    }

/**
 * A null or blank uri gives a single null and starts no load.
 */
fun loadBitmapAsap(uri: String?, delayMillis: Long): Flow<Bitmap?> = if (uri.isNullOrBlank()) {
    flowOf(null)
} else {
    val noBitmapSrc = flow<Bitmap?> {
        delay(delayMillis)
        emit(null)
    }
    val bitmapSrc = flow<Bitmap?> {
        try {
            emit(awaitBitmap(Uri.parse(uri)))
        } catch (e: TimeoutCancellationException) {
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it reaches the collector, while other failures end
            // bitmapSrc without emitting, leaving only the delayed null.
            throw e
        } catch (th: Throwable) {
            //ignore
        }
    }
    // Emits null after the delay while still waiting, and stops once a bitmap arrives.
    merge(bitmapSrc, noBitmapSrc)
        .transformWhile {
            emit(it)
            // Collection goes on only while values are null, so the first bitmap ends the flow;
            // with a 300 ms delay and a 500 ms load it emits null, then the bitmap.
            it == null
        }
}
