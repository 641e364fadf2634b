/*
 * Sets up an Anko alert with a single OK button that does nothing beyond closing the dialog.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal object CardNumberAlert : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.positiveButton(android.R.string.ok) {}
    }
}
