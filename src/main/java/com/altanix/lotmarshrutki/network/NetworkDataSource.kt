/*
 * Wraps each NetworkService call so callers get a ResultObject instead of a raw Retrofit Call or a
 * network exception. Each public suspend function only builds a Call from network and passes it to
 * runRequest. runRequest executes it off the main thread, logs the URL, and turns HTTP success
 * into SuccessResult and every failure into ResponseError. network is shared state and must be
 * assigned before the first request.
 */
package com.altanix.lotmarshrutki.network

import android.util.Log
import com.google.gson.Gson
import com.altanix.lotmarshrutki.App
import com.altanix.lotmarshrutki.model.Connection
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.model.PaymentCardPreview
import com.altanix.lotmarshrutki.model.PaymentCheckResponse
import com.altanix.lotmarshrutki.model.PaymentResponse
import com.altanix.lotmarshrutki.model.PaymentServiceUrlResponse
import com.altanix.lotmarshrutki.model.TravelCheckResponse
import com.altanix.lotmarshrutki.model.UserPayment
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

object NetworkDataSource {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var network: NetworkService

    suspend fun getAllPayedRouts(): ResultObject<List<PayedRoute>> {
        return runRequest(network.getAllPayedRoutes())
    }

    suspend fun payRoute(userPayment: UserPayment): ResultObject<PaymentResponse> {
        return runRequest(network.payRoute(userPayment))
    }

    suspend fun userOutBus(): ResultObject<Unit> {
        return runRequest(network.userOutBus())
    }

    /**
     * date is sent unchanged as the lastUpdateDate query parameter.
     */
    suspend fun loadRoutesData(date: String): ResultObject<List<Connection>> {
        return runRequest(network.getRoutesData(date))
    }

    suspend fun isUserInBus(): ResultObject<TravelCheckResponse> {
        return runRequest(network.isUserInBus())
    }

    suspend fun requestPaymentServiceUrl(): ResultObject<PaymentServiceUrlResponse> {
        return runRequest(network.requestPaymentServiceUrl())
    }

    suspend fun removePaymentCard(id: Int): ResultObject<Unit> {
        return runRequest(network.removePaymentCard(id))
    }

    suspend fun getPaymentCards(): ResultObject<List<PaymentCardPreview>> {
        return runRequest(network.getUserPaymentCards())
    }

    suspend fun checkPaymentStatus(paymentId: Long): ResultObject<PaymentCheckResponse> {
        return runRequest(network.checkPaymentStatus(paymentId))
    }

    // Executes the call on the IO dispatcher; error text comes from the body's "message" or "title", else the HTTP code
    internal suspend fun <T> runRequest(call: Call<T>): ResultObject<T> {
        // call.execute() blocks, so it runs on the IO pool while the calling coroutine suspends.
        return withContext(Dispatchers.IO) {
            try {
                // Network failures throw IOException here, but HTTP error codes do not throw.
                val response = call.execute()
                Log.d(App.TAG, " request().url() ${call.request().url()}}")
                if (response.isSuccessful) {
                    Log.d(App.TAG, " request success")
                    // body() may be null, for example on an empty response, so the result can hold
                    // null.
                    ResultObject.SuccessResult(response.body())
                } else {
                    Log.d(App.TAG, " request fail")
                    // The body is read into a string once, because the error body stream can be
                    // consumed only a single time.
                    val errorBody = response.errorBody()?.string()
                    try {
                        val errorResponse = Gson().fromJson(errorBody, Map::class.java)
                        val message = errorResponse["message"] as? String
                        val title = errorResponse["title"] as? String
                        // For example, a 404 with {"title":"Not found"} gives "Not found", and a
                        // JSON object without either key gives "404".
                        ResultObject.ResponseError(
                            Throwable(message ?: title ?: response.code().toString())
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // This branch runs when the body is null or is not a JSON object; for
                        // example, a plain-text 500 yields "500: " plus the body text.
                        ResultObject.ResponseError(
                            Throwable(response.code().toString() + ": " + errorBody)
                        )
                    }
                }
            } catch (e: IOException) {
                Log.d(App.TAG, " request error")
                // Only IOException is turned into a result here; any other exception from execute
                // reaches the caller.
                ResultObject.ResponseError(e)
            }
        }

    }
}
