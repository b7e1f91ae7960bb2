package nskobfuscated.navigation

import android.os.Bundle
import android.os.Parcel

/**
 * Guards the activity's saved state: a state too large for the system's transaction buffer is not
 * kept (the caller empties it), so saving never fails the process.
 */
class BundleManager {
    fun onSaveInstanceState(outState: Bundle): Boolean {
        val parcel = Parcel.obtain()
        return try {
            parcel.writeBundle(outState)
            parcel.dataSize() < MAX_SAVED_STATE_BYTES
        } finally {
            parcel.recycle()
        }
    }

    private companion object {
        const val MAX_SAVED_STATE_BYTES = 500 * 1024
    }
}
