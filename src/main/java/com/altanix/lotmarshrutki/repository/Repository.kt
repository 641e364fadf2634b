/*
 * Repository sits between the app's screens and its three data sources: the SharedPref settings
 * store, the app database's routes DAO, and the NetworkDataSource server calls. Beacon routes are
 * read from the database on Dispatchers.IO. When the table is empty, a one-off
 * LoadRoutesDataWorker is queued, and that worker fills the table through loadRoutesAndSave and
 * storeBeaconRoutes. Route lookups by id or beacon MAC all go through getAllRoutes. Payment-card
 * and notification state lives in SharedPref. The card methods return null on success or a message
 * string on failure.
 */
package com.altanix.lotmarshrutki.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.altanix.lotmarshrutki.App
import com.altanix.lotmarshrutki.beacon.worker.LoadRoutesDataWorker
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.model.PaymentCardPreview
import com.altanix.lotmarshrutki.model.PaymentCheckResponse
import com.altanix.lotmarshrutki.model.PaymentResponse
import com.altanix.lotmarshrutki.model.PaymentServiceUrlResponse
import com.altanix.lotmarshrutki.model.TravelCheckResponse
import com.altanix.lotmarshrutki.model.UserPayment
import com.altanix.lotmarshrutki.network.NetworkDataSource
import com.altanix.lotmarshrutki.network.ResultObject
import com.altanix.lotmarshrutki.shared.SharedPref
import com.altanix.lotmarshrutki.utils.DEFAULT_UPDATE_DATE
import com.altanix.lotmarshrutki.utils.LogUtil
import com.altanix.lotmarshrutki.utils.nowToDateString
import java.text.ParseException
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The init block casts the application context with a plain `as`, so constructing this class
 * throws ClassCastException if the application object is not App.
 */
class Repository(private val context: Context) {

    val app: App

    init {
        app = context.applicationContext as App
    }

    // DATA STORAGE
    private var storage: SharedPref = SharedPref.getInstance(context)

    /**
     * Starts as a success holding false. isHaveActiveCard overwrites it and returns this same
     * instance on every call, so observers from earlier calls also receive each new value.
     */
    private val paymentCardExistenceStatus =
        MutableLiveData<ResultObject<Boolean>>(ResultObject.SuccessResult(false))

    fun getCurrentConnectionId(): Int {
        LogUtil.d("storage", "getCurrentRouteId >> ${storage.currentConnectionId}")
        return storage.currentConnectionId
    }

    /**
     * Storing an id also raises the active-route flag. isHaveActiveRoute reports that flag, not
     * whether an id is stored.
     */
    fun setCurrentConnectionId(connectionId: Int) {
        LogUtil.d("storage", "setCurrentRouteId >> ${connectionId}")
        storage.currentConnectionId = connectionId
        storage.isHaveActiveRoute = true
    }

    /**
     * Resets the flag that setCurrentConnectionId raised. The stored beacon route is cleared
     * through SharedPref's own method.
     */
    fun clearCurrentConnectionId() {
        LogUtil.d("storage", "clearCurrentRouteId >> ")
        storage.clearCurrentBeaconRoute()
        storage.isHaveActiveRoute = false
    }

    fun isHaveActiveRoute(): Boolean {
        LogUtil.d("storage", "isHaveActiveRoute >> ${storage.isHaveActiveRoute}")
        return storage.isHaveActiveRoute
    }

    /**
     * Server methods
     */
    suspend fun userOutBus(): ResultObject<Unit> {
        return NetworkDataSource.userOutBus()
    }

    fun isHaveActiveCard(): LiveData<ResultObject<Boolean>> {
        // This uses LiveData.setValue, which must run on the main thread, so callers should invoke
        // this method from it.
        paymentCardExistenceStatus.value =
            ResultObject.SuccessResult(storage.paymentCard != null)
        return paymentCardExistenceStatus
    }

    /**
     * Returns an empty LiveData at once. A new coroutine on Dispatchers.Default later posts either
     * the server result or the fixed debug list, so observers see nothing until that post.
     * postValue is used because the coroutine is not on the main thread.
     */
    fun getAllUserPayments(debugMode: Boolean = false): LiveData<ResultObject<List<PayedRoute>>> =
        retrieveData { data ->
            CoroutineScope(Dispatchers.Default).launch {
                if (!debugMode) {
                    NetworkDataSource.getAllPayedRouts()
                        .also { data.postValue(it) }
                } else {
                    // Fifteen entries with ids 1 to 15, each stamped with the current time in ISO
                    // offset format. Entry 3 has empty strings for the last two fields.
                    val test: List<PayedRoute> = listOf(
                        PayedRoute(
                            1,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "888",
                            "Хардкод маршрут 1",
                            10.5f,
                            "AX8888XA",
                            true,
                            "Сегедська",
                            "Пушкiнська"
                        ),
                        PayedRoute(
                            2,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            3,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "",
                            ""
                        ),
                        PayedRoute(
                            4,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            5,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            6,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            7,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            8,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            9,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            10,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            11,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            12,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            13,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            14,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        ),
                        PayedRoute(
                            15,
                            ZonedDateTime.now()
                                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            "777",
                            "Хардкод маршрут 2",
                            12.0f,
                            "AX7777XA",
                            false,
                            "Архiтекторська",
                            "Бунiна"
                        )
                    )

                    // Wrapped in SuccessResult so the debug path posts the same type as the
                    // network path.
                    ResultObject.SuccessResult(test).also {
                        data.postValue(
                            it
                        )
                    }

                }
            }
        }

