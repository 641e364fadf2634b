/*
 * Keeps the app's saved settings and state in one private SharedPreferences file, reached through
 * a single process-wide instance from getInstance. Each property maps to one key in the companion
 * object and returns its default when the key is absent. Each property writes with apply, which
 * updates the in-memory values at once and saves to disk in the background. The payment card is
 * stored as Gson JSON and the last update prompt date as a "y.MM.dd" string. Per-beacon
 * notification counters live under keys built by beaconKey, so they can be found and zeroed
 * together.
 */
package com.altanix.lotmarshrutki.shared

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.altanix.lotmarshrutki.model.PaymentCardPreview
import com.altanix.lotmarshrutki.utils.DEFAULT_UPDATE_DATE
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SharedPref private constructor(ctx: Context) {

    /**
     * Assigned once in init; the instance keeps the preferences object, not ctx itself.
     */
    private val preferences: SharedPreferences

    var isHaveActiveRoute
        get() = preferences.getBoolean(PREF_KEY_ACTIVE_ROUTE_STATUS, false)
        set(value) = preferences.edit().putBoolean(PREF_KEY_ACTIVE_ROUTE_STATUS, value).apply()

    /**
     * -1 means no current connection; clearCurrentBeaconRoute writes this same value back.
     */
    var currentConnectionId
        get() = preferences.getInt(PREF_KEY_BEACON_ROUTE_ID, -1)
        set(value) = preferences.edit().putInt(PREF_KEY_BEACON_ROUTE_ID, value).apply()

    var isProtectedAppsSettingsChecked
        get() = preferences.getBoolean(PREF_KEY_IS_PROTECTED_APPS_SETTINGS_CHECKED, false)
        set(value) = preferences.edit().putBoolean(PREF_KEY_IS_PROTECTED_APPS_SETTINGS_CHECKED, value).apply()

    /**
     * Returns null when nothing has been stored; a stored string that is not valid JSON for
     * PaymentCardPreview makes Gson throw here.
     */
    var paymentCard
        get() = Gson().run {
            preferences.getString(PREF_KEY_PAYMENT_CARD, null)?.let {
                fromJson(it, PaymentCardPreview::class.java)
            }
        }
        set(value) {
            preferences.edit().putString(PREF_KEY_PAYMENT_CARD, Gson().toJson(value)).apply()
        }

    var lastPaymentTime
        get() = preferences.getLong(PREF_KEY_PAYMENT_TIME, 0L)
        set(value) = preferences.edit().putLong(PREF_KEY_PAYMENT_TIME, value).apply()

    /**
     * The defaults 35 and 33 are returned until a value is set; no unit conversion happens in this
     * class.
     */
    var scanDelay
        get() = preferences.getLong(PREF_KEY_SCAN_DELAY, 35L)
        set(value) = preferences.edit().putLong(PREF_KEY_SCAN_DELAY, value).apply()

    var scanDuration
        get() = preferences.getLong(PREF_KEY_SCAN_DURATION, 33L)
        set(value) = preferences.edit().putLong(PREF_KEY_SCAN_DURATION, value).apply()

    var scanMethod
        get() = preferences.getBoolean(PREF_KEY_SCAN_METHOD, true)
        set(value) = preferences.edit().putBoolean(PREF_KEY_SCAN_METHOD, value).apply()

    /**
     * Only the day survives a round trip: the setter drops the time of day, so the getter returns
     * local midnight of the stored date.
     */
    var lastAskUpdateDate
        @Throws(ParseException::class)
        get() = SimpleDateFormat("y.MM.dd", Locale.getDefault()).run {
            // With no stored value the getter parses the epoch start as formatted in the device
            // time zone. Where the offset is west of UTC this is "1969.12.31", which gives a date
            // just before the epoch.
            val epocheBeginning = format(Date(0))
            parse(preferences.getString(PREF_KEY_LAST_ASK_UPDATE, epocheBeginning) ?: epocheBeginning) ?: Date()
        }
        set(value) {
            preferences.edit().putString(
                PREF_KEY_LAST_ASK_UPDATE,
                SimpleDateFormat("y.MM.dd", Locale.getDefault()).format(value)
            ).apply()
        }

    var lastPaymentId
        get() = preferences.getLong(PREF_KEY_LAST_PAYMENT_ID, -1L)
        set(value) = preferences.edit().putLong(PREF_KEY_LAST_PAYMENT_ID, value).apply()

    var pendingForPaymentResult
        get() = preferences.getBoolean(PREF_KEY_PENDING_FOR_PAYMENT_RESULT, false)
        set(value) = preferences.edit().putBoolean(PREF_KEY_PENDING_FOR_PAYMENT_RESULT, value).apply()

    var lastRoutesUpdate
        get() = preferences.getString(PREF_KEY_LAST_ROUTES_UPDATE, DEFAULT_UPDATE_DATE) ?: DEFAULT_UPDATE_DATE
        set(value) = preferences.edit().putString(PREF_KEY_LAST_ROUTES_UPDATE, value).apply()

    init {
        preferences = ctx.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Every counter key starts with "Beacon:", and resetAllNotificationCounters relies on that
     * prefix to find them.
     */
    private fun beaconKey(beaconId: String) = "Beacon: $beaconId"

    fun increaseNotificationCount(beaconId: String) {
        // A beacon with no stored counter reads as 0, so its first increase stores 1.
        val count = preferences.getInt(beaconKey(beaconId), 0)
        preferences.edit().putInt(beaconKey(beaconId), count + 1).apply()
    }

    fun getNotificationsCount(beaconId: String) = preferences.getInt(beaconKey(beaconId), 0)

    fun resetNotificationsCount(beaconId: String) {
        preferences.edit().putInt(beaconKey(beaconId), 0).apply()
    }

    /**
     * Walks every key in the file and zeroes only those starting with "Beacon:", saving each match
     * with its own editor and apply. Counters are set to 0 rather than removed, so their keys stay
     * in the file.
     */
    fun resetAllNotificationCounters() {
        val currentPreferences = preferences.all
        currentPreferences?.keys?.forEach { key ->
            if (key.indexOf("Beacon:") == 0) {
                preferences.edit().putInt(key, 0).apply()
            }
        }
    }

    fun clearCurrentBeaconRoute() {
        currentConnectionId = -1
    }

    companion object {
        // Shared Preferences name
        private const val SHARED_NAME = "storage_lot"
        private const val PREF_KEY_ACTIVE_ROUTE_STATUS = "PREF_KEY_ACTIVE_ROUTE_STATUS"
        private const val PREF_KEY_BEACON_ROUTE_ID = "PREF_KEY_BEACON_ROUTE"
        private const val PREF_KEY_IS_PROTECTED_APPS_SETTINGS_CHECKED = "PREF_KEY_IS_PROTECTED_APPS_SETTINGS_CHECKED"
        private const val PREF_KEY_PAYMENT_CARD = "PREF_KEY_PAYMENT_CARD"
        private const val PREF_KEY_PAYMENT_TIME = "PREF_KEY_PAYMENT_TIME"
        private const val PREF_KEY_SCAN_DELAY = "PREF_KEY_SCAN_DELAY"
        private const val PREF_KEY_SCAN_DURATION = "PREF_KEY_SCAN_DURATION"
        private const val PREF_KEY_SCAN_METHOD = "PREF_KEY_SCAN_METHOD"
        private const val PREF_KEY_LAST_ASK_UPDATE = "PREF_KEY_LAST_ASK_UPDATE"
        private const val PREF_KEY_LAST_PAYMENT_ID = "PREF_KEY_LAST_PAYMENT_ID"
        private const val PREF_KEY_PENDING_FOR_PAYMENT_RESULT = "PREF_KEY_PENDING_FOR_PAYMENT_RESULT"
        private const val PREF_KEY_LAST_ROUTES_UPDATE = "PREF_KEY_LAST_ROUTES_UPDATE"

        @Volatile
        private var instance: SharedPref? = null

        /**
         * The volatile read skips the lock once an instance exists, and the second check inside
         * synchronized stops two threads from each building one. Only the first caller's ctx is
         * used; contexts passed later are ignored.
         */
        fun getInstance(ctx: Context) = instance ?: synchronized(this) {
            instance ?: SharedPref(ctx).also { instance = it }
        }
    }

}
