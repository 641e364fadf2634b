// Stand-in for the Bluetooth client library this app was written against (served by no
// registry): only the members the app calls, written from its callers, over Android's Bluetooth API.
package com.inuker.bluetooth.library.search

/**
 * One device seen by a search. Two results are the same device when their addresses match, so
 * sets of results from successive searches can be compared.
 */
class SearchResult(val address: String, val rssi: Int) {
    override fun equals(other: Any?) = other is SearchResult && other.address == address
    override fun hashCode() = address.hashCode()
    override fun toString() = "SearchResult($address, $rssi)"
}
