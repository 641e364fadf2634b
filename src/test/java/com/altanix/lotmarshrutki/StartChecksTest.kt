/*
 * Walks MainActivity through its startup checks with location and Bluetooth already on. The first
 * test answers the opening dialog and grants location in the two requests the activity makes. It
 * then delivers the battery exemption result and expects the scanner service to be started. The
 * second test resumes the activity with no Play Store present and expects no update prompt to have
 * begun.
 */
package com.altanix.lotmarshrutki

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.location.LocationManager
import android.os.PowerManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.altanix.lotmarshrutki.beacon.BluetoothScannerService
import com.altanix.lotmarshrutki.screen.main.MainActivity
import com.altanix.lotmarshrutki.utils.isLocationPermissionGranted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartChecksTest : AppTest() {

    @Test
    fun permissionDialogLeadsToTheScannerStart() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the permission request") { shadowOf(main).lastRequestedPermission != null }
        // Grants in the shadow app first, so permission checks against the context agree with the
        // result, then reports the result. IntArray(n) is all zeros, which is PERMISSION_GRANTED,
        // so two permissions come back as [0, 0].
        fun grantRequested(): List<String> {
            val request = shadowOf(main).lastRequestedPermission
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size))
            return request.requestedPermissions.toList()
        }
        // From Android 11 background location is asked for on its own, after coarse and fine.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), grantRequested())
        // Still false here, because the check also needs background location.
        assertFalse(main.isLocationPermissionGranted())
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), grantRequested())
        assertTrue(main.isLocationPermissionGranted())
        // A cancelled request gives empty arrays.
        main.onRequestPermissionsResult(shadowOf(main).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
        // After the empty result, the next activity started for result must be the exemption
        // request.
        val battery = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.action)

        // Set before the result is delivered, so the exemption already holds when the activity
        // handles RESULT_OK.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(main).receiveResult(battery.intent, Activity.RESULT_OK, null)
        waitUntil("the scanner service start") {
            shadowOf(app).peekNextStartedService()?.component?.className == BluetoothScannerService::class.java.name
        }
    }

    @Test
    fun updateCheckOnResumeDoesNotCrashWithoutThePlayStore() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // progress is an ObservableBoolean, and its false value is taken as the resume having
        // settled.
        waitUntil("the resume to settle") { main.viewModel.progress.get().not() }
        assertEquals(MainActivity.UpdatingAskingStates.NONE, main.askingForUpdatesStatus)
    }
}
