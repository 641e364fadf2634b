// Stand-in for the Bluetooth client library this app was written against (served by no
// registry): only the members the app calls, written from its callers, over Android's Bluetooth API.
package com.inuker.bluetooth.library.search.response

import com.inuker.bluetooth.library.search.SearchResult

/** Receives the course of one search: its start, each device found, and how it ended. */
interface SearchResponse {
    fun onSearchStarted()
    fun onDeviceFounded(device: SearchResult?)
    fun onSearchStopped()
    fun onSearchCanceled()
}
