package com.altanix.lotmarshrutki.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent

/**
 * Opens the maker's "protected apps" screen where the phone has one, so that the scanner may keep
 * running in the background; elsewhere it does nothing.
 */
fun checkProtectedAppsSettings(activity: Activity) {
    val intent = Intent().setComponent(ComponentName("com.huawei.systemmanager",
        "com.huawei.systemmanager.optimize.process.ProtectActivity"))
    if (activity.packageManager.resolveActivity(intent, 0) != null) activity.startActivity(intent)
}
