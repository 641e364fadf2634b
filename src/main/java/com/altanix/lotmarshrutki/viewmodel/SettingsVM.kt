/*
 * Holds the scan settings as text LiveData for two-way binding, loads them from the repository at
 * creation, and keeps the duration no longer than the delay through two forever-observers that
 * correct each other. Saving writes the values back, broadcasts a stop request to the scanner
 * service, waits, restarts it in the foreground and then fires a one-shot completion event. The
 * observers are not tied to any lifecycle owner, so onCleared must remove them.
 */
package com.altanix.lotmarshrutki.viewmodel

import android.app.Application
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.altanix.lotmarshrutki.base.BaseViewModel
import com.altanix.lotmarshrutki.base.SinglLiveDataEvent
import com.altanix.lotmarshrutki.beacon.BluetoothScannerService
import com.altanix.lotmarshrutki.utils.BROADCAST_STOP_SERVICE_ACTION

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsVM(val app: Application) : BaseViewModel(app) {

    // delay between scannings
    val scanDelay = MutableLiveData<String>("0")
    // duration of each scanning, not longer than scanDelay
    val scanDuration = MutableLiveData<String>("0")

    // true - BLE scan method
    val isBleScanMethod = MutableLiveData<Boolean>(false)

    val settingsAreSaving = MutableLiveData<Boolean>(false)
    val settingsAreSavedCommand = SinglLiveDataEvent<Unit>()

    // raises scanDelay when scanDuration exceeds it
    private val scanDurationObserver = Observer<String> {

        // Empty text counts as zero. For example, with delay "10", typing duration "12" posts
        // delay "12". The delay observer then sees 12, which is not below 12, and stops, so the
        // two observers never bounce back and forth.
        var scanDurationNew = if (it.length > 0) { it.toLong() } else { 0L }

        var scanDelayCurrent = if (scanDelay.value!!.isNotEmpty()) scanDelay.value!!.toLong() else 0L

        if (scanDurationNew > scanDelayCurrent) {
            scanDelay.postValue(scanDurationNew.toString())
        }

    }
    // lowers scanDuration when scanDelay drops below it
    private val scanDelayObserver = Observer<String> {

        // This is the mirror rule. With duration "8", typing delay "5" posts duration "5".
        var scanDelayNew = if (it.length > 0) { it.toLong() } else { 0L }

        var scanDurationCurrent = if (scanDuration.value!!.isNotEmpty()) scanDuration.value!!.toLong() else 0L

        if (scanDelayNew < scanDurationCurrent) {
            scanDuration.postValue(scanDelayNew.toString())
        }

    }

    /**
     * The values are set before observing, so observeForever delivers them at once, and a stored
     * duration above the delay is corrected on load.
     */
    init {
        scanDelay.value = repository.getScanDelay().toString()
        scanDuration.value = repository.getScanDuration().toString()
        isBleScanMethod.value = repository.getScanMethod()

        scanDuration.observeForever(scanDurationObserver)
        scanDelay.observeForever(scanDelayObserver)

    }

    fun saveSettings() {
        settingsAreSaving.postValue(true)

        // Null values fall back to 15 and 14, a pair that still keeps the duration below the
        // delay.
        repository.setScanDelay(scanDelay.value?.toLong() ?: 15L)
        repository.setScanDuration(scanDuration.value?.toLong() ?: 14L)

        repository.setScanMethod(isBleScanMethod.value ?: false)


        app.sendBroadcast(Intent(BROADCAST_STOP_SERVICE_ACTION))

        // The service restarts only after a fixed three-second pause. settingsAreSaving stays true
        // until then, and the completion event fires after the start call.
        viewModelScope.launch {
            // wait for BluetoothScannerService to stop before restarting it
            delay(3000)

            ContextCompat.startForegroundService(app, BluetoothScannerService.buildIntent(app))

            settingsAreSaving.postValue(false)
            settingsAreSavedCommand.call()
        }

    }

    override fun onCleared() {
        scanDuration.removeObserver(scanDurationObserver)
        scanDelay.removeObserver(scanDelayObserver)
        super.onCleared()
    }

}
