/*
 * Holds the result of a payment check as an id and a status string.
 */
package com.altanix.lotmarshrutki.model

class PaymentCheckResponse(
        val id: Int,
        val status: String
)
