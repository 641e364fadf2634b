/*
 * Runs one route payment: it reads the connection and beacon ids from its launching intent, sends
 * a payment-status broadcast and asks PayRouteVM to check the status and try to pay. It then
 * reacts to the view model's one-shot commands. It may open the web card screen, start the
 * foreground PayRouteService, show an error and close, or restart the task at MainActivity. When
 * the card screen returns, its result decides between retrying payment with the stored ids and
 * reporting that no card was added. Each resume asks the view model to check for an active route.
 */
package com.altanix.lotmarshrutki.screen.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.BaseActivity
import com.altanix.lotmarshrutki.beacon.PayRouteService
import com.altanix.lotmarshrutki.screen.main.MainActivity
import com.altanix.lotmarshrutki.utils.BROADCAST_PAYMENT_STATUS_CHANGED_ACTION
import com.altanix.lotmarshrutki.utils.EXTRA_BEACON_ID
import com.altanix.lotmarshrutki.utils.EXTRA_IS_CARD_ADDED
import com.altanix.lotmarshrutki.viewmodel.PayRouteVM

class PayRouteActivity : BaseActivity() {

    private val viewModel: PayRouteVM by viewModels()
    private val ADD_CARD_REQUEST = 235
    /**
     * -1 means no connection id arrived; onActivityResult retries payment only when this is set
     * and idBeacon is non-null.
     */
    private var connectionId = -1
    private var idBeacon: String? = null

    companion object {
        private const val EXTRA_CONNECTION_ID = "current_pay_beacon_id"

        fun buildIntent(ctx: Context, connectionId: Int, idBeacon: String) =
            Intent(ctx, PayRouteActivity::class.java).apply {
                putExtra(EXTRA_CONNECTION_ID, connectionId)
                putExtra(EXTRA_BEACON_ID, idBeacon)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.apply {
            connectionId = getIntExtra(EXTRA_CONNECTION_ID, -1)
            idBeacon = getStringExtra(EXTRA_BEACON_ID)
            // The broadcast is sent even when the intent carries no beacon id, so no payment check
            // follows.
            sendBroadcast(Intent(BROADCAST_PAYMENT_STATUS_CHANGED_ACTION))
            // The first attempt passes false; the retry after a card is added passes true.
            idBeacon?.let { viewModel.checkPaymentStatusAndTryToPay(connectionId, it, false) }
        }

        observeCommand(viewModel.openAddCardScreenCommand) {
            // The result comes back to onActivityResult under ADD_CARD_REQUEST.
            startActivityForResult(Intent(this, AddWebCardActivity::class.java), ADD_CARD_REQUEST)
        }

        observeCommand(viewModel.startPayServiceCommand) { paymentPayload ->
            paymentPayload?.let { startPayRouteService(it.connectionId, it.idBeacon) }
        }

        observeCommand(viewModel.errorCardNotAddedCommand) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            finish()
        }

        observeCommand(viewModel.noInternetConnectionCommand) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            finish()
        }

        observeCommand(viewModel.openRouteListScreenCommand) {
            val intent = Intent(this, MainActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK drops the current task, so MainActivity
                // becomes the only screen.
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkIfHaveActiveRoute()
    }

    private fun startPayRouteService(connectionId: Int, idBeacon: String) {
        ContextCompat.startForegroundService(
            this,
            PayRouteService.newInstance(this, connectionId, idBeacon)
        )
        // The screen closes as soon as payment is handed to the service.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADD_CARD_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing result intent counts as no card added.
                val isCardAdded = data?.getBooleanExtra(EXTRA_IS_CARD_ADDED, false) ?: false
                if (!isCardAdded) {
                    viewModel.cardNotAdded()
                } else {
                    if (connectionId != -1 && idBeacon != null) {
                        viewModel.checkPaymentStatusAndTryToPay(connectionId, idBeacon!!, true)
                    }
                }
            } else {
                // Any result other than RESULT_OK, such as backing out of the card screen, closes
                // this screen with no further payment attempt.
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
