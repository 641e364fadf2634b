/*
 * Vehicle data with a nullable tail number, plate, model, capacity and beacon MAC address.
 */
package com.altanix.lotmarshrutki.model

data class Bus(
    val id: Int,
    val tailNumber: String?,
    val vehicleNumber: String?,
    val model: String?,
    val capacity: Int?,
    val beaconMacAddress: String?
)