    suspend fun requestPaymentServiceUrl(): ResultObject<PaymentServiceUrlResponse> {
        return NetworkDataSource.requestPaymentServiceUrl()
    }

    /**
     * The read runs on IO through bg. An empty result returns immediately without waiting for the
     * worker, so the first callers get an empty list and later calls see the loaded routes. The
     * unique name "loadRoutes" with KEEP stops repeated calls from queuing duplicate work while a
     * load is pending.
     */
    suspend fun getAllRoutes(): List<BeaconRoute> {
        val routesData = bg {
            app.database.routesDao().getAll()
        }

        if (routesData.isEmpty()) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "loadRoutes",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(LoadRoutesDataWorker::class.java).build()
            )
        }
        return routesData
    }

    /**
     * Linear scan that returns the first route whose id matches. Because it goes through
     * getAllRoutes, an empty table also queues the loading worker here.
     */
    suspend fun getRouteInformation(connectionId: Int): BeaconRoute? {
        val routesData = getAllRoutes()
        for (routeData in routesData) {
            if (routeData.id == connectionId) {
                return routeData
            }
        }
        return null
    }

    /**
     * Only the stored idBeacon is uppercased with Locale.US; the argument is compared as given, so
     * it must already be uppercase to match. A null argument matches routes whose idBeacon is
     * null. When several routes share a MAC, the highest id wins, e.g. ids 3 and 7 give 7.
     */
    suspend fun findRouteByMac(beaconMacAddress: String?): BeaconRoute? {
        val routesData = getAllRoutes()
        return routesData.filter { it.idBeacon?.toUpperCase(Locale.US) == beaconMacAddress }
            .maxByOrNull { it.id }
    }

    /**
     * Looks up the stored connection id without checking isHaveActiveRoute, so it can return a
     * route after the flag was cleared if the id is still stored.
     */
    suspend fun getCurrentRouteInformation(): BeaconRoute? {
        val routeId = getCurrentConnectionId()

        val routesData = getAllRoutes()
        for (routeData in routesData) {
            if (routeData.id == routeId) {
                return routeData
            }
        }
        return null
    }

    /**
     * Queries the table directly, so unlike getAllRoutes it never queues the loading worker.
     */
    suspend fun isRoutesEmpty(): Boolean {
        return !bg {
            app.database.routesDao().getAll().isNotEmpty()
        }
    }

    suspend fun payRoute(userPayment: UserPayment): ResultObject<PaymentResponse> {
        return NetworkDataSource.payRoute(userPayment)
    }

    /**
     * Creates the LiveData and hands it to dataFetching, which starts the work that will post into
     * it. The returned Job is not kept.
     */
    private fun <T> retrieveData(
        dataFetching: (MutableLiveData<ResultObject<T>>) -> Job
    ): LiveData<ResultObject<T>> = MutableLiveData<ResultObject<T>>().apply {
        dataFetching(this)
    }

    /**
     * The request always passes DEFAULT_UPDATE_DATE. Each server item becomes a BeaconRoute built
     * from its nested car and route objects; a missing car or route leaves the matching fields
     * null.
     */
    suspend fun loadRoutesData(): ResultObject<List<BeaconRoute>?> {
        val lastUpdateDate = DEFAULT_UPDATE_DATE

        val result = NetworkDataSource.loadRoutesData(lastUpdateDate)
        // Anything but a successful response yields an empty (null) success result
        val convertedData = (result as? ResultObject.SuccessResult)?.result?.map { item ->
            BeaconRoute(
                item.id,
                item.car?.beaconMacAddress,
                item.route?.routeName,
                item.route?.routeNumber,
                item.car?.tailNumber,
                item.route?.price,
                item.car?.vehicleNumber
            )
        }
        return ResultObject.SuccessResult(convertedData)
    }

    /**
     * Saves only when the converted list is non-null. Because loadRoutesData turns any failed
     * request into a null result, a failure leaves the existing table untouched.
     */
    suspend fun loadRoutesAndSave() {
        when (val routes = loadRoutesData()) {
            is ResultObject.SuccessResult -> {
                routes.result?.let { storeBeaconRoutes(it) }
            }
            else -> Unit
        }
    }

    suspend fun isUserInBus(): ResultObject<TravelCheckResponse> =
        NetworkDataSource.isUserInBus()

    fun isProtectedAppsSettingsChecked(): Boolean = storage.isProtectedAppsSettingsChecked

    fun setProtectedAppsSettingsChecked(checked: Boolean) {
        storage.isProtectedAppsSettingsChecked = checked
    }

    /**
     * Returns null after saving the first card when the server lists at least one; otherwise it
     * returns a message. On "No cards" or any error the previously stored card is left as it is,
     * so isHaveActiveCard can still report true.
     */
    suspend fun fetchAndSaveCurrentPaymentCard(): String? {
        return when (val cards = NetworkDataSource.getPaymentCards()) {
            is ResultObject.SuccessResult -> {
                val data = cards.result
                if (data == null) {
                    "Something was wrong"
                } else if (data.isEmpty()) {
                    "No cards"
                } else {
                    saveCardPreview(data[0])
                    null
                }
            }

            is ResultObject.ResponseError -> {
                // Uses the exception's localized message, which may itself be null and so look
                // like success to the caller.
                cards.error.localizedMessage
            }
            else -> "Something was wrong"
        }
    }

    /**
     * With no stored card this returns null without a network call, which looks the same as a
     * successful removal. Any response other than ResponseError counts as success and clears the
     * stored preview.
     */
    suspend fun removePaymentCard(): String? {
        val paymentCard = storage.paymentCard ?: return null
        val cardId = paymentCard.id
        val response = NetworkDataSource.removePaymentCard(cardId)
        return if (response is ResultObject.ResponseError) {
            response.error.localizedMessage
        } else {
            saveCardPreview(null)
            null
        }
    }

    // local storage
    private fun saveCardPreview(cardPreview: PaymentCardPreview?) {
        storage.paymentCard = cardPreview
    }

    fun getCardPreview(): PaymentCardPreview? {
        return storage.paymentCard
    }

    /**
     * Notification counters are kept per beacon id in SharedPref; these four methods only
     * delegate.
     */
    fun increaseNotificationCount(beaconId: String) {
        storage.increaseNotificationCount(beaconId)
    }

    fun getNotificationsCount(beaconId: String): Int {
        return storage.getNotificationsCount(beaconId)
    }

    fun resetNotificationsCount(beaconId: String) {
        storage.resetNotificationsCount(beaconId)
    }

    fun resetAllNotificationCounters() {
        storage.resetAllNotificationCounters()
    }

    fun getLastPayTime(): Long {
        return storage.lastPaymentTime
    }

    /**
     * Stores the current time as epoch milliseconds, which getLastPayTime returns unchanged.
     */
    fun setLastPayTime() {
        storage.lastPaymentTime = System.currentTimeMillis()
    }

    fun getScanDuration(): Long = storage.scanDuration

    fun getScanDelay(): Long = storage.scanDelay

    fun getScanMethod(): Boolean = storage.scanMethod

    /**
     * The value is stored as given. The parameter names here and in setScanDelay say seconds.
     */
    fun setScanDuration(seconds: Long) {
        storage.scanDuration = seconds
    }

    fun setScanDelay(seconds: Long) {
        storage.scanDelay = seconds
    }

    /**
     * The stored Boolean is what getScanMethod returns; the parameter name marks true as the BLE
     * choice.
     */
    fun setScanMethod(isBle: Boolean) {
        storage.scanMethod = isBle
    }

    /**
     * Compares the year, month and day fields of java.util.Date in the device's default time zone,
     * not elapsed time. A save at 23:50 followed by a check at 00:10 the next day gives false.
     */
    @Throws(ParseException::class)
    fun isTodayAskedForUpdates(): Boolean {
        val savedDate = storage.lastAskUpdateDate
        val now = Date()
        return savedDate.year == now.year && savedDate.month == now.month && savedDate.date == now.date
    }

    fun setTodayAskedForUpdates() {
        storage.lastAskUpdateDate = Date()
    }

    /**
     * Together with checkPaymentStatus and the pending flag below, this lets a payment id be kept
     * in SharedPref and checked against the server later.
     */
    fun getLastPaymentId(): Long = storage.lastPaymentId
    fun setLastPaymentId(value: Long) {
        storage.lastPaymentId = value
    }

    suspend fun checkPaymentStatus(paymentId: Long): ResultObject<PaymentCheckResponse> =
        NetworkDataSource.checkPaymentStatus(paymentId)

    fun getPendingForPaymentResult(): Boolean = storage.pendingForPaymentResult
    fun setPendingForPaymentResult(value: Boolean) {
        storage.pendingForPaymentResult = value
    }

    /**
     * Runs the block on Dispatchers.IO and returns its value, so database work stays off the
     * caller's thread. getAllRoutes, isRoutesEmpty and storeBeaconRoutes all rely on this.
     */
    private suspend fun <T> bg(runBlock: suspend CoroutineScope.() -> T) = withContext(Dispatchers.IO) {
        runBlock()
    }

    /**
     * Clears the table before inserting, so it ends up holding exactly the given list.
     * lastRoutesUpdate is stamped only for a non-empty list, so an empty list empties the table
     * but keeps the old timestamp.
     */
    suspend fun storeBeaconRoutes(beaconRoutes: List<BeaconRoute>) {
        bg {
            (context.applicationContext as? App)?.let { app ->
                app.database.routesDao().clear()
                app.database.routesDao().insertMany(beaconRoutes)
                if (beaconRoutes.isNotEmpty()) {
                    storage.lastRoutesUpdate = nowToDateString()
                }
            }
        }
    }
}
