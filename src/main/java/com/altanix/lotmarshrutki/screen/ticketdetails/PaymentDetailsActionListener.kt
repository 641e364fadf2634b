/*
 * Declares the back and exit-of-route callbacks for the payment details screen.
 */
package com.altanix.lotmarshrutki.screen.ticketdetails

interface PaymentDetailsActionListener {
    fun onBackClick()
    fun exitOfRouteClick()
}
