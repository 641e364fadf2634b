/*
 * Data class holding a single URL string, with value-based equality and copy.
 */
package com.altanix.lotmarshrutki.model

data class PaymentServiceUrlResponse(val url: String)
