package com.altanix.lotmarshrutki.beacon

import com.inuker.bluetooth.library.BluetoothClient

/** Holds the app's one Bluetooth client, which App creates; null before that. */
object ClientManager {
    var client: BluetoothClient? = null
}
