/*
 * Drives the list of the user's paid routes, plus the payment card and beacon notifications shown
 * with it. loadUserPayments feeds the repository's payments into a MediatorLiveData. Its permanent
 * observer hands each result to processResponse, which sorts the routes newest first, flags the
 * active one and updates the empty and progress flags. Notifications reach the adapter through a
 * second permanent observer, and onCleared detaches both. Errors go out through errorEvent.
 */
package com.altanix.lotmarshrutki.viewmodel

import android.app.Application

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.BaseViewModel
import com.altanix.lotmarshrutki.base.SinglLiveDataEvent
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.model.PaymentCardPreview
import com.altanix.lotmarshrutki.network.ResultObject
import com.altanix.lotmarshrutki.screen.main.NotificationsListAdapter

import java.text.ParseException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RoutsListVM(application: Application) : BaseViewModel(application) {

    val notificationsListAdapter: NotificationsListAdapter by lazy {
        NotificationsListAdapter(application, this)
    }

    private val _errorEvent = SinglLiveDataEvent<String>()
    val errorEvent: LiveData<String> = _errorEvent

    val payCommand = SinglLiveDataEvent<BeaconRoute>()
    val routes = MutableLiveData<List<PayedRoute>>()
    val isRoutesEmpty = ObservableBoolean(false)
    val isLoadingInProgress = ObservableBoolean(false)
    val isPaymentProcessStarted = ObservableBoolean(false)
    var paymentCard = MutableLiveData<PaymentCardPreview>()

    val notificationsCount = ObservableInt(0)
    val notifications = MutableLiveData<List<BeaconRoute>>()

    private val allUserPaymentsResponse = MediatorLiveData<ResultObject<List<PayedRoute>>>()

    private val observerPayments = Observer<ResultObject<List<PayedRoute>>> {
        processResponse(it)
    }

    private val notificationsObserver = Observer<List<BeaconRoute>> { list ->
        notificationsCount.set(notificationsListAdapter.updateRoutes(list))
    }

    init {
        progress.set(true)

        // These are observed forever because a view model has no lifecycle owner. onCleared must
        // remove both observers, since each one captures this instance.
        allUserPaymentsResponse.observeForever(observerPayments)
        notifications.observeForever(notificationsObserver)

        // The card is fetched and saved before its preview is read, so the preview shows the fresh
        // card.
        viewModelScope.launch {
            repository.fetchAndSaveCurrentPaymentCard()
            paymentCard.value = repository.getCardPreview()
        }
    }

    private fun processResponse(response: ResultObject<List<PayedRoute>>) {
        if (response is ResultObject.SuccessResult<List<PayedRoute>>) {
            response.result?.run {
                if (isNotEmpty()) {
                    // Sorts newest first. With pay1 at 1000 ms and pay2 at 3000 ms, diff is 2000,
                    // so the comparator returns 1 and pay1 goes after pay2. Reducing the Long
                    // difference to its sign avoids an Int conversion.
                    val sortedPayments = sortedWith(Comparator { pay1, pay2 ->
                        val diff = pay2.timeAsMillis() - pay1.timeAsMillis()
                        when {  // расположение маршрутов от нового к ранним 
                            diff < 0 -> -1
                            diff > 0 -> 1
                            else -> 0
                        }
                    })
                    routes.value = updateRoutesWithActive(sortedPayments)
                }
                // An empty result does not replace routes, so this flag reflects whatever list is
                // already held.
                isRoutesEmpty.set(routes.value?.isEmpty() ?: true)
            }
            progress.set(false)
        } else if (response is ResultObject.ResponseError) {
            // With a connection the error is reported and progress is left as it is. Without one,
            // loading stops and the empty state comes from the current list.
            if (hasConnection()) {
                _errorEvent.postValue(context.getString(R.string.common_error))
            } else {
                progress.set(false)
                isRoutesEmpty.set(routes.value?.isEmpty() ?: true)
            }
        }
    }

    fun loadUserPayments() {
        progress.set(true)
        if (hasConnection()) {
            // Each result is posted to the mediator, which runs processResponse through
            // observerPayments. Progress is cleared here first and again on success.
            allUserPaymentsResponse.addSource(
                repository.getAllUserPayments()
            ) {
                progress.set(false)
                allUserPaymentsResponse.postValue(it)
            }
        } else {
            progress.set(false)
            isRoutesEmpty.set(routes.value?.isEmpty() ?: true)
        }
    }

    /**
     * Downloads and saves routes in viewModelScope; the returned Job lets callers wait for it or
     * cancel it.
     */
    fun updateRoutesBadatabase(): Job = viewModelScope.launch {
        repository.loadRoutesAndSave()
    }

    /**
     * Needs a non-empty list, which processResponse ensures. Only the newest payment is marked,
     * and only while an active route exists: it is marked when its connection id equals the
     * current one.
     */
    private fun updateRoutesWithActive(payments: List<PayedRoute>): List<PayedRoute> {
        if (repository.isHaveActiveRoute()) {
            val current = payments.first()
            current.isActiveRoute =  current.connectionId == repository.getCurrentConnectionId()
        }
        return payments
    }

    fun hasActiveRoute() = repository.isHaveActiveRoute()

    fun isProtectedAppsSettingsChecked() = repository.isProtectedAppsSettingsChecked()

    fun setProtectedAppsSettingsChecked(checked: Boolean) {
        repository.setProtectedAppsSettingsChecked(checked)
    }

    fun renewActivePaymentCard() {
        paymentCard.value = repository.getCardPreview()
    }

    /**
     * A non-null result from the repository is an error message and leaves the card in place. A
     * null result clears the card.
     */
    suspend fun removePaymentCard() {
        isLoadingInProgress.set(true)
        val error = repository.removePaymentCard()
        if (error != null) {
            _errorEvent.postValue(error)
        } else {
            paymentCard.value = null
        }
        isLoadingInProgress.set(false)
    }

    @Throws(ParseException::class)
    fun isTodayAskedForUpdates() = repository.isTodayAskedForUpdates()

    fun setTodayAskedForUpdates() {
        repository.setTodayAskedForUpdates()
    }

    /**
     * Sends an empty list to the adapter through notificationsObserver, which then sets the count
     * to the value the adapter returns.
     */
    fun clearNotifications() {
        notifications.value = arrayListOf()
    }

    override fun onCleared() {
        // Observers added with observeForever count as active, so this check passes while they are
        // attached.
        if (allUserPaymentsResponse.hasActiveObservers()) {
            allUserPaymentsResponse.removeObserver(observerPayments)
        }
        if (notifications.hasActiveObservers()) {
            notifications.removeObserver(notificationsObserver)
        }
        super.onCleared()
    }

    /**
     * A null message is ignored; any other message goes out through errorEvent.
     */
    public fun emitErrorMessage(msg: String?) {
        msg?.run {
            _errorEvent.postValue(this)
        }
    }
}
