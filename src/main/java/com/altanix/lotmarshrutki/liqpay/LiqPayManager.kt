/*
 * Keeps an Android Context and the shared LiqPayService instance, fetched once at construction.
 */
package com.altanix.lotmarshrutki.liqpay

import android.content.Context

class LiqPayManager(val context: Context) {
    private val liqPay = LiqPayService.getInstance()
}
