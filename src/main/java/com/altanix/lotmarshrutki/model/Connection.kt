/*
 * Pairs an id with a nullable bus and a nullable route.
 */
package com.altanix.lotmarshrutki.model

data class Connection(
    val id: Int,
    val car: Bus?,
    val route: Route?
)
