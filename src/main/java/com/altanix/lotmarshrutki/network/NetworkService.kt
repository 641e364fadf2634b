/*
 * Declares the Retrofit endpoints that NetworkDataSource calls. Each one returns an unexecuted
 * Call, so runRequest decides when and on which thread it runs. Path and query values come from
 * the method arguments. BASE_URL ends with a slash, which Retrofit requires of a base URL.
 */
package com.altanix.lotmarshrutki.network

import com.altanix.lotmarshrutki.model.Connection
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.model.PaymentCardPreview
import com.altanix.lotmarshrutki.model.PaymentCheckResponse
import com.altanix.lotmarshrutki.model.PaymentResponse
import com.altanix.lotmarshrutki.model.PaymentServiceUrlResponse
import com.altanix.lotmarshrutki.model.TravelCheckResponse
import com.altanix.lotmarshrutki.model.UserPayment
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

const val BASE_URL = "https://transit.example/passenger-api/"

/**
 * The passenger server's calls; paths are relative to the base URL.
 */
interface NetworkService {

    @GET("trips")
    fun getAllPayedRoutes(): Call<List<PayedRoute>>

    @POST("payments")
    fun payRoute(@Body userPayment: UserPayment): Call<PaymentResponse>

    /**
     * paymentId fills the {id} segment; for example, 42 requests payments/42.
     */
    @GET("payments/{id}")
    fun checkPaymentStatus(@Path("id") paymentId: Long): Call<PaymentCheckResponse>

    @POST("travel/exit")
    fun userOutBus(): Call<Unit>

    @GET("travel")
    fun isUserInBus(): Call<TravelCheckResponse>

    /**
     * The argument is added as a query string, for example connections?lastUpdateDate=<value>.
     */
    @GET("connections")
    fun getRoutesData(@Query("lastUpdateDate") lastUpdateDate: String): Call<List<Connection>>

    @GET("cards/service-url")
    fun requestPaymentServiceUrl(): Call<PaymentServiceUrlResponse>

    @GET("cards")
    fun getUserPaymentCards(): Call<List<PaymentCardPreview>>

    /**
     * id fills the {id} segment of the DELETE path.
     */
    @DELETE("cards/{id}")
    fun removePaymentCard(@Path("id") id: Int): Call<Unit>
}
