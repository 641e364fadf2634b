/*
 * Runs BluetoothScannerService against Robolectric's Bluetooth shadows. It checks the
 * notifications and broadcasts that offer the route of a found beacon, the warning when Bluetooth
 * goes off, a trip restored from the server, and a trip ended when the beacon link is lost.
 * prepare sets permissions, routes and short scan timings before startScanner creates the service.
 * The controller is kept so stopScanner can destroy the service after each test. Some tests change
 * the service's private lastConnectionTime and times fields by reflection to shift times instead
 * of waiting.
 */
package com.altanix.lotmarshrutki

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Intent
import com.altanix.lotmarshrutki.beacon.BluetoothScannerService
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.model.StartNLast
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class ScannerServiceTest : AppTest() {

    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Set by startScanner and destroyed after each test. A test that destroys it itself sets it to
     * null so it is not destroyed twice.
     */
    private var controller: ServiceController<BluetoothScannerService>? = null

    /** As MainActivity starts the scanner: location granted, Bluetooth on; routes from the server, scans of one second every two. */
    private fun prepare(ble: Boolean = false) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        runBlocking { Repository(app).loadRoutesAndSave() }
        // The ble flag chooses the scan method: true for a BLE scan with address filters, false
        // for classic discovery.
        Repository(app).apply { setScanDelay(2); setScanDuration(1); setScanMethod(ble) }
        shadowOf(adapter).setEnabled(true)
    }

    private fun startScanner(): BluetoothScannerService =
        Robolectric.buildService(BluetoothScannerService::class.java, BluetoothScannerService.buildIntent(app))
            .create().startCommand(0, 1).also { controller = it }.get()

    @After
    fun stopScanner() {
        controller?.destroy()
    }

    private fun Notification.title() = extras.getString(Notification.EXTRA_TITLE)

    /**
     * Pay notifications are posted under the hash code of the address without colons, in the case
     * the server gave it, so the same hash finds them.
     */
    private fun payNotification(mac: String) = notifications.getNotification(mac.hashCode())

    @Test
    fun classicScanOffersTheRouteOfAFoundBeaconUntilItIsGone() {
        prepare()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val service = startScanner()
        // While no beacon is offered, the foreground notification says contactless payment is on.
        assertEquals(app.getString(R.string.contactless_payment_on), shadowOf(service).lastForegroundNotification.title())

        // Classic discovery delivers devices to an ACTION_FOUND receiver, so the test waits for
        // one to be registered before broadcasting a found device.
        waitUntil("the discovery") { shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(BluetoothDevice.ACTION_FOUND) } }
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("A4:C1:38:00:00:01"))
            .putExtra(BluetoothDevice.EXTRA_RSSI, (-60).toShort()))
        waitUntil("the pay notification") { payNotification("A4C138000001") != null }
        val pay = payNotification("A4C138000001")!!
        assertEquals("Pay for the bus on route 145", pay.title())
        assertEquals("Pay", pay.actions[0].title)
        // The Pay action carries ACTION_PAY and the beacon id, the same intent that
        // payActionWithoutACardAddsOneFirst delivers to MainActivity.
        val payIntent = shadowOf(pay.actions[0].actionIntent).savedIntent
        assertEquals(listOf("ACTION_PAY", "A4C138000001"), listOf(payIntent.action, payIntent.getStringExtra("EXTRA_BEACON_ID")))
        // With MainActivity built, the found routes go out as the ACTION_SHOW_ROUTES_NOTIFICATIONS
        // broadcast.
        val panel = shadowOf(app).broadcastIntents.last { it.action == "ACTION_SHOW_ROUTES_NOTIFICATIONS" }
        assertEquals(listOf(11), panel.getParcelableArrayListExtra<BeaconRoute>("EXTRA_BEACON_IDS")!!.map { it.id })

        // No further ACTION_FOUND is sent, so after later scans the beacon counts as gone and its
        // notification is cancelled.
        waitUntil("the notification of the gone beacon to go") { payNotification("A4C138000001") == null }
    }

    @Test
    fun bleScanLooksForTheRoutesBeaconsInUpperCase() {
        prepare(ble = true)
        startScanner()
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        waitUntil("the BLE scan") { scanner.activeScans.isNotEmpty() }
        // The filters hold the colon form of every stored route's beacon; they are sorted here so
        // the check does not depend on their order.
        assertEquals(listOf("A4:C1:38:00:00:01", "A4:C1:38:00:00:02", "A4:C1:38:00:00:03"),
            scanner.activeScans[0].scanFilters().map { it.deviceAddress }.sorted())
        // The server gives route 242's beacon in lower case; the scan looks for it in upper case.
        scanner.addScanResult(ScanResult(adapter.getRemoteDevice("A4:C1:38:00:00:03"), null, -50, 0))
        waitUntil("the pay notification") { payNotification("a4c138000003")?.title() == "Pay for the bus on route 242" }
        var panel: Intent? = null
        // Here the found routes come as the extras of a started activity, taken off the queue once
        // it appears.
        waitUntil("the panel") { shadowOf(app).nextStartedActivity?.also { panel = it } != null }
        assertEquals(listOf(13), panel!!.getParcelableArrayListExtra<BeaconRoute>("EXTRA_BEACON_IDS")!!.map { it.id })
    }

    @Test
    fun bluetoothOffWarnsAndTheStopActionStopsTheService() {
        prepare()
        val service = startScanner()
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        // Bluetooth turning off posts a turn-on-Bluetooth warning under notification id 100.
        waitUntil("the warning") { notifications.getNotification(100)?.title() == app.getString(R.string.turn_on_bluetooth) }

        // The first action of the foreground notification is the stop action; sending its
        // PendingIntent makes the service stop itself.
        shadowOf(service).lastForegroundNotification.actions[0].actionIntent.send()
        waitUntil("the service to stop") { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun startRestoresTheTripTheServerKnows() {
        // A card is saved and the server records a ride on connection 12 before the scanner
        // starts.
        addCardOnProviderPage()
        rideOnServer(12)
        prepare()
        val service = startScanner()
        waitUntil("the route notification") {
            shadowOf(service).lastForegroundNotification.title() == app.getString(R.string.success_payment)
        }
        assertEquals(12, Repository(app).getCurrentConnectionId())
        assertEquals("Bus BH5678BB, side number 212",
            shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
        // The restored trip opens a GATT link to the beacon of connection 12's route.
        assertTrue(shadowOf(adapter.getRemoteDevice("A4:C1:38:00:00:02")).bluetoothGatts.isNotEmpty())
    }

    /** A passenger on bus 12 whose scanner is linked to the bus's beacon. */
    private fun rideLinkedToTheBeacon(): BluetoothScannerService {
        addCardOnProviderPage()
        rideOnServer(12)
        prepare()
        val service = startScanner()
        val beacon = shadowOf(adapter.getRemoteDevice("A4:C1:38:00:00:02"))
        waitUntil("the beacon link") { beacon.bluetoothGatts.isNotEmpty() }
        beacon.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        return service
    }

    /** The link was last up just over three minutes ago (the service reads the wall clock). */
    private fun BluetoothScannerService.loseTheLinkThreeMinutesAgo() =
        BluetoothScannerService::class.java.getDeclaredField("lastConnectionTime").apply { isAccessible = true }
            .setLong(this, System.currentTimeMillis() - 181_000)

    @Test
    fun beaconLostForThreeMinutesEndsTheTrip() {
        rideLinkedToTheBeacon().loseTheLinkThreeMinutesAgo()
        // 181 seconds without the link is past three minutes, so the service ends the trip on the
        // server and clears it locally.
        waitUntil("the exit on the server") { call("GET", "travel").contains("\"inBoard\":false") }
        waitUntil("the route cleared") { !Repository(app).isHaveActiveRoute() }
        assertEquals(app.getString(R.string.contactless_payment_on), notifications.getNotification(1955).title())
    }

    @Test
    fun aDestroyedServiceNoLongerWatchesTheBeaconLink() {
        val service = rideLinkedToTheBeacon()
        // Destroyed here rather than in stopScanner, so the link timeout passes only after the
        // service is gone.
        controller!!.destroy()
        controller = null
        service.loseTheLinkThreeMinutesAgo()
        Thread.sleep(2_500)
        // The trip is still open on the server, so nothing acted on the lost link after destroy.
        assertTrue(call("GET", "travel").contains("\"inBoard\":true"))
    }

    @Test
    fun aStillVisibleBeaconIsOfferedAgainAfterSevenSecondsThenAfterFortyFive() {
        prepare()
        // Timings of 100 seconds keep a new scan round from starting while the test shifts the
        // device's times.
        Repository(app).apply { setScanDelay(100); setScanDuration(100) }
        startScanner()
        waitUntil("the discovery") { shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(BluetoothDevice.ACTION_FOUND) } }
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("A4:C1:38:00:00:01"))
            .putExtra(BluetoothDevice.EXTRA_RSSI, (-60).toShort()))
        waitUntil("the pay notification") { payNotification("A4C138000001") != null }

        // times is keyed by the colon form of the address, while the notification id uses the form
        // without colons.
        @Suppress("UNCHECKED_CAST")
        val times = BluetoothScannerService::class.java.getDeclaredField("times").apply { isAccessible = true }
            .get(controller!!.get()) as HashMap<String, StartNLast>
        // Shifts when the device was first seen and last offered, then checks whether it is offered again.
        fun offeredAgain(seenAgo: Long, offeredAgo: Long): Boolean {
            // The pay notification is cancelled first, so a notification seen after the sleep must
            // be a new offer.
            app.getSystemService(NotificationManager::class.java).cancel("A4C138000001".hashCode())
            val now = System.currentTimeMillis()
            times["A4:C1:38:00:00:01"] = StartNLast(now - seenAgo, now - offeredAgo)
            Thread.sleep(2_500)
            return payNotification("A4C138000001") != null
        }
        // Seen for 10 s, the gap before a new offer is seven seconds: 3 s is too soon and 7.5 s is
        // enough. Seen for 61 s, the gap becomes 45 s: 30 s is too soon and 46 s is enough.
        assertEquals(false, offeredAgain(10_000, 3_000))
        assertEquals(true, offeredAgain(10_000, 7_500))
        assertEquals(false, offeredAgain(61_000, 30_000))
        assertEquals(true, offeredAgain(61_000, 46_000))
    }
}
