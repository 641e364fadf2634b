/*
 * Reports whether location is on, and when it is off shows a one-time alert whose OK button starts
 * a service for location settings. Below API 28 it returns true without checking anything.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.utils.StartLocationSettingsService
import org.jetbrains.anko.alert

class LocationEnabledCheck(
    private val activity : MainActivity
): () -> Boolean{
    override fun invoke(): Boolean {
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Location counts as enabled if the overall switch, the GPS provider or the network
            // provider is on.
            val gps_enabled = lm.isLocationEnabled || lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    lm.isProviderEnabled(
                        LocationManager.NETWORK_PROVIDER
                    )
            if (!gps_enabled && !activity.isLocationAlertShown) {
                activity.alert(R.string.location_is_off) {
                    positiveButton(android.R.string.ok) {
                        activity.startService(Intent(activity,
                            StartLocationSettingsService::class.java))
                    }
                }.show()
                // The flag is set once the alert is shown, so later calls while location stays off
                // return false without showing it again.
                activity.isLocationAlertShown = true
            }
            return gps_enabled
        } else
            return true
    }
}
