package com.altanix.lotmarshrutki.viewmodel

import android.app.Application

import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.lifecycle.AndroidViewModel

import com.altanix.lotmarshrutki.model.BeaconRoute

/** One found route of the in-app panel: route number, bus plate and price. */
class NotificationVM(app: Application) : AndroidViewModel(app) {

    val routeNumber = ObservableField<String>()
    val busNumber = ObservableField<String>()
    val price = ObservableFloat()

    fun fillData(route: BeaconRoute) {
        routeNumber.set(route.routeNumber)
        busNumber.set(route.busPlateNumber)
        price.set(route.price ?: 0f)
    }
}
