package com.altanix.lotmarshrutki.utils

import android.util.Log

/** The app's debug and error log. */
object LogUtil {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
