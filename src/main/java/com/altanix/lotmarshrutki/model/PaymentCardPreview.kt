/*
 * Card summary read by Gson, with the JSON number field stored in cardNumber.
 */
package com.altanix.lotmarshrutki.model

import com.google.gson.annotations.SerializedName

class PaymentCardPreview(
        val id: Int,
        @SerializedName("number")
        val cardNumber: String?
)
