package com.altanix.lotmarshrutki.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat

/**
 * Only coarse location is checked. From API 29 (Android 10), background location must also be
 * granted.
 */
fun Context.isLocationPermissionGranted(): Boolean {
    var result = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    // Background location is checked separately from Android 10 on
    if (result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        result = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
    return result
}
