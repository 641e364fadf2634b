/*
 * Shows one paid route in a fragment, built from the PayedRoute that newLaunchIntent stores as a
 * serializable extra. The view model's back event closes the screen, and its Bluetooth close
 * command sends a disconnect broadcast. While the activity is resumed with an active route, a
 * receiver listens for payment status broadcasts and finishes the activity on any of them. onPause
 * unregisters that receiver.
 */
package com.altanix.lotmarshrutki.screen.ticketdetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.BaseActivity
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.utils.BROADCAST_DISCONNECT_DEVICE
import com.altanix.lotmarshrutki.utils.BROADCAST_PAYMENT_STATUS_CHANGED_ACTION
import com.altanix.lotmarshrutki.utils.LogUtil
import com.altanix.lotmarshrutki.viewmodel.PaymentDetailsVM

class PaymentDetailsActivity : BaseActivity() {

    private val updateRouteBroadcastReceiver = UpdateRouteBroadcastReceiver()
    private val viewModel: PaymentDetailsVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_payment_details)

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
        }

        viewModel.backEvent.observe(this) { onBackPressed() }
        viewModel.closeBluetoothConnectionCommand.observe(this) {
            sendBroadcast(Intent(BROADCAST_DISCONNECT_DEVICE))
        }

        // With no extras, no fragment is added. A missing ROUTE_ARG, or one that is not a
        // PayedRoute, makes the cast throw.
        intent?.extras?.let { bundle ->
            supportFragmentManager
                .beginTransaction()
                .add(
                    getContainerId(),
                    PaymentDetailsFragment.newInstance(bundle.getSerializable(ROUTE_ARG) as PayedRoute)
                )
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // If both flags are true, the receiver is registered. If isActiveRoute is true but
        // isActiveRouteValue is false, the screen closes instead. If isActiveRoute is false,
        // nothing happens.
        if (viewModel.isActiveRoute.get()) {
            if (viewModel.isActiveRouteValue)
                registerReceiver(
                    updateRouteBroadcastReceiver,
                    IntentFilter(BROADCAST_PAYMENT_STATUS_CHANGED_ACTION)
                )
            else onBackPressed()
        }
    }

    override fun finish() {
        LogUtil.d("BROADCAST_ACTION", "PaymentDetailsActivity >> finish()")
        super.finish()
    }



    override fun onPause() {
        super.onPause()
        // If onResume skipped registering the receiver, unregisterReceiver throws
        // IllegalArgumentException, and that exception is ignored.
        try {
            unregisterReceiver(updateRouteBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun getContainerId() = R.id.container

    /**
     * This is an inner class so that onReceive can call the activity's finish. The intent's
     * contents are never read.
     */
    private inner class UpdateRouteBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.d("BROADCAST_ACTION", "PaymentDetailsActivity >> onReceive")
            finish()
        }
    }

    companion object {
        const val ROUTE_ARG = "route_arg"

        /**
         * Stores the route under ROUTE_ARG, the key that onCreate reads back.
         */
        fun newLaunchIntent(ctx: Context, payedRoute: PayedRoute): Intent {
            return Intent(ctx, PaymentDetailsActivity::class.java).putExtras(Bundle().apply {
                putSerializable(ROUTE_ARG, payedRoute)
            })
        }
    }
}
