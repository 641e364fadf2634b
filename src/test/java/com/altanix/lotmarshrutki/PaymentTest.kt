/*
 * Follows a fare payment through the app: the found-routes panel in MainActivity, the pay screen
 * PayRouteActivity, AddWebCardActivity when no card is saved, and PayRouteService. The service
 * reports success by opening PaymentDetailsActivity and failure by a dialog and a notification.
 * Each activity or service is built from the intent the previous step started, taken from
 * Robolectric's record of started activities and services, so the steps run in the app's own
 * order. Routes and cards come from a server that call can also query and change.
 */
package com.altanix.lotmarshrutki

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altanix.lotmarshrutki.beacon.PayRouteService
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.card.AddWebCardActivity
import com.altanix.lotmarshrutki.screen.card.PayRouteActivity
import com.altanix.lotmarshrutki.screen.main.MainActivity
import com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PaymentTest : AppTest() {

    /**
     * Loads the routes from the server into the repository and blocks until that is done, so route
     * 11 can be looked up.
     */
    private fun routesStored() = runBlocking { Repository(app).loadRoutesAndSave() }

    /**
     * Takes the next started activity off the shadow's queue, so each call consumes one start.
     * Fails if that activity is not of type.
     */
    private fun startedActivity(from: Activity, type: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    /** The pay screen as the intent opens it; it hands the payment to PayRouteService, whose start is returned. */
    private fun payScreenStartsTheService(intent: Intent): Intent {
        Robolectric.buildActivity(PayRouteActivity::class.java, intent).setup()
        waitUntil("the payment service") { shadowOf(app).peekNextStartedService()?.component?.className == PayRouteService::class.java.name }
        return shadowOf(app).nextStartedService
    }

    /**
     * Measures and lays out the window at 1080 by 1920 pixels so that RecyclerView binds its rows
     * and findViewHolderForAdapterPosition can return one.
     */
    private fun layout(activity: Activity) = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun panelShowsFoundRoutesPaysOneAndCancelClearsIt() {
        routesStored()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val route = runBlocking { Repository(app).getRouteInformation(11) }!!
        val panel = main.findViewById<View>(R.id.cl_notifications)
        // The broadcast the panel listens for, carrying route 11 as the only found route.
        fun showFound() = app.sendBroadcast(Intent("ACTION_SHOW_ROUTES_NOTIFICATIONS")
            .putParcelableArrayListExtra("EXTRA_BEACON_IDS", arrayListOf(route)))

        showFound()
        waitUntil("the panel") { panel.visibility == View.VISIBLE }
        val rows = main.findViewById<RecyclerView>(R.id.rv_notifications)
        // Layout is repeated on each poll because the adapter may get its data after an earlier
        // layout pass.
        waitUntil("the row") { layout(main); rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.btn_positive) != null }
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup
        waitUntil("the row bound") { (row.getChildAt(1) as TextView).text.isNotEmpty() }
        // Children 1, 3 and 5 of the row hold the route number, plate and fare. The fare 10f is
        // shown with two decimals.
        assertEquals(listOf("№ 145", "BH1234AA", "10.00 UAH"), listOf(1, 3, 5).map { (row.getChildAt(it) as TextView).text.toString() })
        main.findViewById<View>(R.id.btn_cancel).performClick()
        waitUntil("the panel to hide") { panel.visibility == View.GONE }

        showFound()
        waitUntil("the panel") { panel.visibility == View.VISIBLE }
        waitUntil("the row") { layout(main); rows.findViewHolderForAdapterPosition(0) != null }
        // Paying from the row starts the pay screen with the route's beacon and also hides the
        // panel.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_positive).performClick()
        val pay = startedActivity(main, PayRouteActivity::class.java)
        assertEquals("A4C138000001", pay.getStringExtra("EXTRA_BEACON_ID"))
        waitUntil("the panel to hide") { panel.visibility == View.GONE }
    }

    @Test
    fun paidFareBecomesTheActiveTripThatOpens() {
        routesStored()
        addCardOnProviderPage()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the saved card") { Repository(app).getCardPreview() != null }
        // No pay time is stored yet, so the pay screen opens at once, without the fifteen-minute
        // warning.
        main.checkForLastPayTimeAndPay(11, "A4C138000001")
        // The service is built from the intent the pay screen started, as Android would start it,
        // and run once.
        val service = Robolectric.buildService(PayRouteService::class.java, payScreenStartsTheService(
            startedActivity(main, PayRouteActivity::class.java))).create().startCommand(0, 1).get()

        waitUntil("the trip to open") { shadowOf(main).peekNextStartedActivity()?.component?.className == PaymentDetailsActivity::class.java.name }
        val trip = shadowOf(main).nextStartedActivity.getSerializableExtra(PaymentDetailsActivity.ROUTE_ARG) as PayedRoute
        assertEquals(listOf("145", true), listOf(trip.routeNumber, trip.isActiveRoute))
        val repository = Repository(app)
        assertEquals(11, repository.getCurrentConnectionId())
        // A successful payment records the pay time, checked here as falling within the last
        // minute.
        assertTrue(System.currentTimeMillis() - repository.getLastPayTime() < 60_000)
        // The scanner is asked by broadcast to connect to the paid bus's beacon.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.altanix.lotmarshrutki.connectDevice" && it.getStringExtra("EXTRA_BEACON_ID") == "A4C138000001" })
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The server's travel record now holds connection 11.
        assertTrue(call("GET", "travel").contains("\"connectionId\":11"))
    }

    @Test
    fun payActionWithoutACardAddsOneFirst() {
        routesStored()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // The notification's Pay action, as Android delivers it to the running screen.
        controller.newIntent(Intent(app, MainActivity::class.java).setAction("ACTION_PAY").putExtra("EXTRA_BEACON_ID", "A4C138000001"))
        waitUntil("the pay screen") { shadowOf(main).peekNextStartedActivity() != null }
        val payScreen = Robolectric.buildActivity(PayRouteActivity::class.java,
            startedActivity(main, PayRouteActivity::class.java)).setup().get()
        // With no card saved, the pay screen asks AddWebCardActivity for a result instead of
        // paying.
        val addCard = shadowOf(payScreen).nextStartedActivityForResult
        assertEquals(AddWebCardActivity::class.java.name, addCard.intent.component!!.className)

        addCardOnProviderPage()
        // The card is fetched into the repository before the result arrives, so the pay screen
        // finds it when it goes on with the payment.
        runBlocking { Repository(app).fetchAndSaveCurrentPaymentCard() }
        shadowOf(payScreen).receiveResult(addCard.intent, Activity.RESULT_OK, Intent().putExtra("isCardAdded", true))
        waitUntil("the payment service") { shadowOf(app).peekNextStartedService() != null }
        assertEquals(11, shadowOf(app).nextStartedService.getIntExtra(PayRouteService.EXTRA_CONNECTION_ID, 0))
    }

    @Test
    fun secondPaymentWithinFifteenMinutesAsksFirst() {
        // A pay time of now puts the next payment inside the fifteen-minute window.
        Repository(app).setLastPayTime()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.checkForLastPayTimeAndPay(11, "A4C138000001")
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.payment_warning_2), shadowOf(dialog).message)
        // Nothing is started until the warning is confirmed.
        assertEquals(null, shadowOf(main).peekNextStartedActivity())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the pay screen") { shadowOf(main).peekNextStartedActivity() != null }
        startedActivity(main, PayRouteActivity::class.java)
    }

    @Test
    fun serverErrorEndsInTheErrorDialogAndNotification() {
        routesStored()
        addCardOnProviderPage()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the saved card") { Repository(app).getCardPreview() != null }
        // The card is removed on the server after the app saved it, so the payment meets the "No
        // card 1" error that the test expects.
        call("DELETE", "cards/1")
        Robolectric.buildService(PayRouteService::class.java, PayRouteService.newInstance(app, 11, "A4C138000001"))
            .create().startCommand(0, 1)
        val message = "Payment failed: No card 1"
        waitUntil("the error dialog") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == message }
        // The same message is posted as a notification under id -325.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(-325)
        assertEquals(message, notification.extras.getString(android.app.Notification.EXTRA_TEXT))
        // The failure also resets the view model's flag that a payment is under way.
        assertTrue(!main.viewModel.isPaymentProcessStarted.get())
    }
}
