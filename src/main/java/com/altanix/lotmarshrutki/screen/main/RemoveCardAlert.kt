/*
 * Builds a confirmation dialog for removing the saved payment card, and only the positive button
 * starts the removal.
 */
package com.altanix.lotmarshrutki.screen.main

import android.content.DialogInterface

import androidx.lifecycle.lifecycleScope

import com.altanix.lotmarshrutki.R

import kotlinx.coroutines.launch

import org.jetbrains.anko.AlertBuilder

internal class RemoveCardAlert(private val activity: MainActivity) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        // Back presses and outside taps cannot close it, so the user must choose a button.
        alert.setCancelable(false)
        alert.positiveButton(R.string.positive_button) {
            // removePaymentCard suspends, so it runs in the activity's lifecycle scope, which is
            // cancelled when the activity is destroyed.
            activity.lifecycleScope.launch { activity.viewModel.removePaymentCard() }
        }
        alert.negativeButton(R.string.negative_button) {}
    }
}
