package com.altanix.lotmarshrutki.network

/**
 * If this is a Retrofit base URL, the trailing slash must stay.
 */
const val BASE_URL = "https://transit.example/passenger-api/"
