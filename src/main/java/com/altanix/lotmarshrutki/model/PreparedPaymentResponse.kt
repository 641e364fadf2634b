/*
 * Pairs a long payment id with a boolean status flag.
 */
package com.altanix.lotmarshrutki.model

class PreparedPaymentResponse(val paymentId: Long, val status: Boolean)
