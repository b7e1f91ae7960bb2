/*
 * Runs runtime permission requests for an activity, at most once. Callers collect permission names
 * with addPermissions and then call requestPermissions. That call either confirms that all are
 * granted, shows a rationale dialog for the first permission that needs one, or launches the
 * system request for all of them. Both launchers are registered at construction, so the Activity
 * Result API requires the manager to be created before the activity reaches STARTED. Results only
 * go to the log and are not passed back to callers.
 */
package ru.ralveto.sdk.datalayer

import android.Manifest
import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import ru.ralveto.sdk.R
import ru.ralveto.sdk.log.GidLogger

class GidPermissionManager(private val activity: AppCompatActivity) {
    /**
     * Kept in order without duplicates; names added after requestPermissions has run are never
     * requested, because the flag below is already set.
     */
    private var permissions: MutableList<String> = ArrayList()
    private var permissionsWasRequested: Boolean = false

    private val requestPermissionLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        GidLogger.d("Permission is granted: $isGranted")
    }

    private val requestMultiplyPermissionsLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGrantedMap ->
        isGrantedMap.keys.forEach { key ->
            GidLogger.d("Permission $key is granted: ${isGrantedMap[key]}")
        }
    }

    /**
     * The branches are tried in order, and the flag is set after whichever one ran, so any later
     * call does nothing. With an empty list, all() returns true and the call only logs.
     */
    fun requestPermissions() = when {
        shouldRequestPermissions().not() -> {
            // Do nothing.
        }
        checkPermissions() -> {
            GidLogger.d("All required permissions granted")
        }
        requestPermissionsRationale() -> {
            GidLogger.d("All required permissions granted")
        }
        else -> {
            // Request the permissions; results are returned through the launcher callback.
            requestMultiplyPermissionsLauncher.launch(permissions.toTypedArray())
        }
    }.also { permissionsWasRequested = true }

    fun addPermissions(requiredPermissions: List<String>) {
        requiredPermissions.forEach { requiredPermission ->
            if (permissions.contains(requiredPermission).not()) {
                permissions.add(requiredPermission)
            }
        }
    }

    private fun shouldRequestPermissions() = !permissionsWasRequested

    private fun checkPermissions() = permissions.all { permission ->
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stops at the first permission that the platform wants a rationale for, shows one dialog and
     * returns true. Only that permission is then requested, on its own, if the user taps allow.
     */
    private fun requestPermissionsRationale(): Boolean {
        permissions.forEach { permission ->
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                val permissionDialogMessage = getPermissionDialogMessage(permission)

                AlertDialog.Builder(activity)
                    .setMessage(permissionDialogMessage)
                    .setPositiveButton(R.string.caption_permission_dialog_allow_button) { _, _ ->
                        requestPermissionLauncher.launch(permission)
                    }
                    .setNegativeButton(R.string.caption_permission_dialog_cancel_button) { dialog, _ ->
                        dialog.cancel()
                    }
                    .show()
                return true
            }
        }
        return false
    }

    private fun getPermissionDialogMessage(permission: String) = when (permission) {
        Manifest.permission.GET_ACCOUNTS -> R.string.caption_no_account_permission_dialog_message
        else -> R.string.caption_no_permission_dialog_message
    }
}
