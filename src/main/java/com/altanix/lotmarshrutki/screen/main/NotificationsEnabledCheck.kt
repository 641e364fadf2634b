/*
 * Reports whether the app can post the notifications it relies on by combining channel importance,
 * a foreground-service permission check and the app-wide switch. Each later check is and-ed with
 * the earlier result, so any one failure yields false.
 */
package com.altanix.lotmarshrutki.screen.main

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.altanix.lotmarshrutki.utils.BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID
import com.altanix.lotmarshrutki.utils.GENERAL_NOTIFICATION_CHANNEL_ID

class NotificationsEnabledCheck(
    private val activity : MainActivity,
    private val notificationManager : NotificationManagerCompat
) : ()->Boolean {
    override fun invoke(): Boolean {
        var notificationsEnabled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val beaconScannerNotificationChannel =
                notificationManager.getNotificationChannel(BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID)
            // A missing channel counts as default importance and passes, so only a scan channel
            // set to importance 0 fails.
            notificationsEnabled = 0 < (beaconScannerNotificationChannel?.importance
                ?: NotificationManager.IMPORTANCE_DEFAULT)

            // The general channel needs at least default importance, so one lowered to low or min
            // fails even though it still shows notifications.
            notificationsEnabled = notificationsEnabled && (notificationManager
                .getNotificationChannel(
                    GENERAL_NOTIFICATION_CHANNEL_ID
                )?.importance ?: NotificationManager.IMPORTANCE_DEFAULT
                    ) >= NotificationManager.IMPORTANCE_DEFAULT
        }
        if (notificationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notificationsEnabled = notificationsEnabled &&
                    ActivityCompat.checkSelfPermission(
                        activity, Manifest.permission.FOREGROUND_SERVICE
                    ) ==
                    PackageManager.PERMISSION_GRANTED
        }
        // This check runs on every API level; below API 26 it is the only one.
        notificationsEnabled = notificationsEnabled &&
                notificationManager.areNotificationsEnabled()
        return notificationsEnabled
    }
}
