/*
 * Result of adding a payment card: a status flag, plus a url and card preview that may each be
 * null.
 */
package com.altanix.lotmarshrutki.model

class AddPaymentCardResponse(
    val status: Boolean,
    val url: String?,
    val data: PaymentCardPreview?
)
