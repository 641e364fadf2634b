/*
 * Adds buttons to an alert built elsewhere: confirming starts payment for the stored connection
 * and beacon ids, and declining only closes the dialog.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.DialogInterface
import com.altanix.lotmarshrutki.R
import org.jetbrains.anko.AlertBuilder

class LastPayTimeAlert(
    private val activity : MainActivity,
    private val connectionId: Int,
    private val idBeacon: String
) : (AlertBuilder<out DialogInterface>) -> Unit{
    override fun invoke(alert: AlertBuilder<out DialogInterface>) {
        alert.apply {

            // The ids are fixed when this object is created.
            positiveButton (R.string.positive_button) {
                activity.startPaymentProcess(connectionId,idBeacon)
            }
            negativeButton (R.string.negative_button) {
            }
        }
    }
}
