/*
 * Finds the route linked to a beacon id and, if there is one, asks the user to confirm paying that
 * route's price before starting payment.
 */
package com.altanix.lotmarshrutki.screen.main

import com.altanix.lotmarshrutki.R

import org.jetbrains.anko.alert

internal suspend fun MainActivity.checkIntentActionsFor(idBeacon: String) {
    // Uses the first route whose idBeacon matches, so if no route matches, no dialog is shown.
    val route = viewModel.repository.getAllRoutes().firstOrNull { it.idBeacon == idBeacon }
    if (route != null) {
        alert(
            getString(
                R.string.payment_confirmation,
                route.routeNumber,
                route.price
            )
        ) {
            positiveButton(R.string.positive_button) {
                // Payment is marked as started before the last-pay-time check runs.
                viewModel.isPaymentProcessStarted.set(true)
                checkForLastPayTimeAndPay(route.id, idBeacon)
            }
            negativeButton(R.string.negative_button) {}
        }.show()
    }
}
