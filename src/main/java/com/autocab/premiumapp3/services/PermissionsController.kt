package com.autocab.premiumapp3.services

import android.Manifest
import android.content.pm.PackageManager

object PermissionsController {

    enum class Modules(vararg val permissions: String) {
        Location(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Read on each call; throws until an activity is set.
     */
    private val activity get() = BookingController.bookingController().activity

    /**
     * True only when every permission of the module is granted.
     */
    fun hasPermission(module: Modules) = module.permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /** Asks for the module's permissions at run time; the request code is the module's ordinal. */
    fun requestPermission(module: Modules, fromSettings: Boolean) {
        // The answer reaches the activity's onRequestPermissionsResult with this code, 0 for
        // Location.
        activity.requestPermissions(module.permissions, module.ordinal)
    }
}
