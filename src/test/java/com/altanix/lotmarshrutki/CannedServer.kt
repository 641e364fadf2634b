package com.altanix.lotmarshrutki

import com.altanix.lotmarshrutki.network.NetworkDataSource
import com.altanix.lotmarshrutki.network.NetworkService
import com.sun.net.httpserver.HttpServer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A server for the error and status cases the stub passenger server never gives: each request
 * ("GET payments/1") is answered with the status and body the test chooses. While it runs, the
 * app's NetworkDataSource talks to it.
 */
class CannedServer(private val answer: (String) -> Pair<Int, String>) : AutoCloseable {
    val requests = mutableListOf<String>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val request = exchange.requestMethod + " " + exchange.requestURI.path.trim('/')
            synchronized(requests) { requests.add(request) }
            val (status, body) = answer(request)
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    init {
        NetworkDataSource.network = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${http.address.port}/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NetworkService::class.java)
    }

    override fun close() = http.stop(0)
}
