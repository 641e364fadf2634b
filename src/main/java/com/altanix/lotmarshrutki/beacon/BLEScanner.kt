/*
 * A scan is created only through the companion's scan(), which posts start() to the main looper,
 * so start and the timed stop run on the main thread. start() limits the LE scan to the given
 * addresses and forwards every hit to the SearchResponse as a SearchResult with its RSSI. The
 * running flag makes stop() report onSearchStopped at most once per started scan, whether it is
 * called by the timeout or by the caller.
 */
package com.altanix.lotmarshrutki.beacon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import java.util.Locale

/**
 * One BLE scan for the given beacon MACs, reporting to the SearchResponse as a classic search
 * does: started, each device found, stopped when the duration is up or stop() is called.
 */
class BLEScanner private constructor(
    private val duration: Long,
    private val searchResponse: SearchResponse,
    private val beaconMacAddresses: List<String>,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            searchResponse.onDeviceFounded(SearchResult(result.device.address, result.rssi))
        }
    }

    private fun start() {
        // With no adapter or no LE scanner, the method returns silently: there is no
        // onSearchStarted and no timeout, and a later stop() does nothing.
        val scanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner ?: return
        // ScanFilter only accepts MAC addresses in upper case, so a lower-case address from the
        // caller would otherwise be rejected.
        val filters = beaconMacAddresses.map { ScanFilter.Builder().setDeviceAddress(it.uppercase(Locale.US)).build() }
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        running = true
        searchResponse.onSearchStarted()
        scanner.startScan(filters, settings, callback)
        handler.postDelayed({ stop() }, duration)
    }

    fun stop() {
        // This runs before the running check, so a stop() that comes before the posted start() has
        // run also cancels that start.
        handler.removeCallbacksAndMessages(null)
        if (!running) return
        running = false
        BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(callback)
        searchResponse.onSearchStopped()
    }

    companion object {
        /**
         * The scanner is returned at once; scanning begins on a later turn of the main looper.
         */
        fun scan(duration: Long, searchResponse: SearchResponse, beaconMacAddresses: List<String>): BLEScanner =
            BLEScanner(duration, searchResponse, beaconMacAddresses).also { scanner ->
                scanner.handler.post { scanner.start() }
            }
    }
}
