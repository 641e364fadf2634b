/*
 * Builds the app-wide singletons once per process, when it starts: a Room database kept on this
 * instance, a Retrofit network service placed in NetworkDataSource, a Bluetooth client placed in
 * ClientManager and, on Android O and later, the general notification channel. Other code reads
 * those shared holders, so they are only usable after onCreate has run. The server address is
 * taken from the PROPERTY_SERVER_URL system property when it is set, and from BASE_URL otherwise.
 * The tests use this property to aim the app at a local stub server. The class also gives
 * WorkManager its default configuration.
 */
package com.altanix.lotmarshrutki

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.room.Room
import androidx.work.Configuration
import com.altanix.lotmarshrutki.beacon.ClientManager
import com.altanix.lotmarshrutki.database.AppDatabase
import com.altanix.lotmarshrutki.network.BASE_URL
import com.altanix.lotmarshrutki.network.NetworkDataSource
import com.altanix.lotmarshrutki.network.NetworkService
import com.altanix.lotmarshrutki.utils.GENERAL_NOTIFICATION_CHANNEL_ID
import com.inuker.bluetooth.library.BluetoothClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class App : Application(), Configuration.Provider {

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase

    override fun onCreate() {
        super.onCreate()
        database = Room.databaseBuilder(this, AppDatabase::class.java, "lot_marshrutki.db").build()
        // Retrofit rejects a base URL that does not end in '/', so any value put in the system
        // property must end with one.
        NetworkDataSource.network = Retrofit.Builder()
            .baseUrl(System.getProperty(PROPERTY_SERVER_URL) ?: BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NetworkService::class.java)
        ClientManager.client = BluetoothClient(this)
        // The payment, error and Bluetooth notifications are posted to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(GENERAL_NOTIFICATION_CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        const val TAG = "LotMarshrutki"

        /** System property that points the app at another passenger server; BASE_URL by default. */
        const val PROPERTY_SERVER_URL = "lotmarshrutki.server.url"
    }
}
