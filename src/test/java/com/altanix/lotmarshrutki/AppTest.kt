package com.altanix.lotmarshrutki

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.altanix.lotmarshrutki.beacon.BluetoothScannerService
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.shared.SharedPref
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import passengerserver.PassengerServer
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Base of the tests that run the app against the stub passenger server: a fresh server state,
 * fresh app singletons and a WorkManager bound to this test's App for every test.
 */
abstract class AppTest {

    val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun freshState() {
        server?.stop()
        server = PassengerServer(port, Path.of("stubs/server/connections.json")).also { it.start() }
        SharedPref::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SharedPref.getInstance(app) // before any stray work of an earlier test can take the place
        BluetoothScannerService.bluetoothScannerService = WeakReference(null)
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    @After
    fun stopServer() {
        server?.stop()
        server = null
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds (ten seconds by default). */
    fun waitUntil(what: String, millis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** The BeaconRoute rows in this App's database, read off the main thread as Room requires. */
    fun storedRoutes(): List<BeaconRoute> =
        Executors.newSingleThreadExecutor().submit<List<BeaconRoute>> { app.database.routesDao().getAll() }.get()

    /** Calls the stub server as another client (the card provider's page, or the server's own API). */
    fun call(method: String, path: String, body: String? = null, type: String = "application/json"): String {
        val connection = URL(serverUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.instanceFollowRedirects = false
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type)
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream?.bufferedReader()?.readText() ?: ""
    }

    /** The passenger adds a card on the provider's page. */
    fun addCardOnProviderPage(number: String = "4149499912345678") =
        call("POST", "provider/cards", "number=$number", "application/x-www-form-urlencoded")

    /** The passenger pays for the connection with the first card, and the payment succeeds. */
    fun rideOnServer(connectionId: Int) {
        val payment = call("POST", "payments", """{"connectionId":$connectionId,"cardId":1}""")
        val id = Regex("\"id\":(\\d+)").find(payment)!!.groupValues[1]
        call("GET", "payments/$id")
        call("GET", "payments/$id")
    }

    companion object {
        private var port = 0
        private var server: PassengerServer? = null
        val serverUrl: String get() = "http://127.0.0.1:$port/"

        @JvmStatic
        @BeforeClass
        fun pointAppAtServer() {
            if (port != 0) return
            val first = PassengerServer(0, Path.of("stubs/server/connections.json")).also { it.start() }
            server = first
            port = URL(first.url()).port
            System.setProperty(App.PROPERTY_SERVER_URL, first.url())
        }
    }
}
