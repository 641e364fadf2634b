package com.altanix.lotmarshrutki.viewmodel

import android.app.Application

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.lifecycle.viewModelScope

import com.altanix.lotmarshrutki.base.BaseViewModel
import com.altanix.lotmarshrutki.base.SinglLiveDataEvent
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.network.ResultObject

import kotlinx.coroutines.launch

class PaymentDetailsVM(application: Application) : BaseViewModel(application) {

    val routeNumber = ObservableField<String>()
    val routeStart = ObservableField<String>()
    val routeEnd = ObservableField<String>()
    val payDate = ObservableField<String>()
    val routeCost = ObservableFloat()
    val busNumber = ObservableField<String>()

    /** Whether the shown trip was the active one when it was listed. */
    val isActiveRoute = ObservableBoolean(false)

    /** Whether the passenger is in a bus now. */
    val isActiveRouteValue: Boolean
        get() = repository.isHaveActiveRoute()

    // Nullable, as call() sends null and the activity observes these directly.
    val backEvent = SinglLiveDataEvent<Unit?>()
    val closeBluetoothConnectionCommand = SinglLiveDataEvent<Unit?>()

    fun start(route: PayedRoute) {
        routeNumber.set(route.routeNumber)
        routeStart.set(route.startPoint)
        routeEnd.set(route.endPoint)
        payDate.set(route.getDateString())
        routeCost.set(route.price)
        busNumber.set(route.busPlateNumber)
        isActiveRoute.set(route.isActiveRoute)
    }

    fun back() {
        backEvent.call()
    }

    /** Reports the exit; once the server has it, the route is cleared, the beacon link closed. */
    fun exitOfBus() {
        viewModelScope.launch {
            if (repository.userOutBus() !is ResultObject.ResponseError) {
                repository.clearCurrentConnectionId()
                closeBluetoothConnectionCommand.call()
                back()
            }
        }
    }
}
