/*
 * Sets up device conditions through Robolectric shadows before launch, then lets the activity, the
 * service it asks for and the scheduled work run, with each step gated on a waitUntil condition.
 * Robolectric does not run a started service by itself, so the service's intent is caught and the
 * service is built from it. Native graphics mode makes the hand-sized decor view draw real pixels
 * into the screenshot bitmap.
 */
package com.altanix.lotmarshrutki

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import com.altanix.lotmarshrutki.beacon.BluetoothScannerService
import com.altanix.lotmarshrutki.beacon.worker.LotWorkManager
import com.altanix.lotmarshrutki.screen.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric, as Android starts it from the launcher, against the
 * stub passenger server: `mvn -B test -Dtest=StartApp`. A passenger with one finished and one
 * current trip is set up on the server through its API and the card provider's page; then the
 * scanner service and the routes worker run, and the main screen's text and a screenshot
 * (target/main-screen.png) show what the passenger sees.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTest() {

    @Test
    fun start() {
        addCardOnProviderPage()
        rideOnServer(12)
        call("POST", "travel/exit")
        rideOnServer(11)
        // These are granted up front, along with the battery exemption, location and Bluetooth
        // below, so the launch meets none of the prompts that StartChecksTest steps through.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // peekNextStartedService leaves the intent queued, so nextStartedService below can still
        // take it.
        waitUntil("the scanner service to be started") {
            shadowOf(app).peekNextStartedService()?.component?.className == BluetoothScannerService::class.java.name
        }
        val service = Robolectric.buildService(BluetoothScannerService::class.java,
            shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        waitUntil("the routes to be stored") { storedRoutes().isNotEmpty() }
        waitUntil("the trips to be listed") { activity.viewModel.routes.value?.isNotEmpty() == true }

        val root = activity.window.decorView
        // 720 by 1280 px is the config's 360 by 640 dp at xhdpi's 2 px per dp. Without measure and
        // layout, width and height stay 0 and createBitmap would throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        // Rows show route numbers as "№ 208", so a text like that means a row is bound.
        waitUntil("the rows to be bound") { texts(root).any { it.startsWith("№") } }
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/main-screen.png")
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("MAIN SCREEN: " + texts(root).joinToString(" | "))
        // With no foreground notification, this prints null.
        println("NOTIFICATION: " + shadowOf(service).lastForegroundNotification?.extras?.getString("android.title"))
        // get() blocks until WorkManager answers.
        println("WORK: " + WorkManager.getInstance(app).getWorkInfosForUniqueWork(LotWorkManager.WORK_REQUEST_TAG).get().map { it.state })
        println("ROUTES STORED: " + storedRoutes().map { it.routeNumber })
        println("SCREENSHOT: " + file.absolutePath)
        activity.finish()
        service.onDestroy()
    }

    /**
     * Walks the views depth-first in child order and keeps the non-blank text of visible
     * TextViews, buttons included. An INVISIBLE or GONE view drops its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
