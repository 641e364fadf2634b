/*
 * Checks findRouteByMac and the helpers that turn a twelve-character address into colon-separated
 * form and back.
 */
package com.altanix.lotmarshrutki

import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.utils.addColons
import com.altanix.lotmarshrutki.utils.removeColons
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How a found device's address leads to a route. */
@RunWith(RobolectricTestRunner::class)
class RouteLookupTest : AppTest() {

    /**
     * Only id and beacon matter here; the name and number are built from the id.
     */
    private fun route(id: Int, beacon: String?) = BeaconRoute(id, beacon, "Route $id", "$id", null, 1f, null)

    @Test
    fun routeByMacIgnoresTheStoredCaseAndTakesTheHighestIdOnASharedBeacon() {
        val repository = Repository(app)
        // Route 1's beacon is stored in lower case, and routes 2 and 3 share one beacon.
        runBlocking { repository.storeBeaconRoutes(listOf(route(1, "a4c138000001"), route(2, "A4C138000002"), route(3, "A4C138000002"))) }
        runBlocking {
            assertEquals(1, repository.findRouteByMac("A4C138000001")?.id)
            assertEquals(3, repository.findRouteByMac("A4C138000002")?.id)
            // The search key is not case-folded: a lower-case key finds nothing, even though route
            // 1 was stored in lower case.
            assertNull(repository.findRouteByMac("a4c138000001"))
            assertNull(repository.findRouteByMac("A4C1380000FF"))
        }
    }

    @Test
    fun colonsAreAddedBetweenPairsAndRemoved() {
        assertEquals("A4:C1:38:00:00:01", "A4C138000001".addColons())
        // An odd last character is dropped: five characters give two pairs.
        assertEquals("AA:BB", "AABBC".addColons())
        assertEquals("A4C138000001", "A4:C1:38:00:00:01".removeColons())
    }
}
