// Stand-in for the Bluetooth client library this app was written against (served by no
// registry): only the members the app calls, written from its callers, over Android's Bluetooth API.
package com.inuker.bluetooth.library.connect.listener

/** Told when the Bluetooth adapter is switched on (true) or off (false). */
interface BluetoothStateListener {
    fun onBluetoothStateChanged(openOrClosed: Boolean)
}
