/*
 * Gives an error alert one OK button whose empty handler only lets the user close it.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal object ErrorMessageAlert : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.positiveButton(android.R.string.ok) {}
    }
}
