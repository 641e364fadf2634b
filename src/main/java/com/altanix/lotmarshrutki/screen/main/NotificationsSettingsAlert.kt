/*
 * Shows a dialog when the notifications check fails and, on OK, opens this app's page in system
 * settings so the user can turn notifications back on. Nothing is shown when the check passes.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.altanix.lotmarshrutki.R
import org.jetbrains.anko.alert

class NotificationsSettingsAlert(
    private val activity : MainActivity,
    private val notificationsEnabledCheck : NotificationsEnabledCheck
) : ()-> Unit{
    override fun invoke() {
        if (!notificationsEnabledCheck()) {
            activity.alert(R.string.notifications_is_disabled) {
                positiveButton(android.R.string.ok) {
                    // Show settings
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // The package URI selects this app's details page rather than a
                            // general settings list.
                            data = Uri.fromParts("package", activity.application.packageName, null)
                        }
                    activity.startActivity(intent)
                }
            }.show()
        }
    }

}
