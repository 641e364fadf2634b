/*
 * Pairs a fixed start value with a last value that can be reassigned.
 */
package com.altanix.lotmarshrutki.model

data class StartNLast(

    val start: Long,

    var last: Long
)
