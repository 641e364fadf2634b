/*
 * Drives SettingsActivity's scan duration and delay fields and its save button. openSettings waits
 * until the stored values are shown, 35 for the delay and 33 for the duration, before a test edits
 * them. An edit to one field can change the other, so tests wait for that result before going on.
 * Saving stores the values in Repository and restarts the scanner.
 */
package com.altanix.lotmarshrutki

import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import com.altanix.lotmarshrutki.beacon.BluetoothScannerService
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    private fun SettingsActivity.field(id: Int) = findViewById<EditText>(id)

    private fun openSettings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also {
        waitUntil("the stored values") { it.field(R.id.et_scan_delay).text.toString() == "35" }
    }

    @Test
    fun durationAndDelayStayConsistentAndSaveRestartsTheScanner() {
        val settings = openSettings()
        assertEquals("33", settings.field(R.id.et_scan_duration).text.toString())
        settings.field(R.id.et_scan_duration).setText("40")
        // A duration above the delay raises the delay to match: 40 over 35 makes the delay 40.
        waitUntil("the delay raised") { settings.field(R.id.et_scan_delay).text.toString() == "40" }
        settings.field(R.id.et_scan_delay).setText("20")
        // A delay below the duration lowers the duration: 20 under 40 makes the duration 20.
        waitUntil("the duration lowered") { settings.field(R.id.et_scan_duration).text.toString() == "20" }
        // The first radio button stores false as the scan method.
        settings.findViewById<RadioButton>(R.id.rb_method_first).performClick()

        settings.findViewById<android.view.View>(R.id.btn_save).performClick()
        val repository = Repository(app)
        assertEquals(listOf(20L, 20L, false), listOf(repository.getScanDelay(), repository.getScanDuration(), repository.getScanMethod()))
        // Saving stops the scanner by broadcast, then starts BluetoothScannerService again with
        // the new settings.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.altanix.lotmarshrutki.stopService" })
        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.settings_are_saved) }
        assertEquals(BluetoothScannerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun emptyFieldsCountAsZero() {
        val settings = openSettings()
        settings.field(R.id.et_scan_delay).setText("")
        // An empty delay counts as 0, so the duration is lowered to 0.
        waitUntil("the duration lowered to zero") { settings.field(R.id.et_scan_duration).text.toString() == "0" }
        settings.field(R.id.et_scan_duration).setText("")
        // Clearing the duration leaves the empty delay as it is, since 0 is not above an empty
        // delay counted as 0.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", settings.field(R.id.et_scan_delay).text.toString())
    }
}
