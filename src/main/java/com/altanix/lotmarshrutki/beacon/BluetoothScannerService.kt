/*
 * A foreground Android service that keeps searching for bus beacons, using either BLEScanner or a
 * classic Bluetooth search through ClientManager.client, and turns beacons that match stored
 * routes into pay notifications. Scan callbacks fill a shared device set. A separate watcher
 * copies that set once a second, tracks when each address was first seen and last notified, and
 * either broadcasts the matched routes to a running MainActivity or starts it. Broadcast receivers
 * link in payment state: a payment clears the beacon notifications, and a connect request opens a
 * GATT link to the paid bus's beacon. A connection watcher treats three minutes since the last
 * connect as the user leaving the bus. onCreate registers the receivers that onDestroy
 * unregisters, and onStartCommand restarts the loops.
 */
package com.altanix.lotmarshrutki.beacon

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.model.StartNLast
import com.altanix.lotmarshrutki.network.ResultObject
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.main.MainActivity
import com.altanix.lotmarshrutki.utils.ACTION_PAY
import com.altanix.lotmarshrutki.utils.ACTION_SHOW_ROUTES_NOTIFICATIONS
import com.altanix.lotmarshrutki.utils.BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID
import com.altanix.lotmarshrutki.utils.BROADCAST_CONNECT_DEVICE
import com.altanix.lotmarshrutki.utils.BROADCAST_DISCONNECT_DEVICE
import com.altanix.lotmarshrutki.utils.BROADCAST_PAYMENT_STATUS_CHANGED_ACTION
import com.altanix.lotmarshrutki.utils.BROADCAST_STOP_SERVICE_ACTION
import com.altanix.lotmarshrutki.utils.EXTRA_BEACON_ID
import com.altanix.lotmarshrutki.utils.EXTRA_BEACON_IDS
import com.altanix.lotmarshrutki.utils.GENERAL_NOTIFICATION_CHANNEL_ID
import com.altanix.lotmarshrutki.utils.NOTIFICATION_DEALY_45
import com.altanix.lotmarshrutki.utils.NOTIFICATION_DELAY_7
import com.altanix.lotmarshrutki.utils.NOTIFICATION_ID
import com.altanix.lotmarshrutki.utils.ONE_MINUTE
import com.altanix.lotmarshrutki.utils.addColons
import com.altanix.lotmarshrutki.utils.createForegroundServiceNotification
import com.altanix.lotmarshrutki.utils.createNotification
import com.altanix.lotmarshrutki.utils.createNotificationChannelIfNeed
import com.altanix.lotmarshrutki.utils.createNotificationWithLargeText
import com.altanix.lotmarshrutki.utils.isLocationPermissionGranted
import com.altanix.lotmarshrutki.utils.removeColons

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BluetoothScannerService : Service() {

    /**
     * The single GATT link to the current bus's beacon. connectGatt, userGotOutBus, the disconnect
     * receiver and onDestroy close it before dropping or replacing it.
     */
    private var bluetoothGatt: BluetoothGatt? = null
    private val messageScanTitle by lazy { getString(R.string.contactless_payment_on) }
    /**
     * This is the loop condition of startScanning. stopScanning sets it false, so the loop also
     * ends at its next check, not only through cancel.
     */
    private var scanningIsEnabled: Boolean = true

    private val repository by lazy { Repository(this) }

    /**
     * Recomputed for each device in processDevices. The Bluetooth-off handler resets it to the
     * short delay.
     */
    private var currentNotificationDelay: Long = NOTIFICATION_DELAY_7
    /**
     * Epoch millis of the most recent STATE_CONNECTED. A value of 0 means no connection yet, and
     * the connection watcher never times out while it is 0.
     */
    private var lastConnectionTime: Long = 0

    private var scanningJob: Job? = null
    private var deviceListWatchingJob: Job? = null
    private var connectionWatchingJob: Job? = null
    private var bleScanner: BLEScanner? = null
    /**
     * True only for the first search after startScanning or after Bluetooth is turned off. During
     * that search each found device goes straight into devices, so the watcher can react before
     * the search ends. After it, devices changes only when a search stops.
     */
    private var firstSearch: Boolean = true
    /**
     * This is assigned only true and never reset, so MainActivity is started by this service at
     * most once per instance. It also stays false-free after a pass that only sent a broadcast.
     */
    private var isInnerNotificationsShown: Boolean = false
    /**
     * Milliseconds. It is passed to both scan methods.
     */
    private var scanDuration: Long = 0
    private var isScanMethodBle: Boolean = false

    // Filled on the main thread and copied by the watcher on another, so a concurrent set.
    private var devices: MutableSet<SearchResult> = ConcurrentHashMap.newKeySet()
    /**
     * Keyed by device address. start is the first sighting and last is the last notification time,
     * with 0 meaning never. Entries are never removed, so start stays at the first sighting for
     * the life of the service.
     */
    private var times: HashMap<String, StartNLast> = hashMapOf()

    /**
     * The companion reference is set before the receivers exist. The four receivers registered
     * here must match the four unregisterReceiver calls in onDestroy. RECEIVER_NOT_EXPORTED keeps
     * them from getting broadcasts sent by other apps.
     */
    override fun onCreate() {
        bluetoothScannerService = WeakReference(this)
        super.onCreate()
        ContextCompat.registerReceiver(
            this,
            payBroadcastReceiver,
            IntentFilter(BROADCAST_PAYMENT_STATUS_CHANGED_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            stopServiceReceiver,
            IntentFilter(BROADCAST_STOP_SERVICE_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            connectToDeviceReceiver,
            IntentFilter(BROADCAST_CONNECT_DEVICE),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            disconnectFromDeviceReceiver,
            IntentFilter(BROADCAST_DISCONNECT_DEVICE),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * This can run many times for one instance. Each run re-shows the foreground notification,
     * re-reads the scan settings, resets the notification counters and restarts both loops.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.w("MY_LOG", "Service's onStartCommand")
        createNotificationChannelIfNeed(BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID, true)
        // Without location permission the notification asks for permissions, but scanning still
        // starts below.
        val message = if (!isLocationPermissionGranted()) {
            getString(R.string.give_me_permissions)
        } else {
            messageScanTitle
        }
        showServiceNotification(message)

        ClientManager.client?.apply {
            if (!isBluetoothOpened) {
                showBluetoothWarning()
            }
            registerBluetoothStateListener(bluetoothStateListener)
        }

        // The repository stores seconds. For example, a setting of 10 becomes 10000 ms of search
        // time.
        scanDuration = repository.getScanDuration() * 1000L
        isScanMethodBle = repository.getScanMethod()
        repository.resetAllNotificationCounters()
        showCurrentRouteIfExist()
        // A repeated start replaces the loops of the previous one.
        stopScanning()
        stopDeviceListWatching()
        // The loop waits getScanDelay seconds after each searchDevices call. For example, a delay
        // setting of 5 waits 5000 ms.
        scanningJob = startScanning(repository.getScanDelay() * 1000L)
        startDeviceListWatching()
        return START_STICKY
    }

    /**
     * Each second it processes a snapshot, so scan callbacks can add to or replace devices while
     * processDevices iterates. The devices field is read anew on every tick, so a set swapped in
     * at search stop is picked up on the next pass.
     */
    private fun startDeviceListWatching() {
        deviceListWatchingJob = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                val devCopy = HashSet(devices)
                processDevices(devCopy)
                delay(1000)
            }
        }
    }

    private fun stopDeviceListWatching() {
        // A null job or an already cancelled job is left alone. stopConnectionWatching follows the
        // same rule.
        if (deviceListWatchingJob?.isCancelled == false) {
            deviceListWatchingJob?.cancel()
        }
    }

    /**
     * Any running watcher is replaced first. Example: with lastConnectionTime at 1_000_000, a
     * check at 1_181_000 gives 181000, which is over 180000, so userGotOutBus runs and this loop
     * ends.
     */
    private fun startConnectionWatching() {
        stopConnectionWatching()
        connectionWatchingJob = CoroutineScope(Dispatchers.Default).launch {
            delay(1000)
            while (true) {
                if (lastConnectionTime != 0L) {
                    val now = System.currentTimeMillis()
                    val delay = now - lastConnectionTime
                    // No connection to the beacon for three minutes means the user has left the bus
                    if (delay > 180000L) {
                        userGotOutBus()
                        break
                    }
                }
                delay(1000)
            }

        }
    }

    private fun stopConnectionWatching() {
        if (connectionWatchingJob?.isCancelled == false) {
            connectionWatchingJob?.cancel()
        }
    }

    /**
     * Resetting firstSearch here makes the first search of each new loop feed devices directly.
     */
    private fun startScanning(_delay: Long) = CoroutineScope(Dispatchers.Default).launch {
        scanningIsEnabled = true
        firstSearch = true
        while (scanningIsEnabled) {
            searchDevices()
            delay(_delay)
        }
    }

    /**
     * This stops any BLE scan still running and ends the search loop, both by the flag and by
     * cancelling the job.
     */
    private fun stopScanning() {
        bleScanner?.stop()
        scanningIsEnabled = false
        if (scanningJob?.isCancelled == false) {
            scanningJob?.cancel()
        }
    }

    /**
     * The BLE path scans only for the stored routes' beacons. An idBeacon is kept only if its
     * colon form is exactly 17 characters, the length of a six-byte MAC such as AA:BB:CC:DD:EE:FF.
     * The classic path passes the duration as Int milliseconds. Both paths report to
     * bluetoothSearchResponse.
     */
    private suspend fun searchDevices() {
        if (isScanMethodBle) {
            val beaconMacAddresses = repository.getAllRoutes().mapNotNull { route ->
                route.idBeacon?.addColons()?.takeIf { it.length == 17 }
            }
            bleScanner = BLEScanner.scan(
                duration = scanDuration,
                searchResponse = bluetoothSearchResponse,
                beaconMacAddresses = beaconMacAddresses,
            )
        } else {
            val sRequest = SearchRequest.Builder()
                .searchBluetoothClassicDevice(scanDuration.toInt())
                .build()
            ClientManager.client?.search(sRequest, bluetoothSearchResponse)
        }
    }

    /**
     * Shared by both scan methods. localDevices collects the current search. At the start of the
     * next search it is moved into lastFoundedDevices, so the two can be compared when that search
     * stops.
     */
    private val bluetoothSearchResponse = object : SearchResponse {
        private val lastFoundedDevices: HashSet<SearchResult> = hashSetOf()
        private val localDevices: HashSet<SearchResult> = hashSetOf()

        // While no route is active, the foreground notification goes back to the scanning text at
        // every search.
        override fun onSearchStarted() {
            if (!repository.isHaveActiveRoute())
                showServiceNotification(messageScanTitle)
            lastFoundedDevices.addAll(localDevices)
            localDevices.clear()
        }

        override fun onDeviceFounded(device: SearchResult?) {
            device?.apply {
                // Results with an RSSI of 0 are ignored.
                if (rssi != 0) {
                    localDevices.add(device)
                    if (firstSearch) {
                        devices.add(device)
                    }
                    Log.w(
                        "MY_LOG",
                        "IN PROGRESS: founded: local: ${localDevices.size}, global: ${devices.size}"
                    )
                }
            }
        }

        // If Bluetooth is off, devices keeps its old content here. The Bluetooth-off listener is
        // what empties it.
        override fun onSearchStopped() {
            firstSearch = false
            ClientManager.client?.apply {
                if (isBluetoothOpened) {
                    // Replace the global set with a new one holding the devices of this search
                    devices = ConcurrentHashMap.newKeySet()
                    devices.addAll(localDevices)
                }
            }
            Log.w(
                "MY_LOG",
                "FINISHED: local: ${localDevices.size}, global: ${devices.size}"
            )
            Log.w("MY_LOG", "lastFoundedDevices: $lastFoundedDevices")
            Log.w("MY_LOG", "Local devs: $localDevices")
            Log.w("MY_LOG", "Global devs: $devices")
            // This holds devices seen in the previous search but not in this one. Example:
            // previous {A, B} and current {B} give {A}, and A's notification is cancelled. The id
            // is the hash of the address without colons. prepareAndShowNotification uses the same
            // hash on route.idBeacon, so the cancel hits the pay notification when the stored id
            // has that exact form.
            val diff = lastFoundedDevices.minus(localDevices)
            Log.w("MY_LOG", "Diff: $diff")
            for (removingDevice in diff) {
                Log.w("MY_LOG", "Removing notification: ${removingDevice.address}")
                NotificationManagerCompat.from(this@BluetoothScannerService)
                    .cancel(removingDevice.address.removeColons().hashCode())
            }
            lastFoundedDevices.clear()
        }

        override fun onSearchCanceled() = Unit
    }

    /**
     * Nothing is processed while a payment result is pending or a route is active, so no pay
     * prompts appear mid-payment or on a bus.
     */
    private suspend fun processDevices(devices: HashSet<SearchResult>) {
        if (repository.getPendingForPaymentResult()) {
            return
        }
        if (repository.isHaveActiveRoute()) {
            return
        }

        val beaconsForNotification = ArrayList<BeaconRoute>()

        for (device in devices) {
            // The first sighting of an address records start. last stays 0, so the device
            // qualifies at once below.
            if (times[device.address] == null) {
                times[device.address] = StartNLast(System.currentTimeMillis(), 0)
            }
            val now = System.currentTimeMillis()
            val deviceTimes = times[device.address]!!
            val delta = now - deviceTimes.start

            // Devices seen for more than a minute are notified less often
            currentNotificationDelay = if (delta > ONE_MINUTE) {
                NOTIFICATION_DEALY_45
            } else {
                NOTIFICATION_DELAY_7
            }

            // A device is notified if it was never notified, or once the chosen delay has passed
            // since its last notification. last is updated only when a route matches, so unmatched
            // devices are looked up again on every pass.
            if (deviceTimes.last <= 0 || now - deviceTimes.last > currentNotificationDelay) {
                val macAddress = device.address.removeColons()
                // Routes are looked up by the address with colons removed.
                val route = repository.findRouteByMac(macAddress)
                if (route != null) {
                    deviceTimes.last = now
                    beaconsForNotification.add(route)
                    prepareAndShowNotification(route)
                }
            }
        }

        // One broadcast or start for the whole pass, with every route found in it.
        if (beaconsForNotification.isNotEmpty()) {
            // A running activity gets the routes by broadcast. Otherwise the activity is started,
            // but only if isInnerNotificationsShown is still false.
            if (MainActivity.isActivityRunning) {
                val broadcastIntent = Intent(ACTION_SHOW_ROUTES_NOTIFICATIONS)
                broadcastIntent.putParcelableArrayListExtra(
                    EXTRA_BEACON_IDS,
                    beaconsForNotification
                )
                sendBroadcast(broadcastIntent)
            } else {
                if (!isInnerNotificationsShown) {
                    val intent = Intent(this, MainActivity::class.java).apply {
                        action = ACTION_SHOW_ROUTES_NOTIFICATIONS
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putParcelableArrayListExtra(
                            EXTRA_BEACON_IDS,
                            beaconsForNotification
                        )
                    }
                    startActivity(intent)
                }
            }
            isInnerNotificationsShown = true
        }
    }

    /**
     * Tapping the notification opens MainActivity with ACTION_PAY and the beacon id. The request
     * code and notification id are both the hash of the beacon id, or 0 when it is null. This
     * gives one notification per beacon, updated in place, and FLAG_UPDATE_CURRENT refreshes the
     * extras. Routes with a null idBeacon all share id 0.
     */
    private fun prepareAndShowNotification(route: BeaconRoute) {
        Log.w("MY_LOG", "   NOTIFICATION! " + route.routeNumber)
        val beaconId = route.idBeacon
        val intent = Intent(this, MainActivity::class.java)
        intent.apply {
            action = ACTION_PAY
            putExtra(EXTRA_BEACON_ID, beaconId)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            (beaconId?.hashCode() ?: 0),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT,
        )
        showNotification(
            notiId = (beaconId?.hashCode() ?: 0),
            noti = createNotificationWithLargeText(
                getString(R.string.pay_bus, route.routeNumber),
                route.getNotificationText(this),
                GENERAL_NOTIFICATION_CHANNEL_ID,
                beaconId?.hashCode() ?: 0,
                intent,
                pendingIntent,
                getString(R.string.notification_action_pay)
            )
        )
    }

    private fun showNotification(notiId: Int, noti: Notification) {
        NotificationManagerCompat.from(this).apply {
            notify(notiId, noti)
        }
    }

    /**
     * This runs when the payment status changes. It cancels every route's pay notification on the
     * IO dispatcher. If a current route exists, it swaps the foreground notification to the
     * paid-route text.
     */
    private fun cleanScannerData() {
        CoroutineScope(Dispatchers.IO).launch {
            repository.getAllRoutes().forEach { route ->
                NotificationManagerCompat.from(this@BluetoothScannerService)
                    .cancel(route.idBeacon?.hashCode() ?: 0)
            }
            val currentRoute = repository.getCurrentRouteInformation()
            if (currentRoute != null) {
                showCurrentRouteNotification(currentRoute)
            }
        }
    }

    private fun showCurrentRouteNotification(route: BeaconRoute) {
        val message = getString(R.string.success_payment)
        val routeData = getString(R.string.route_data, route.busPlateNumber, route.sideNumber)
        val notification =
            createNotificationWithLargeText(message, routeData, BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID)
        NotificationManagerCompat.from(this).apply {
            // NOTIFICATION_ID is also the foreground notification's id, so the paid-route text
            // replaces the scanning message.
            notify(NOTIFICATION_ID, notification)
        }
        // Calling startForeground again with the same id keeps the service in the foreground with
        // the new content.
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * This asks the repository whether the user is on a bus, and a missing connectionId counts as
     * -1. For zero or below, userGotOutBus runs; with no stored id, it only restarts the watcher.
     * Otherwise the id is stored and two broadcasts go to the receivers registered in onCreate,
     * which refresh notifications and open the GATT link. An error result does nothing.
     */
    private fun showCurrentRouteIfExist() {
        CoroutineScope(Dispatchers.IO).launch {
            val isUserInBusResult = repository.isUserInBus()
            if (isUserInBusResult is ResultObject.SuccessResult) {
                val connectionId = isUserInBusResult.result?.connectionId ?: -1
                if (connectionId <= 0) {
                    userGotOutBus()
                } else {
                    repository.setCurrentConnectionId(connectionId)
                    val beaconMacAddress = repository.getRouteInformation(connectionId)?.idBeacon
                    sendBroadcast(Intent(BROADCAST_PAYMENT_STATUS_CHANGED_ACTION))
                    sendBroadcast(Intent(BROADCAST_CONNECT_DEVICE).apply {
                        putExtra(EXTRA_BEACON_ID, beaconMacAddress)
                    })
                }
            }
        }
    }

    /**
     * The GATT link is closed first, so lastConnectionTime stops changing. Leaving is refused,
     * with an error returned, in three cases: when there is no current connection id, when less
     * than 120000 ms have passed since the last payment, or when the server call fails. Example:
     * paid at 1_000_000 and now 1_100_000 gives 100000, which is too early. Each refusal restarts
     * the watcher with the old lastConnectionTime, so the watcher retries about every second. On
     * success the id is cleared, the scanning notification returns, the status broadcast is sent
     * and the watcher stops.
     */
    private suspend fun userGotOutBus(): ResultObject<Unit> {
        bluetoothGatt?.close()
        bluetoothGatt = null
        if (repository.getCurrentConnectionId() == -1) {
            startConnectionWatching()
            return ResultObject.ResponseError(Exception("CurrentRouteId is null"))
        }

        val now = System.currentTimeMillis()
        if (now - repository.getLastPayTime() < 120000L) {
            startConnectionWatching()
            return ResultObject.ResponseError(Exception("It's too early"))
        }

        val outBusResult = repository.userOutBus()
        if (outBusResult is ResultObject.ResponseError) {
            startConnectionWatching()
            return outBusResult
        }
        repository.clearCurrentConnectionId()
        NotificationManagerCompat.from(this).apply {
            notify(
                NOTIFICATION_ID,
                createForegroundServiceNotification(
                    getString(R.string.contactless_payment_on)
                ),
            )
        }
        sendBroadcast(Intent(BROADCAST_PAYMENT_STATUS_CHANGED_ACTION))
        stopConnectionWatching()
        return outBusResult
    }

    private val payBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            cleanScannerData()
        }
    }

    /**
     * The id is uppercased and given colons before getRemoteDevice, which throws
     * IllegalArgumentException on an invalid address. Setting lastConnectionTime to 0 before
     * connecting stops the watcher from timing out until the first connect.
     */
    private val connectToDeviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val beaconMacAddress =
                intent?.getStringExtra(EXTRA_BEACON_ID)?.uppercase(Locale.getDefault())
            beaconMacAddress?.let {
                val device = BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(beaconMacAddress.addColons())
                Log.w("MY_LOG", "Selected device: ${device.address}")
                val gattCallback = object : BluetoothGattCallback() {
                    override fun onConnectionStateChange(
                        gatt: BluetoothGatt,
                        status: Int,
                        newState: Int
                    ) {
                        Log.w("MY_LOG", "Connection state: $newState, status: $status")
                        // The time is set only when the state turns connected. So the three-minute
                        // count runs from the latest connect, not from the last sign of the
                        // beacon.
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            lastConnectionTime = System.currentTimeMillis()
                        }
                        // Reconnect whenever the connection to the beacon drops
                        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            gatt.close()
                            bluetoothGatt = null
                            stopConnectionWatching()
                            // Here this is the callback object itself, so every reconnect keeps
                            // this same handler. connectGatt also restarts the watcher, and
                            // lastConnectionTime keeps the previous connect time.
                            connectGatt(device, this)
                        }
                    }
                }
                lastConnectionTime = 0
                connectGatt(device, gattCallback)
            }
        }
    }

    /**
     * This drops the beacon link and its watcher without calling userGotOutBus.
     */
    private val disconnectFromDeviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            bluetoothGatt?.close()
            bluetoothGatt = null
            stopConnectionWatching()
        }
    }

    private fun connectGatt(device: BluetoothDevice, callback: BluetoothGattCallback) {
        // autoConnect is false, so this is a direct connection attempt. Each call closes the
        // previous connection and replaces the watcher job.
        bluetoothGatt?.close()
        bluetoothGatt = device.connectGatt(this, false, callback)
        startConnectionWatching()
    }

    /**
     * The pay notifications are cancelled, then the service leaves the foreground, removing its
     * notification, and stops. onDestroy does the remaining cleanup.
     */
    private val stopServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            CoroutineScope(Dispatchers.Default).launch {
                repository.getAllRoutes().forEach {
                    NotificationManagerCompat.from(this@BluetoothScannerService)
                        .cancel(it.idBeacon?.hashCode() ?: 0)
                }
                stopForeground(true)
                stopSelf()
            }
        }
    }

    /**
     * When Bluetooth turns off, the device set, the first-search mode, the counters and the
     * notification delay go back to their start state. The warning then stays until Bluetooth
     * comes back on.
     */
    private val bluetoothStateListener = object : BluetoothStateListener {
        override fun onBluetoothStateChanged(openOrClosed: Boolean) {
            if (openOrClosed) {
                NotificationManagerCompat.from(this@BluetoothScannerService)
                    .cancel(openBluetoothNotificationId)
            } else {
                devices.clear()
                firstSearch = true
                repository.resetAllNotificationCounters()
                currentNotificationDelay = NOTIFICATION_DELAY_7
                showBluetoothWarning()
            }
        }
    }

    /**
     * The fixed id 100 means repeated warnings replace one notification. FLAG_NO_CLEAR is passed
     * so the user is not meant to swipe it away.
     */
    private fun showBluetoothWarning() {
        val message = getString(R.string.turn_on_bluetooth)
        showNotification(
            openBluetoothNotificationId,
            createNotification(
                message,
                GENERAL_NOTIFICATION_CHANNEL_ID,
                Notification.FLAG_NO_CLEAR
            )
        )
    }

    private fun showServiceNotification(message: String) {
        val scanningNotification = createForegroundServiceNotification(message)
        startForeground(NOTIFICATION_ID, scanningNotification)
    }

    override fun onBind(p0: Intent?): IBinder? = null

    /**
     * The GATT link and the three loops are stopped, then the companion reference is cleared.
     * After that the receivers and the Bluetooth state listener are released, and any classic
     * search is stopped.
     */
    override fun onDestroy() {
        Log.w("MY_LOG", "SERVICE IS DESTROYING...")
        bluetoothGatt?.close()
        stopScanning()
        stopDeviceListWatching()
        stopConnectionWatching()
        bluetoothScannerService.clear()
        unregisterReceiver(payBroadcastReceiver)
        unregisterReceiver(stopServiceReceiver)
        unregisterReceiver(connectToDeviceReceiver)
        unregisterReceiver(disconnectFromDeviceReceiver)
        ClientManager.client?.unregisterBluetoothStateListener(bluetoothStateListener)
        ClientManager.client?.stopSearch()
        super.onDestroy()
    }

    companion object {
        /**
         * Other code can reach the running instance through this without keeping it alive.
         * onCreate sets it and onDestroy clears it.
         */
        var bluetoothScannerService = WeakReference<BluetoothScannerService>(null)
        const val openBluetoothNotificationId: Int = 100

        fun buildIntent(ctx: Context): Intent =
            Intent(ctx, BluetoothScannerService::class.java)
    }
}
