/*
 * Carries one non-null beacon identifier string and no other field.
 */
package com.altanix.lotmarshrutki.model

class PreparePayment(
    val idBeacon: String
)
