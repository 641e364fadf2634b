/*
 * Checks how routes reach the local table. One path is the periodic LoadRoutesDataWorker that
 * LotWorkManager enqueues under a unique name. The other is a one-off load under the unique name
 * loadRoutes, enqueued when the table is read empty. launchDataWorkerIfNeed returns true on a
 * first start and false while periodic work is already enqueued under that name.
 */
package com.altanix.lotmarshrutki

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.altanix.lotmarshrutki.beacon.worker.LoadRoutesDataWorker
import com.altanix.lotmarshrutki.beacon.worker.LotWorkManager
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.repository.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RoutesSyncTest : AppTest() {

    @Test
    fun periodicWorkerStoresTheServersConnections() {
        // The server's three connections are stored; route 11 is compared field by field.
        assertTrue(LotWorkManager.launchDataWorkerIfNeed(app))
        waitUntil("the routes") { storedRoutes().size == 3 }
        assertEquals(BeaconRoute(11, "A4C138000001", "Arcadia - Railway station", "145", "107", 10.0f, "BH1234AA"),
            storedRoutes().first { it.id == 11 })
        // The periodic work stays enqueued under its unique name (it has no tag), so a second
        // start enqueues nothing.
        assertFalse(LotWorkManager.launchDataWorkerIfNeed(app))
    }

    @Test
    fun periodicWorkEnqueuedWithoutATagIsKept() {
        // As an earlier version left it: under the unique name, with no tag.
        val earlier = PeriodicWorkRequest.Builder(LoadRoutesDataWorker::class.java, 15, TimeUnit.MINUTES).build()
        // KEEP with result.get() makes sure this request is enqueued before the app's own start is
        // tried.
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(LotWorkManager.WORK_REQUEST_TAG,
            ExistingPeriodicWorkPolicy.KEEP, earlier).result.get()
        // The app keeps the earlier work, so the unique work still holds only the earlier
        // request's id.
        assertFalse(LotWorkManager.launchDataWorkerIfNeed(app))
        assertEquals(listOf(earlier.id),
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(LotWorkManager.WORK_REQUEST_TAG).get().map { it.id })
    }

    @Test
    fun emptyTableEnqueuesTheOneOffLoad() {
        // Reading the empty table enqueues one loadRoutes work, which then fills the table with
        // three routes.
        assertEquals(emptyList<BeaconRoute>(), runBlocking { Repository(app).getAllRoutes() })
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("loadRoutes").get().size)
        waitUntil("the routes") { storedRoutes().size == 3 }
    }
}
