/*
 * Builds current-time strings: ISO with the device zone's offset and no fractional seconds, or
 * plain UTC in yyyy-MM-dd HH:mm:ss.
 */
package com.altanix.lotmarshrutki.utils

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Uses the device zone, not UTC.
 */
fun nowToUTCDateTimeString(): String {
    return ZonedDateTime
        .now(ZoneId.systemDefault())
        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        .replace("\\.\\d+".toRegex(), "")
}

fun nowToDateString(): String {
    return ZonedDateTime
        .now(ZoneId.of("UTC"))
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
}
