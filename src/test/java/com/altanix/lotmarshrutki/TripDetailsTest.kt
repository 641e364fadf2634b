/*
 * Opens a trip's details the way a passenger does, by tapping its row on the main list, then
 * checks what the details screen shows and what its exit button does. openActiveTrip builds the
 * second activity from the intent the first one started, because Robolectric records that intent
 * but does not start it.
 */
package com.altanix.lotmarshrutki

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.main.MainActivity
import com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TripDetailsTest : AppTest() {

    private fun openActiveTrip(): PaymentDetailsActivity {
        addCardOnProviderPage()
        rideOnServer(12)
        // Matching ride 12 makes that trip the active one. TripListTest shows that a different id
        // leaves it inactive.
        Repository(app).setCurrentConnectionId(12)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rvRoutes)
        waitUntil("the trip") { list.adapter?.itemCount == 1 }
        // measure(0, 0) passes UNSPECIFIED specs. The layout then creates the view holders;
        // without them the lookup below gives null and !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PaymentDetailsActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(PaymentDetailsActivity::class.java, opened).setup().get()
    }

    private fun PaymentDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun tappedTripShowsItsDetails() {
        val details = openActiveTrip()
        waitUntil("the details bound") { details.text(R.id.tv_route_number).isNotEmpty() }
        // Ride 12 shows as route 208 here and in TripListTest.
        assertEquals("№ 208", details.text(R.id.tv_route_number))
        assertEquals("Cheryomushki", details.text(R.id.tv_route_start))
        assertEquals("Privoz", details.text(R.id.tv_route_end))
        assertEquals("12.50 UAH", details.text(R.id.tv_cost_value))
        assertEquals("BH5678BB", details.text(R.id.tv_bus_plate_number))
        assertEquals("Paid", details.text(R.id.tv_paid_status))
        assertTrue(details.text(R.id.tv_date).isNotBlank())
    }

    @Test
    fun confirmedExitEndsTheTripOnTheServerAndHere() {
        val details = openActiveTrip()
        waitUntil("the details bound") { details.text(R.id.tv_route_number).isNotEmpty() }
        details.findViewById<TextView>(R.id.exit_route_btn).performClick()
        // The Anko stub builds an android.app.AlertDialog, which ShadowAlertDialog records.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the screen to close") { details.isFinishing }
        // This is a plain text match, so it depends on the server writing no space after the
        // colon.
        assertTrue(call("GET", "travel").contains("\"inBoard\":false"))
        assertFalse(Repository(app).isHaveActiveRoute())
        // -1 is what the repository holds once no connection is current.
        assertEquals(-1, Repository(app).getCurrentConnectionId())
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.altanix.lotmarshrutki.disconnectDevice" })
    }
}
