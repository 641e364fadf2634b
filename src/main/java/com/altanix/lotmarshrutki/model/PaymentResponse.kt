/*
 * Holds a payment result as an integer id with a status string.
 */
package com.altanix.lotmarshrutki.model

class PaymentResponse(
        val id: Int,
        val status: String
)
