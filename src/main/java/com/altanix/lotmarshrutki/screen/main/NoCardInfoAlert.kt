/*
 * Gives the no-card-info alert one OK button, with an empty handler, to close it.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal object NoCardInfoAlert : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.positiveButton(android.R.string.ok) {}
    }
}
