/*
 * Optional per-side margins; null leaves that side unspecified.
 */
package com.altanix.lotmarshrutki.utils

data class Margins(
    val top: Int? = null,
    val right: Int? = null,
    val bottom: Int? = null,
    val left: Int? = null
)
