/*
 * Runs one route payment in a foreground service and reports its outcome through broadcasts and
 * notifications. onStartCommand reads the connection and beacon extras, starts in the foreground
 * and launches pay(). pay() resolves the route and payment card, then either resumes polling a
 * payment id saved in Repository or creates a new payment and polls that. checkPaymentStatus()
 * ends in finishPaymentWithSuccess() or stopServiceWithPayError(), and both stop the service.
 * Repository holds the shared state across runs: the last payment id (-1 means none), a pending
 * flag and the current connection id.
 */
package com.altanix.lotmarshrutki.beacon

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.altanix.lotmarshrutki.App
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.model.PaymentCheckResponse
import com.altanix.lotmarshrutki.model.PaymentResponse
import com.altanix.lotmarshrutki.model.UserPayment
import com.altanix.lotmarshrutki.network.ResultObject
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.utils.ACTION_PAYMENT_RESULT
import com.altanix.lotmarshrutki.utils.ACTION_SHOW_ERROR_MESSAGE
import com.altanix.lotmarshrutki.utils.BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID
import com.altanix.lotmarshrutki.utils.BROADCAST_ADD_PAYMENT_CARD_ACTION
import com.altanix.lotmarshrutki.utils.BROADCAST_CONNECT_DEVICE
import com.altanix.lotmarshrutki.utils.BROADCAST_PAYMENT_STATUS_CHANGED_ACTION
import com.altanix.lotmarshrutki.utils.EXTRA_BEACON_ID
import com.altanix.lotmarshrutki.utils.EXTRA_ERROR_MESSAGE_BODY
import com.altanix.lotmarshrutki.utils.EXTRA_IS_PAYMENT_SUCCESSFUL
import com.altanix.lotmarshrutki.utils.GENERAL_NOTIFICATION_CHANNEL_ID
import com.altanix.lotmarshrutki.utils.LogUtil
import com.altanix.lotmarshrutki.utils.PAYMENT_STATUS_ERROR
import com.altanix.lotmarshrutki.utils.PAYMENT_STATUS_FAILURE
import com.altanix.lotmarshrutki.utils.PAYMENT_STATUS_IN_PROGRESS
import com.altanix.lotmarshrutki.utils.PAYMENT_STATUS_SUCCESS
import com.altanix.lotmarshrutki.utils.PAYMENT_STATUS_WAIT_ACCEPT
import com.altanix.lotmarshrutki.utils.createNotification
import com.altanix.lotmarshrutki.utils.createNotificationWithLargeText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PayRouteService : Service() {

    /**
     * Set from every start intent; read with !! by pay() and finishPaymentWithSuccess().
     */
    private var connectionId: Int? = null
    private var beaconMacAddress: String?=null
    /**
     * Only one payment flow runs at a time; onStartCommand and onDestroy cancel the previous job.
     */
    private var payJob: Job? = null
    private lateinit var repository: Repository

    companion object {
        const val NOTIFICATION_ID = 325
        const val EXTRA_CONNECTION_ID = "connection id"
        /**
         * Builds the start intent whose extras onStartCommand reads back under the same keys.
         */
        fun newInstance(ctx: Context, connectionId: Int, idBeacon: String): Intent {
            return Intent(ctx, PayRouteService::class.java).apply {
                putExtra(EXTRA_CONNECTION_ID, connectionId)
                putExtra(EXTRA_BEACON_ID, idBeacon)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        repository = Repository(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(App.TAG, " PayRouteService onStartCommand")
        LogUtil.d(App.TAG, " PayRouteService onStartCommand")
        // A missing extra yields 0, so connectionId is null only when the intent itself is null.
        connectionId = intent?.getIntExtra(EXTRA_CONNECTION_ID, 0)
        beaconMacAddress = intent?.getStringExtra(EXTRA_BEACON_ID)
        connectionId?.let {
            // Removes any earlier notification posted under the connection id.
            NotificationManagerCompat.from(this).cancel(it)
        }

        if (connectionId == null) stopServiceWithPayError("connectionId is null")

        val textTitle = getString(R.string.process_payment)
        startForeground(
            NOTIFICATION_ID,
            createNotification(textTitle, BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID)
        )
        // A repeated start replaces the payment flow of the previous one.
        payJob?.cancel()
        payJob = pay()
        // START_NOT_STICKY keeps the system from restarting the service, and a half-finished
        // payment, after the process is killed.
        return START_NOT_STICKY
    }

    /**
     * Each call creates a fresh scope on Dispatchers.Default, so the job is cancelled only through
     * payJob.
     */
    private fun pay(): Job = CoroutineScope(Dispatchers.Default).launch {
        val route = repository.getRouteInformation(connectionId!!)
        // When the route or its id is missing, the error is reported and the coroutine returns
        // before any card lookup.
        val routeId = route?.id ?: stopServiceWithPayError("routeId is null").let { return@launch }

        val card = repository.getCardPreview()
        val cardId = card?.id ?: run {
            // Asks the UI to add a card before the error is shown and the service stops.
            sendBroadcast(Intent(BROADCAST_ADD_PAYMENT_CARD_ACTION))
            stopServiceWithPayError(getString(R.string.payment_card_not_found))
            return@launch
        }
        val lastPaymentId = repository.getLastPaymentId()
        // A stored id other than -1 marks a payment from an earlier run that was not settled; its
        // status is polled again instead of charging a second time.
        if (lastPaymentId != -1L) {
            checkPaymentStatus(lastPaymentId)
            return@launch
        }
        when (val preparedPayment = repository.payRoute(UserPayment(connectionId!!,cardId))) {
            is ResultObject.SuccessResult -> {
                val data = preparedPayment.result as PaymentResponse?
                val paymentId = data?.id?.toLong() ?: -1L
                // Saving the id before polling lets a later start resume this payment rather than
                // create a new one.
                repository.setLastPaymentId(paymentId)
                checkPaymentStatus(paymentId)
            }
            is ResultObject.ResponseError -> onPreparePaymentFailed(preparedPayment.error.localizedMessage)
            else -> {}
        }
    }

    // Polls the payment status up to 10 times, once a second; a payment still unconfirmed after
    // the last check fails with the last error, or as not confirmed.
    private suspend fun checkPaymentStatus(paymentId: Long) {
        var check = true
        var attempt = 0
        val attemptDelay = 1000L
        var errorMessage = ""
        while (check && attempt < 10) {
            attempt++
            when (val paymentStatusResponse = repository.checkPaymentStatus(paymentId)) {
                is ResultObject.SuccessResult -> {
                    // A successful response clears any earlier error text, so only a failure on
                    // the latest check supplies the message at the end.
                    errorMessage = ""
                    val data = paymentStatusResponse.result as PaymentCheckResponse?
                    when (data?.status) {
                        // Keeps the pending flag set while the bank has not decided; a status
                        // matching no branch also uses up one attempt.
                        PAYMENT_STATUS_IN_PROGRESS, PAYMENT_STATUS_WAIT_ACCEPT -> onPaymentStatusPending()
                        PAYMENT_STATUS_SUCCESS -> {
                            check = false
                            finishPaymentWithSuccess()
                        }
                        PAYMENT_STATUS_FAILURE, PAYMENT_STATUS_ERROR -> {
                            check = false
                            onPaymentStatusFailed()
                        }
                    }
                }
                is ResultObject.ResponseError -> {
                    errorMessage = paymentStatusResponse.error.localizedMessage ?: "Unknown error"
                    onPaymentCheckingFailed(errorMessage)
                }
                else -> {}
            }
            // The delay runs after a final status too, so the loop exits a second later; at most
            // ten checks take about ten seconds.
            delay(attemptDelay)
        }
        // Example: nine pending replies followed by a network error fail with that error's text,
        // while ten pending replies fail with payment_not_confirmed.
        if (check) onPaymentStatusFailed(errorMessage.ifEmpty { getString(R.string.payment_not_confirmed) })
    }

    private fun onPreparePaymentFailed(error: String?) {
        // A null message from the failed request falls back to the common network error text.
        val errorMes = error ?: getString(R.string.network_common_error)
        stopServiceWithPayError(getString(R.string.failed_payment, errorMes))
    }

    private fun onPaymentStatusPending() {
        repository.setPendingForPaymentResult(true)
    }

    /**
     * Clears the saved payment id, the pending flag and the connection, so the next start makes a
     * new payment.
     */
    private fun onPaymentStatusFailed(error: String? = null) {
        repository.setLastPaymentId(-1)
        repository.setPendingForPaymentResult(false)
        repository.clearCurrentConnectionId()
        val errorMes = error ?: getString(R.string.bank_error)
        stopServiceWithPayError(getString(R.string.failed_payment, errorMes))
    }

    /**
     * Only logs; polling goes on and the message is kept for the final failure.
     */
    private fun onPaymentCheckingFailed(error: String) {
        Log.e("MY_LOG", error)
    }

    private fun connectToDevice(idBeacon: String?) {
        // Without a beacon address, no connect request is sent.
        if (idBeacon == null) return
        sendBroadcast(Intent(BROADCAST_CONNECT_DEVICE).apply { putExtra(EXTRA_BEACON_ID, idBeacon) })
    }

    private fun finishPaymentWithSuccess() {
        repository.setLastPaymentId(-1)
        repository.setPendingForPaymentResult(false)
        repository.setLastPayTime()
        // Records the paid connection in Repository before the connect request and the success
        // broadcasts go out.
        repository.setCurrentConnectionId(connectionId!!)
        connectToDevice(beaconMacAddress)
        sendBroadcast(Intent(BROADCAST_PAYMENT_STATUS_CHANGED_ACTION).apply {
            putExtra(
                EXTRA_IS_PAYMENT_SUCCESSFUL,
                true
            )
        })
        sendBroadcast(Intent(ACTION_PAYMENT_RESULT).apply {
            putExtra(
                EXTRA_IS_PAYMENT_SUCCESSFUL,
                true
            )
        })
        stopSelf()
    }

    private fun stopServiceWithPayError(error: String) {
        LogUtil.e(App.TAG, " Error during payment")
        // Sends one broadcast for the error text and another with the payment result set to false,
        // so listeners of either action are told.
        sendBroadcast(Intent(ACTION_SHOW_ERROR_MESSAGE).apply { this.putExtra(EXTRA_ERROR_MESSAGE_BODY, error) })

        sendBroadcast(Intent(ACTION_PAYMENT_RESULT).apply {
            putExtra(
                EXTRA_IS_PAYMENT_SUCCESSFUL,
                false
            )
        })
        val title = getString(R.string.general_error)
        val notification = createNotificationWithLargeText(
            title,
            error,
            GENERAL_NOTIFICATION_CHANNEL_ID
        )

        showErrorNotification(notification)
        stopSelf()
    }

    private fun showErrorNotification(noti: Notification){
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The negated id keeps this notification apart from the foreground one, so
        // stopForeground(true) in onDestroy does not remove it.
        val idEndNotification = -NOTIFICATION_ID
        notificationManager.notify(idEndNotification, noti)
    }

    override fun onDestroy() {
        payJob?.cancel()
        // Every destroy, whether after success, failure or an outside stop, clears the saved
        // payment id and pending flag.
        repository.setLastPaymentId(-1)
        repository.setPendingForPaymentResult(false)
        stopForeground(true)
        super.onDestroy()
    }

}
