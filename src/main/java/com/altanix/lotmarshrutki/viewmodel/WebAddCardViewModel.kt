/*
 * Drives an embedded web page for adding a payment card. Init fetches the page address into url or
 * posts an error. The exposed WebViewClient watches each navigation to show or hide the back
 * arrow, close the screen, or, on a success page, poll the repository until the new card is
 * fetched. Screen actions go out as one-shot events, while loading state is an ObservableBoolean
 * for data binding.
 */
package com.altanix.lotmarshrutki.viewmodel

import android.app.Application
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.altanix.lotmarshrutki.base.SinglLiveDataEvent
import com.altanix.lotmarshrutki.model.PaymentServiceUrlResponse
import com.altanix.lotmarshrutki.network.ResultObject
import com.altanix.lotmarshrutki.repository.Repository

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebAddCardViewModel(val app: Application) : AndroidViewModel(app) {

    val url = MutableLiveData<String?>("")

    val commandButtonClick = SinglLiveDataEvent<Int?>()
    val commandHideBackArrow = SinglLiveDataEvent<Boolean>()
    val commandReturnBack = SinglLiveDataEvent<Boolean>()
    val commandSuccess = SinglLiveDataEvent<Boolean>()

    private val repository = Repository(app)

    val errorMsg  = SinglLiveDataEvent<String?>()
    /**
     * Starts true and is cleared when the first payment page finishes loading. Card polling sets
     * it again while it runs.
     */
    val isLoadingInProgress = ObservableBoolean(true)

    /**
     * Stops a second polling run when the success page is reported more than once.
     */
    private var isCardCheckingInProgress = AtomicBoolean(false)


    init {
        commandHideBackArrow.value = false

        viewModelScope.launch {
            val resp = repository.requestPaymentServiceUrl()

            // Other result types leave url unchanged.
            if (resp is ResultObject.SuccessResult<*>){
                val result = resp.result as PaymentServiceUrlResponse?
                url.value = result?.url
            }else if (resp is ResultObject.ResponseError){
                errorMsg.postValue(resp.error.localizedMessage)
            }
        }

    }

    val webViewClient = object : WebViewClient() {

        // The URL patterns are checked in order. Posting false to commandHideBackArrow shows the
        // back arrow again.
        override fun doUpdateVisitedHistory(view: WebView?, currentUrl: String?, isReload: Boolean) {
            Log.d("MY_LOG", "Url has been changed: '$currentUrl'");

            if (currentUrl == null){
                return
            }

            // Reaching the backend prefix means the flow has left the payment pages, so the screen
            // is asked to close.
            if (currentUrl.startsWith("https://passenger-backend.example/passenger-api/")) {
                commandReturnBack.postValue(true)
            } else if ("^https://tokly\\.ipay\\.ua/.+/unsuccess$".toRegex().containsMatchIn(currentUrl)) {
                commandHideBackArrow.postValue(false)
            } else if ("^https://tokly\\.ipay\\.ua/.+/success$".toRegex().containsMatchIn(currentUrl)) {

                commandHideBackArrow.postValue(true)
                startCardChecking()

            }else {
                commandHideBackArrow.postValue(false)
            }
        }

        override fun onPageFinished(view: WebView?, currentUrl: String?) {
            if (currentUrl != null) {
                // Only a page on the payment host with a single path segment ends the spinner.
                // Deeper pages leave it as it is.
                if ("^https://tokly\\.ipay\\.ua/[^/]+$".toRegex().containsMatchIn(currentUrl)) {

                    isLoadingInProgress.set(false)
                }
            }

        }

    }


    // polls the repository until the added card is fetched, up to 10 attempts
    private fun startCardChecking() = viewModelScope.launch {

        if(isCardCheckingInProgress.get()) return@launch

        isCardCheckingInProgress.set(true)
        isLoadingInProgress.set(true)

        // The initial empty string is overwritten before any check. A null result from the fetch
        // means the card was saved.
        var error: String? = ""
        var counter = 0

        // Runs at most 10 fetches, with a one-second pause after each failure. A card that never
        // appears gives up after about ten seconds and shows the last error.
        do {
            error = repository.fetchAndSaveCurrentPaymentCard()
            if (error == null) break

            counter ++
            delay(1000)

        }while (error != null && counter < 10)

        isLoadingInProgress.set(false)
        isCardCheckingInProgress.set(false)
        commandHideBackArrow.postValue(false)

        if (!error.isNullOrEmpty()) {
            errorMsg.postValue(error)

        } else {
            commandSuccess.postValue(true)

            // The success event is posted 100 ms before the return command, so observers receive
            // them in that order.
            delay(100)
            commandReturnBack.postValue(true)
        }

    }


    fun onButtonClick(view: View)
    {
        // Only shows the spinner. Clearing it is left to onPageFinished or to card polling.
        isLoadingInProgress.set(true)
    }
}
