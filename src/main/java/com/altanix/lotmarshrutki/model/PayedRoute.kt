/*
 * Paid trip record read by Gson, which maps the JSON vehicleNumber field to busPlateNumber.
 * payTime is stored as a zoned date-time string and parsed again on every call. isActiveRoute and
 * connectionId can change after construction.
 */
package com.altanix.lotmarshrutki.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

data class PayedRoute(
    val id: Int,
    val payTime: String,
    val routeNumber: String,
    val routeName: String,
    val price: Float,
    @SerializedName("vehicleNumber")
    val busPlateNumber: String,
    var isActiveRoute: Boolean,
    val startPoint: String,
    val endPoint: String,
    var connectionId: Int = 0
) : Serializable {
    /**
     * Parses payTime on each call, and a string that is not a valid zoned date-time throws a parse
     * exception.
     */
    fun timeAsMillis(): Long =
        ZonedDateTime.parse(payTime)
            .toInstant().toEpochMilli()

    /**
     * Shifts the time to the device zone before formatting, so 10:00+00:00 shows as 13:00 on a
     * UTC+3 device. The month name follows the default locale, and the output ends with a space.
     */
    fun getDateString(): String {
        val dateTime = ZonedDateTime.parse(payTime)
        val formatter = DateTimeFormatter.ofPattern("d MMMM HH:mm ")
        return dateTime.withZoneSameInstant(ZoneId.systemDefault()).format(formatter)
    }
}
