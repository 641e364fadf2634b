/*
 * Exposes one paid route to data-bound views as observable fields. start copies the route's
 * number, formatted pay date, start and end points and price into them, and a null route leaves
 * every field unchanged.
 */
package com.altanix.lotmarshrutki.viewmodel

import android.app.Application

import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.lifecycle.AndroidViewModel

import com.altanix.lotmarshrutki.model.PayedRoute

class RouteVM(app: Application) : AndroidViewModel(app) {

    /**
     * Holds the Application passed in, so it outlives any single screen.
     */
    val context = app

    val routeNumber = ObservableField<String>()
    val payDate = ObservableField<String>()
    val routeStart = ObservableField<String>()
    val routeEnd = ObservableField<String>()
    val cost = ObservableFloat()

    fun start(payedRoute: PayedRoute?) {
        payedRoute?.run {
            // The explicit receivers are needed because the route's properties share names with
            // these fields.
            this@RouteVM.routeNumber.set(this.routeNumber)
            payDate.set(this.getDateString())
            routeStart.set(this.startPoint)
            routeEnd.set(this.endPoint)
            cost.set(this.price)
        }
    }
}
