/*
 * Checks the main screen's trip list against trips set up on the server beforehand or mid-test.
 * The tests cover ordering and row types, the empty state cleared by pull-to-refresh, the offline
 * toast, and when the newest trip counts as active. Rows are read back only after routeNumberShown
 * measures and lays out the list, since holders do not exist before that.
 */
package com.altanix.lotmarshrutki

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.main.ACTIVE_ROUTE_ITEM_TYPE
import com.altanix.lotmarshrutki.screen.main.MainActivity
import com.altanix.lotmarshrutki.screen.main.ROUTE_ITEM_TYPE
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TripListTest : AppTest() {

    @Test
    fun showsPaidTripsNewestFirstWithTheActiveOneInItsOwnRow() {
        addCardOnProviderPage()
        // Ride 11 is exited before ride 12 starts. So 12 (route 208) is newest and active, and 11
        // (route 145) comes second.
        rideOnServer(11)
        call("POST", "travel/exit")
        rideOnServer(12)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvRoutes)
        waitUntil("two trips") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("208", "145"), activity.viewModel.routes.value!!.map { it.routeNumber })
        assertEquals(listOf(ACTIVE_ROUTE_ITEM_TYPE, ROUTE_ITEM_TYPE), (0..1).map { list.adapter!!.getItemViewType(it) })
        // routeNumberShown lays the list out again on each call, so every check of the wait runs a
        // new layout pass.
        waitUntil("rows bound") { routeNumberShown(list, 1) == "№ 145" }
        assertEquals("№ 208", routeNumberShown(list, 0))
    }

    private fun routeNumberShown(list: RecyclerView, position: Int): String? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Null when the position has no holder after this layout.
        return list.findViewHolderForAdapterPosition(position)?.itemView
            ?.findViewById<TextView>(R.id.tv_route_number)?.text?.toString()
    }

    @Test
    fun emptyStateUntilPullToRefreshBringsANewTrip() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.empty_routes_state)
        waitUntil("the empty state") { empty.visibility == View.VISIBLE }

        addCardOnProviderPage()
        rideOnServer(13)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read to call the activity's listener without a swipe. A renamed field throws
        // NoSuchFieldException.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { it.get(refresh) as SwipeRefreshLayout.OnRefreshListener }.onRefresh()
        waitUntil("the new trip") { activity.viewModel.routes.value?.map { it.routeNumber } == listOf("242") }
        // Both conditions are checked, so the spinner is also seen to stop.
        waitUntil("the empty state to go") { empty.visibility == View.GONE && !refresh.isRefreshing }
    }

    @Test
    fun offlineShowsAToast() {
        // With no active network info, the device counts as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_internet) }
    }

    @Test
    fun newestTripIsActiveOnlyWhenItIsTheCurrentConnection() {
        addCardOnProviderPage()
        rideOnServer(12)
        // 13 is checked against ride 12. The newest trip is not the current connection, so
        // isActiveRoute is false.
        Repository(app).setCurrentConnectionId(13)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the trip") { activity.viewModel.routes.value?.size == 1 }
        assertEquals(false, activity.viewModel.routes.value!![0].isActiveRoute)
    }
}
