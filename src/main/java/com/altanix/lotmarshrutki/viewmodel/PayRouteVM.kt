package com.altanix.lotmarshrutki.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.BaseViewModel
import com.altanix.lotmarshrutki.base.SinglLiveDataEvent
import com.altanix.lotmarshrutki.model.StartPaymentPayload

/**
 * Decides how a payment goes on: without a connection it stops, without a card the card is added
 * first, otherwise the payment service starts.
 */
class PayRouteVM(application: Application) : BaseViewModel(application) {

    val openAddCardScreenCommand = SinglLiveDataEvent<Unit>()
    val startPayServiceCommand = SinglLiveDataEvent<StartPaymentPayload>()
    val errorCardNotAddedCommand = SinglLiveDataEvent<String>()
    val noInternetConnectionCommand: LiveData<Unit> = noInternetConnectionEvent
    val openRouteListScreenCommand = SinglLiveDataEvent<Unit>()

    /** isCardJustAdded: the add-card screen has just reported a new card. */
    fun checkPaymentStatusAndTryToPay(connectionId: Int, idBeacon: String, isCardJustAdded: Boolean) {
        if (!hasConnection()) return
        if (repository.getCardPreview() == null) {
            if (isCardJustAdded) cardNotAdded() else openAddCardScreenCommand.call()
            return
        }
        startPayServiceCommand.value = StartPaymentPayload(connectionId, idBeacon)
    }

    /** With a trip already under way, no new payment: the trip list is shown instead. */
    fun checkIfHaveActiveRoute() {
        if (repository.isHaveActiveRoute()) openRouteListScreenCommand.call()
    }

    fun cardNotAdded() {
        errorCardNotAddedCommand.value = context.getString(R.string.payment_card_not_found)
    }
}
