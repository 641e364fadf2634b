/*
 * Request body sent by payRoute, holding a connectionId and a cardId.
 */
package com.altanix.lotmarshrutki.model

class UserPayment(
    val connectionId: Int,
    val cardId: Int
)
