/*
 * Body of the travel check: an inBoard flag and a connectionId that may be null.
 */
package com.altanix.lotmarshrutki.model

class TravelCheckResponse(
    val inBoard : Boolean,
    val connectionId: Int?
)
