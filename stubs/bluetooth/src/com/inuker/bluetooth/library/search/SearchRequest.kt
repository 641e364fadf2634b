// Stand-in for the Bluetooth client library this app was written against (served by no
// registry): only the members the app calls, written from its callers, over Android's Bluetooth API.
package com.inuker.bluetooth.library.search

/** How long a classic discovery runs, in milliseconds. */
class SearchRequest private constructor(val duration: Int) {
    class Builder {
        private var duration = 0

        fun searchBluetoothClassicDevice(duration: Int) = apply { this.duration = duration }

        fun build() = SearchRequest(duration)
    }
}
