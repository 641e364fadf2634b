/*
 * Validates payment card input in a view model and reports the outcome to the UI through
 * single-event objects. start stores the device UUID before any card is added. addCard checks the
 * card number, expiry month, expiry year and CVV in that order and stops at the first field that
 * fails, sending a localized message on invalidInputDataCommand. If every field passes and
 * hasConnection returns true, it posts an in-process message on showMessageCommand.
 */
package com.altanix.lotmarshrutki.viewmodel

import android.app.Application
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.BaseViewModel
import com.altanix.lotmarshrutki.base.SinglLiveDataEvent

class AddCardVM(application: Application) : BaseViewModel(application) {
    val invalidInputDataCommand: SinglLiveDataEvent<String> = SinglLiveDataEvent()
    val finishScreenCommand: SinglLiveDataEvent<Pair<String, Boolean>> = SinglLiveDataEvent()
    val showMessageCommand: SinglLiveDataEvent<String> = SinglLiveDataEvent()

    private var deviceUUID: String? = null

    fun start(uuid: String) {
        this.deviceUUID = uuid
    }

    fun addCard(
        cardNumber: String?,
        expiredDataMonth: String?,
        expiredDataYear: String?,
        cvv: String?
    ) {
        validateAndAddCard(
            cardNumber,
            expiredDataMonth,
            expiredDataYear,
            cvv
        )
    }

    private fun validateAndAddCard(
        cardNumber: String?,
        expiredDataMonth: String?,
        expiredDataYear: String?,
        cvv: String?
    ): Boolean {
        // Only an exact length of 16 passes, so a 15- or 17-character entry is rejected.
        if (cardNumber.isNullOrEmpty() || cardNumber.length < 16 || cardNumber.length > 16) {
            invalidInputDataCommand.setValue(context.getString(R.string.check_card_number))
            return false
        }
        if (expiredDataMonth.isNullOrEmpty() || expiredDataMonth.length < 2 || expiredDataMonth.length > 2) {
            invalidInputDataCommand.setValue(context.getString(R.string.check_month))
            return false
        }
        if (expiredDataYear.isNullOrEmpty() || expiredDataYear.length < 2 || expiredDataYear.length > 2) {
            invalidInputDataCommand.setValue(context.getString(R.string.check_year))
            return false
        }
        if (cvv.isNullOrEmpty() || cvv.length < 3 || cvv.length > 3) {
            invalidInputDataCommand.setValue(context.getString(R.string.check_cvv))
            return false
        }
        // hasConnection comes from BaseViewModel; when it returns false, this method posts no
        // message of its own.
        if (!hasConnection()) {
            return false
        }

        showMessageCommand.postValue(context.getString(R.string.card_is_in_process))

        return false
    }

}
