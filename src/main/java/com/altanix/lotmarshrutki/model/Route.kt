/*
 * Holds one route's data: an integer id plus names, endpoints, number, duration, distance, price,
 * note and location fields, all of which may be null.
 */
package com.altanix.lotmarshrutki.model

data class Route(

    val id: Int,
    val routeName: String?,
    val startPoint: String?,
    val endPoint: String?,
    val routeNumber: String?,
    val duration: Float?,
    val distance: Float?,
    val price: Float?,
    val note: String?,
    val regionName: String?,
    val districtName: String?,
    val cityName: String?,
    val cityPostCode: String?
    )
