// Stand-in for the Bluetooth client library this app was written against (served by no
// registry): only the members the app calls, written from its callers, over Android's Bluetooth API.
package com.inuker.bluetooth.library

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse

/**
 * Bluetooth adapter state, its changes, and classic discovery for a set time. Discovery results
 * and state changes arrive as the adapter's broadcasts, on the main thread.
 */
class BluetoothClient(context: Context) {

    private val context = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private val stateListeners = mutableListOf<BluetoothStateListener>()
    private var searchResponse: SearchResponse? = null
    private var searchEnd = 0L

    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    val isBluetoothOpened: Boolean
        get() = adapter?.isEnabled == true

    /** Asks the adapter to switch on; false when it can't be asked. */
    fun openBluetooth(): Boolean = adapter?.enable() == true

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent) {
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON -> stateListeners.toList().forEach { it.onBluetoothStateChanged(true) }
                BluetoothAdapter.STATE_OFF -> stateListeners.toList().forEach { it.onBluetoothStateChanged(false) }
            }
        }
    }

    fun registerBluetoothStateListener(listener: BluetoothStateListener) {
        if (stateListeners.isEmpty()) {
            ContextCompat.registerReceiver(context, stateReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED)
        }
        if (listener !in stateListeners) stateListeners.add(listener)
    }

    fun unregisterBluetoothStateListener(listener: BluetoothStateListener) {
        if (stateListeners.remove(listener) && stateListeners.isEmpty()) {
            context.unregisterReceiver(stateReceiver)
        }
    }

    private val discoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent) {
            val response = searchResponse ?: return
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                    val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()
                    response.onDeviceFounded(SearchResult(device.address, rssi))
                }
                // One discovery lasts about 12 s; it is started again until the request's time is up.
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED ->
                    if (System.currentTimeMillis() < searchEnd) adapter?.startDiscovery()
            }
        }
    }

    private val searchTimeout = Runnable { endSearch()?.onSearchStopped() }

    /** Runs a classic discovery for the request's duration, replacing a search under way. */
    fun search(request: SearchRequest, response: SearchResponse) {
        handler.post {
            stopSearch()
            searchResponse = response
            searchEnd = System.currentTimeMillis() + request.duration
            ContextCompat.registerReceiver(context, discoveryReceiver,
                IntentFilter(BluetoothDevice.ACTION_FOUND).apply {
                    addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                }, ContextCompat.RECEIVER_EXPORTED)
            response.onSearchStarted()
            adapter?.startDiscovery()
            handler.postDelayed(searchTimeout, request.duration.toLong())
        }
    }

    fun stopSearch() {
        endSearch()?.onSearchCanceled()
    }

    private fun endSearch(): SearchResponse? {
        val response = searchResponse ?: return null
        searchResponse = null
        handler.removeCallbacks(searchTimeout)
        context.unregisterReceiver(discoveryReceiver)
        adapter?.cancelDiscovery()
        return response
    }
}
