/*
 * Bundles an integer connectionId with a string idBeacon into one value.
 */
package com.altanix.lotmarshrutki.model

data class StartPaymentPayload(
    val connectionId: Int,
    val idBeacon: String
)
