/*
 * Base for the app's view models. It gives each one the application context, its own Repository, a
 * progress flag for the UI and a network check that reports a missing connection through a
 * one-shot event.
 */
package com.altanix.lotmarshrutki.base

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import com.altanix.lotmarshrutki.repository.Repository

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val context: Context = application

    val repository = Repository(application)

    val progress = ObservableBoolean(false)

    val noInternetConnectionEvent = SinglLiveDataEvent<Unit>()

    /**
     * True when the device has a network; otherwise noInternetConnectionEvent is sent.
     */
    fun hasConnection(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val connected = cm.activeNetworkInfo?.isConnected == true
        // postValue lets the check run off the main thread; observers get the event later, on the
        // main thread.
        if (!connected) noInternetConnectionEvent.postValue(Unit)
        return connected
    }
}
