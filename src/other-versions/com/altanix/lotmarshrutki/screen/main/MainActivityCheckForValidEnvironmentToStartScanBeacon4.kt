/*
 * Sets up an alert that cannot be cancelled, whose OK button calls the stored
 * checkForNotificationEnabled3 step, so the flow goes on only after the user confirms.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal class MainActivityCheckForValidEnvironmentToStartScanBeacon4(private val checkForNotificationEnabled3: MainActivityCheckForValidEnvironmentToStartScanBeacon3) :(Function1<AlertBuilder<DialogInterface>, Unit>) {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        // Without this, closing the dialog would skip the next step.
        alert.setCancelable(false)
        alert.positiveButton(android.R.string.ok) { checkForNotificationEnabled3.invoke() }
    }
}
