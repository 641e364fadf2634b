/*
 * Runs PayRouteService against a CannedServer that lists one card and accepts the payment as
 * in_progress, then answers the status checks of payment 7 as each test chooses. pay stores route
 * 11 with its beacon, saves the card, starts the service and returns the server. The test closes
 * the server once the error broadcast is seen. Tests read the outcome from the last
 * ACTION_SHOW_ERROR_MESSAGE broadcast and from Repository flags.
 */
package com.altanix.lotmarshrutki

import com.altanix.lotmarshrutki.beacon.PayRouteService
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.repository.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** PayRouteService's answers to the payment statuses a bank may give. */
@RunWith(RobolectricTestRunner::class)
class PaymentStatusTest : AppTest() {

    /**
     * Requests reach the lambda as method and path, so "GET payments/7" is a status check. status
     * answers every request other than the card list and the payment post.
     */
    private fun pay(status: (String) -> Pair<Int, String>): CannedServer {
        val server = CannedServer { request ->
            when (request) {
                "GET cards" -> 200 to """[{"id":1,"number":"4149 **** **** 5678"}]"""
                "POST payments" -> 200 to """{"id":7,"status":"in_progress"}"""
                else -> status(request)
            }
        }
        val repository = Repository(app)
        runBlocking {
            repository.storeBeaconRoutes(listOf(BeaconRoute(11, "A4C138000001", "Arcadia", "145", "107", 10f, "BH1234AA")))
            repository.fetchAndSaveCurrentPaymentCard()
        }
        Robolectric.buildService(PayRouteService::class.java, PayRouteService.newInstance(app, 11, "A4C138000001"))
            .create().startCommand(0, 1)
        return server
    }

    private fun errorShown() = shadowOf(app).broadcastIntents
        .lastOrNull { it.action == "ACTION_SHOW_ERROR_MESSAGE" }?.getStringExtra("EXTRA_ERROR_MESSAGE_BODY")

    @Test
    fun failureStopsWithTheBanksRefusal() {
        // A current connection is set first so the test can see that a refused payment clears the
        // active route.
        Repository(app).setCurrentConnectionId(11)
        pay { 200 to """{"id":7,"status":"failure"}""" }.use {
            waitUntil("the error") { errorShown() != null }
        }
        assertEquals("Payment failed: The bank refused the payment", errorShown())
        assertFalse(Repository(app).isHaveActiveRoute())
        assertFalse(Repository(app).getPendingForPaymentResult())
    }

    @Test
    fun pendingPaymentIsCheckedTenTimesAtMostThenFails() {
        pay { 200 to """{"id":7,"status":"wait_accept"}""" }.use { server ->
            waitUntil("the error", 20_000) { errorShown() != null }
            // Waits on after the error so that any further status check would be counted; the
            // count must stay at ten.
            Thread.sleep(2_000)
            assertEquals(10, server.requests.count { it == "GET payments/7" })
        }
        assertEquals("Payment failed: The bank did not confirm the payment in time", errorShown())
        assertFalse(Repository(app).getPendingForPaymentResult())
    }

    @Test
    fun checksThatKeepFailingEndWithTheLastError() {
        pay { 503 to """{"message":"Bank unavailable"}""" }.use { server ->
            waitUntil("the error", 20_000) { errorShown() != null }
            assertEquals(10, server.requests.count { it == "GET payments/7" })
        }
        assertEquals("Payment failed: Bank unavailable", errorShown())
    }
}
